// Stand-in for the Spigot 1.11 server (see README), not the server.
package net.minecraft.server.v1_11_R1;

import java.io.PrintStream;

public class PlayerConnection
{
	private final PrintStream out;
	private final String name;

	public PlayerConnection(PrintStream out, String name)
	{
		this.out = out;
		this.name = name;
	}

	public void sendPacket(Packet packet)
	{
		out.println("* " + name + " got packet " + packet);
	}
}
