// Stand-in for the Spigot 1.11 server (see README), not the server.
package org.bukkit.configuration.file;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration
{
	private final FileConfigurationOptions options = new FileConfigurationOptions();
	private final Map<String, Object> defaults, values;

	public FileConfiguration(InputStream defaults, File file) throws IOException
	{
		this.defaults = read(new InputStreamReader(defaults, UTF_8));
		values = file.exists() ? read(Files.newBufferedReader(file.toPath(), UTF_8)) : new LinkedHashMap<>();
	}

	private static Map<String, Object> read(Reader reader) throws IOException
	{
		try (Reader in = reader)
		{
			Map<String, Object> map = new Yaml().load(in);
			return map == null ? new LinkedHashMap<>() : map;
		}
	}

	public FileConfigurationOptions options()
	{
		return options;
	}

	private Object get(String path)
	{
		// Keys are looked up only at the top level; Bukkit also follows dotted paths into nested
		// sections.
		return values.containsKey(path) ? values.get(path) : defaults.get(path);
	}

	public String getString(String path)
	{
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path)
	{
		// A value that is not a boolean gives false here, where Bukkit falls back to the default.
		return Boolean.TRUE.equals(get(path));
	}

	public int getInt(String path)
	{
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public void save(File file) throws IOException
	{
		Map<String, Object> all = new LinkedHashMap<>();
		if (options.copyDefaults)
		{
			all.putAll(defaults);
		}
		all.putAll(values);
		DumperOptions dump = new DumperOptions();
		dump.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer out = Files.newBufferedWriter(file.toPath(), UTF_8))
		{
			new Yaml(dump).dump(all, out);
		}
	}
}
