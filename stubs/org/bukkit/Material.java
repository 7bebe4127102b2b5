// Stand-in for the Spigot 1.11 server (see README), not the server.
package org.bukkit;

public enum Material
{
	AIR, STONE, GRASS, DIRT, STATIONARY_WATER, PUMPKIN, DIAMOND_SWORD, DIAMOND_HELMET
}
