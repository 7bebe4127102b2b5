// Stand-in for the Spigot 1.11 server (see README), not the server.
package org.bukkit;

import org.bukkit.block.Block;

public interface World
{
	String getName();

	Block getBlockAt(int x, int y, int z);

	void setFullTime(long time);

	void setStorm(boolean hasStorm);

	Location getSpawnLocation();

	boolean setSpawnLocation(int x, int y, int z);
}
