// Stand-in for the Spigot 1.11 server (see README), not the server.
package org.bukkit.event.block;

import org.bukkit.entity.Player;

/**
 * Unlike Bukkit, no block and no cancel state.
 */
public class SignChangeEvent
{
	private final Player player;
	private final String[] lines;

	public SignChangeEvent(Player thePlayer, String[] theLines)
	{
		player = thePlayer;
		lines = theLines;
	}

	public Player getPlayer()
	{
		return player;
	}

	public String[] getLines()
	{
		return lines;
	}

	public String getLine(int index)
	{
		return lines[index];
	}

	public void setLine(int index, String line)
	{
		lines[index] = line;
	}
}
