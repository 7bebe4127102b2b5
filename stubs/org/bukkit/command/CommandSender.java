// Stand-in for the Spigot 1.11 server (see README), not the server.
package org.bukkit.command;

public interface CommandSender
{
	void sendMessage(String message);

	boolean hasPermission(String name);

	boolean isOp();
}
