// Stand-in for the Spigot 1.11 server (see README), not the server.
package net.minecraft.server.v1_11_R1;

public class PacketPlayOutCamera implements Packet
{
	public int a;

	@Override
	public String toString()
	{
		return "camera on entity " + a;
	}
}
