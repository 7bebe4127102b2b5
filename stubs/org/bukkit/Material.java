// Stand-in for the Spigot 1.11 server (see README), not the server.
package org.bukkit;

public enum Material
{
	AIR, GRASS, DIRT, STATIONARY_WATER, PUMPKIN, DIAMOND_HELMET
}
