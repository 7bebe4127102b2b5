// Stand-in for the Spigot 1.11 server (see README), not the server.
package net.minecraft.server.v1_11_R1;

public class EntityPlayer
{
	public PlayerConnection playerConnection;

	public EntityPlayer(PlayerConnection playerConnection)
	{
		this.playerConnection = playerConnection;
	}
}
