// Stand-in for the Spigot 1.11 server (see README), not the server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

public final class Bukkit
{
	private static Server server;

	public static void setServer(Server server)
	{
		// Unlike Bukkit, which refuses a second server, this replaces it.
		Bukkit.server = server;
	}

	public static Collection<? extends Player> getOnlinePlayers()
	{
		return server.getOnlinePlayers();
	}

	public static Player getPlayer(String name)
	{
		return server.getPlayer(name);
	}

	public static int broadcastMessage(String message)
	{
		return server.broadcastMessage(message);
	}
}
