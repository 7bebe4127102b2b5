// Stand-in for the Spigot 1.11 server (see README), not the server.
package org.bukkit.event;

public interface Listener
{
}
