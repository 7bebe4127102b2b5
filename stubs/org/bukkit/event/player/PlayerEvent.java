// Stand-in for the Spigot 1.11 server (see README), not the server.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public abstract class PlayerEvent
{
	protected Player player;

	public PlayerEvent(Player who)
	{
		player = who;
	}

	public final Player getPlayer()
	{
		return player;
	}
}
