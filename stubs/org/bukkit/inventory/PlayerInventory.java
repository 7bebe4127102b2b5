// Stand-in for the Spigot 1.11 server (see README), not the server.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory
{
	ItemStack getHelmet();

	void setHelmet(ItemStack helmet);
}
