// Stand-in for the Spigot 1.11 server (see README), not the server.
package org.bukkit;

public enum ChatColor
{
	DARK_BLUE('1'), DARK_PURPLE('5'), GOLD('6'), GRAY('7'), DARK_GRAY('8'), GREEN('a'), RED('c'), DARK_RED('4'), YELLOW('e');

	private final char code;

	ChatColor(char code)
	{
		this.code = code;
	}

	@Override
	public String toString()
	{
		return "§" + code;
	}
}
