// Stand-in for the Spigot 1.11 server (see README), not the server.
package org.bukkit;

public enum GameMode
{
	CREATIVE, SURVIVAL, ADVENTURE, SPECTATOR
}
