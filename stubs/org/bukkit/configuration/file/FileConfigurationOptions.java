// Stand-in for the Spigot 1.11 server (see README), not the server.
package org.bukkit.configuration.file;

public class FileConfigurationOptions
{
	boolean copyDefaults;

	public FileConfigurationOptions copyDefaults(boolean value)
	{
		copyDefaults = value;
		return this;
	}

	/**
	 * The value is ignored here, unlike Bukkit.
	 */
	public FileConfigurationOptions copyHeader(boolean value)
	{
		return this;
	}
}
