// Stand-in for the Spigot 1.11 server (see README), not the server.
package org.bukkit.craftbukkit.v1_11_R1;

import java.io.PrintStream;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

/** Flat ground, solid up to y 63; the top block of every column whose x is even is water. */
public class CraftWorld implements World
{
	private final PrintStream out;
	private Location spawn = new Location(this, 0, 64, 0);
	private long time;
	private boolean storm;

	public CraftWorld(PrintStream out)
	{
		this.out = out;
	}

	public String getName()
	{
		return "world";
	}

	public Block getBlockAt(int x, int y, int z)
	{
		Material type = y > 63 ? Material.AIR : y == 63 && x % 2 == 0 ? Material.STATIONARY_WATER : Material.GRASS;
		return () -> type;
	}

	public void setFullTime(long time)
	{
		this.time = time;
		out.println("* world time " + time);
	}

	public void setStorm(boolean hasStorm)
	{
		storm = hasStorm;
		out.println("* world storm " + storm);
	}

	public Location getSpawnLocation()
	{
		return spawn;
	}

	public boolean setSpawnLocation(int x, int y, int z)
	{
		spawn = new Location(this, x, y, z);
		out.println("* world spawn " + spawn);
		return true;
	}
}
