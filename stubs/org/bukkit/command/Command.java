// Stand-in for the Spigot 1.11 server (see README), not the server.
package org.bukkit.command;

public abstract class Command
{
}
