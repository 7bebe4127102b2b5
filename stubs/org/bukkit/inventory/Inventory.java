// Stand-in for the Spigot 1.11 server (see README), not the server.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory
{
	HashMap<Integer, ItemStack> addItem(ItemStack... items);

	void clear();
}
