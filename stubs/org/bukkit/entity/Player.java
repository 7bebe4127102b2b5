// Stand-in for the Spigot 1.11 server (see README), not the server.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Bukkit's Player also extends HumanEntity and OfflinePlayer; here only CommandSender.
 */
public interface Player extends CommandSender
{
	String getName();

	Player getPlayer();

	Server getServer();

	World getWorld();

	int getEntityId();

	boolean hasPlayedBefore();

	Location getLocation();

	boolean teleport(Location location);

	Location getBedSpawnLocation();

	void setGameMode(GameMode mode);

	void setHealth(double health);

	boolean isFlying();

	boolean getAllowFlight();

	void setAllowFlight(boolean flight);

	String getCustomName();

	void setCustomName(String name);

	void setCustomNameVisible(boolean flag);

	void setBanned(boolean banned);

	void kickPlayer(String message);

	void hidePlayer(Player player);

	void showPlayer(Player player);

	PlayerInventory getInventory();

	Inventory getEnderChest();

	ItemStack getItemInHand();

	void setItemInHand(ItemStack item);

	InventoryView openInventory(Inventory inventory);

	InventoryView openWorkbench(Location location, boolean force);
}
