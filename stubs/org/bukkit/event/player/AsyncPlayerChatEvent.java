// Stand-in for the Spigot 1.11 server (see README), not the server.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class AsyncPlayerChatEvent extends PlayerEvent
{
	/**
	 * Fixed; Bukkit allows setMessage.
	 */
	private final String message;
	private boolean cancel;

	public AsyncPlayerChatEvent(Player who, String message)
	{
		super(who);
		this.message = message;
	}

	public String getMessage()
	{
		return message;
	}

	public boolean isCancelled()
	{
		return cancel;
	}

	public void setCancelled(boolean cancel)
	{
		this.cancel = cancel;
	}
}
