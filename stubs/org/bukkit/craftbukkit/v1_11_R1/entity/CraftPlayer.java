// Stand-in for the Spigot 1.11 server (see README), not the server.
package org.bukkit.craftbukkit.v1_11_R1.entity;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.server.v1_11_R1.EntityPlayer;
import net.minecraft.server.v1_11_R1.PlayerConnection;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_11_R1.CraftServer;
import org.bukkit.craftbukkit.v1_11_R1.inventory.CraftInventory;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** A player; each change prints one line starting "* ", each message "[NAME] text". */
public class CraftPlayer implements Player
{
	private final CraftServer server;
	private final String name;
	private final int entityId;
	private final EntityPlayer handle;
	private final CraftInventory inventory, enderChest;
	private final Set<Player> hidden = new HashSet<>();
	public Location location, bedSpawn;
	public boolean op, banned, playedBefore;
	private GameMode gameMode = GameMode.SURVIVAL;
	private double health = 20;
	private boolean allowFlight, flying, customNameVisible;
	private String customName;

	public CraftPlayer(CraftServer server, String name, int entityId)
	{
		this.server = server;
		this.name = name;
		this.entityId = entityId;
		handle = new EntityPlayer(new PlayerConnection(server.out, name));
		inventory = new CraftInventory(server.out, name + "'s inventory");
		enderChest = new CraftInventory(server.out, name + "'s ender chest");
		location = server.world.getSpawnLocation();
	}

	private void changed(String change)
	{
		server.out.println("* " + name + " " + change);
	}

	public void sendMessage(String message)
	{
		server.out.println("[" + name + "] " + message);
	}

	public boolean hasPermission(String permission)
	{
		// Grants any permission to ops and none to anyone else; Bukkit also gives non-ops the
		// permissions whose default is true and honours permission attachments.
		return op;
	}

	public boolean isOp()
	{
		return op;
	}

	public String getName()
	{
		return name;
	}

	public Player getPlayer()
	{
		return this;
	}

	public Server getServer()
	{
		return server;
	}

	public World getWorld()
	{
		return server.world;
	}

	public int getEntityId()
	{
		return entityId;
	}

	public EntityPlayer getHandle()
	{
		return handle;
	}

	public boolean hasPlayedBefore()
	{
		return playedBefore;
	}

	public Location getLocation()
	{
		return location;
	}

	public boolean teleport(Location location)
	{
		this.location = location;
		changed("teleported to " + location);
		return true;
	}

	public Location getBedSpawnLocation()
	{
		return bedSpawn;
	}

	public void setGameMode(GameMode mode)
	{
		gameMode = mode;
		changed("game mode " + gameMode);
	}

	public void setHealth(double health)
	{
		this.health = health;
		changed("health " + health);
	}

	public boolean isFlying()
	{
		return flying;
	}

	/** The player takes off, if allowed to fly. */
	public void takeOff()
	{
		flying = allowFlight;
		changed("flying " + flying);
	}

	public boolean getAllowFlight()
	{
		return allowFlight;
	}

	public void setAllowFlight(boolean flight)
	{
		allowFlight = flight;
		flying &= flight;
		changed("flight " + flight);
	}

	public String getCustomName()
	{
		return customName;
	}

	public void setCustomName(String name)
	{
		customName = name;
		changed("custom name " + name);
	}

	public void setCustomNameVisible(boolean flag)
	{
		customNameVisible = flag;
	}

	public void setBanned(boolean banned)
	{
		this.banned = banned;
		changed("banned " + banned);
	}

	public void kickPlayer(String message)
	{
		changed("kicked: " + message);
		// No PlayerKickEvent is fired before the player quits, unlike in Bukkit.
		server.quit(this);
	}

	public void hidePlayer(Player player)
	{
		if (player != this && hidden.add(player))
		{
			changed("hides " + player.getName());
		}
	}

	public void showPlayer(Player player)
	{
		if (hidden.remove(player))
		{
			changed("shows " + player.getName());
		}
	}

	public PlayerInventory getInventory()
	{
		return inventory;
	}

	public Inventory getEnderChest()
	{
		return enderChest;
	}

	public ItemStack getItemInHand()
	{
		// Always slot 0; in Bukkit the held item can be in any hotbar slot.
		return inventory.getItem(0);
	}

	public void setItemInHand(ItemStack item)
	{
		inventory.setItem(0, item);
	}

	public InventoryView openInventory(Inventory inventory)
	{
		changed("opened " + inventory);
		return new InventoryView()
		{
		};
	}

	public InventoryView openWorkbench(Location location, boolean force)
	{
		changed("opened a workbench");
		return new InventoryView()
		{
		};
	}
}
