// Stand-in for the Spigot 1.11 server (see README), not the server.
package org.bukkit.block;

import org.bukkit.Material;

public interface Block
{
	Material getType();
}
