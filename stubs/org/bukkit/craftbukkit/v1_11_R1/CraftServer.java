// Stand-in for the Spigot 1.11 server (see README), not the server.
package org.bukkit.craftbukkit.v1_11_R1;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_11_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * The server, in memory: it loads the plug-in named by plugin.yml from the class path, with its data folder
 * plugins/NAME under the server's folder. Its main method is the console: it reads lines until "stop":
 * /LABEL ARGS, join NAME, op NAME, quit NAME, NAME: /LABEL ARGS, NAME: TEXT, move NAME X Y Z, fly NAME,
 * give NAME MATERIAL [AMOUNT], bed NAME X Y Z, sign NAME L1|L2|L3|L4.
 */
public class CraftServer implements Server, PluginManager
{
	public final PrintStream out;
	public final CraftWorld world;
	private final Map<String, CraftPlayer> known = new HashMap<>();
	private final List<CraftPlayer> online = new ArrayList<>();
	private final Map<Method, Listener> handlers = new LinkedHashMap<>();
	private final Map<String, Object> commands;
	private final JavaPlugin plugin;
	private int entityIds;
	private final CommandSender console = new CommandSender()
	{
		public void sendMessage(String message)
		{
			out.println("[console] " + message);
		}

		public boolean hasPermission(String name)
		{
			return true;
		}

		public boolean isOp()
		{
			return true;
		}
	};

	@SuppressWarnings("unchecked")
	public CraftServer(File folder, PrintStream out) throws ReflectiveOperationException
	{
		this.out = out;
		world = new CraftWorld(out);
		Bukkit.setServer(this);
		Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		commands = (Map<String, Object>) description.get("commands");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")));
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception
	{
		PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
		CraftServer server = new CraftServer(new File("."), out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");)
		{
			try
			{
				server.line(line.trim());
			}
			catch (RuntimeException e)
			{
				out.println("! " + e.getMessage());
			}
		}
		server.stop();
	}

	public void line(String line)
	{
		if (line.startsWith("/"))
		{
			// Commands go straight to onCommand. The permission check that Bukkit's PluginCommand
			// makes from plugin.yml is skipped, and so is the usage message Bukkit sends when
			// onCommand returns false.
			command(console, line.substring(1).trim().split(" +"));
			return;
		}
		String[] words = line.split(" +");
		if (words[0].endsWith(":"))
		{
			CraftPlayer player = online(words[0].substring(0, words[0].length() - 1));
			String text = line.substring(words[0].length()).trim();
			if (text.startsWith("/"))
			{
				command(player, text.substring(1).trim().split(" +"));
			}
			else
			{
				AsyncPlayerChatEvent chat = fire(new AsyncPlayerChatEvent(player, text));
				if (!chat.isCancelled())
				{
					// Ignores the event's format and recipients and sends the plain name to
					// everyone; Bukkit formats each line with the display name and sends it only
					// to the recipients.
					broadcastMessage("<" + player.getName() + "> " + chat.getMessage());
				}
			}
			return;
		}
		switch (words[0])
		{
			case "join":
				join(known(words[1]));
				break;
			case "op":
				known(words[1]).op = true;
				out.println("* " + words[1] + " op");
				break;
			case "quit":
				quit(online(words[1]));
				break;
			case "move":
				CraftPlayer mover = online(words[1]);
				Location from = mover.location;
				mover.location = location(words);
				fire(new PlayerMoveEvent(mover, from, mover.location));
				break;
			case "fly":
				online(words[1]).takeOff();
				break;
			case "give":
				int amount = words.length > 3 ? Integer.parseInt(words[3]) : 1;
				online(words[1]).getInventory().addItem(new ItemStack(Material.valueOf(words[2].toUpperCase()), amount));
				break;
			case "bed":
				online(words[1]).bedSpawn = location(words);
				break;
			case "sign":
				String text = line.split(" +", 3)[2] + "|||";
				SignChangeEvent sign = fire(new SignChangeEvent(online(words[1]), Arrays.copyOf(text.split("\\|", -1), 4)));
				out.println("* sign " + String.join("|", sign.getLines()));
				break;
			default:
				throw new IllegalArgumentException("Unknown line: " + line);
		}
	}

	private Location location(String[] words)
	{
		return new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
	}

	private CraftPlayer known(String name)
	{
		return known.computeIfAbsent(name.toLowerCase(), key -> new CraftPlayer(this, name, ++entityIds));
	}

	private CraftPlayer online(String name)
	{
		CraftPlayer player = (CraftPlayer) getPlayer(name);
		if (player == null)
		{
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	private void command(CommandSender sender, String[] words)
	{
		if (!commands.containsKey(words[0].toLowerCase()))
		{
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		try
		{
			plugin.onCommand(sender, new Command()
			{
			}, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
		catch (RuntimeException e)
		{
			sender.sendMessage("§cAn internal error occurred while attempting to perform this command");
		}
	}

	private void join(CraftPlayer player)
	{
		if (player.banned || online.contains(player))
		{
			out.println("* " + player.getName() + " cannot join" + (player.banned ? ": banned" : ""));
			return;
		}
		online.add(player);
		PlayerJoinEvent join = fire(new PlayerJoinEvent(player, player.getName() + " joined the game"));
		player.playedBefore = true;
		if (join.getJoinMessage() != null)
		{
			broadcastMessage(join.getJoinMessage());
		}
	}

	public void quit(CraftPlayer player)
	{
		online.remove(player);
		PlayerQuitEvent quit = fire(new PlayerQuitEvent(player, player.getName() + " left the game"));
		if (quit.getQuitMessage() != null)
		{
			broadcastMessage(quit.getQuitMessage());
		}
	}

	private <T> T fire(T event)
	{
		// Handlers run in registration order; EventHandler priority and ignoreCancelled, which
		// Bukkit honours, are ignored.
		for (Map.Entry<Method, Listener> handler : handlers.entrySet())
		{
			if (handler.getKey().getParameterTypes()[0].isInstance(event))
			{
				try
				{
					handler.getKey().invoke(handler.getValue(), event);
				}
				catch (ReflectiveOperationException e)
				{
					// Bukkit logs a failing handler and carries on with the others; here the
					// exception stops the event.
					throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + handler.getKey().getName(), e);
				}
			}
		}
		return event;
	}

	public void stop()
	{
		plugin.onDisable();
	}

	public void registerEvents(Listener listener, Plugin plugin)
	{
		for (Method method : listener.getClass().getMethods())
		{
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1)
			{
				handlers.put(method, listener);
			}
		}
	}

	public PluginManager getPluginManager()
	{
		return this;
	}

	public Player getPlayer(String name)
	{
		// Only an exact, case-insensitive name matches; Bukkit's getPlayer also accepts a
		// unique-enough name prefix.
		for (CraftPlayer player : online)
		{
			if (player.getName().equalsIgnoreCase(name))
			{
				return player;
			}
		}
		return null;
	}

	public Collection<? extends Player> getOnlinePlayers()
	{
		return new ArrayList<>(online);
	}

	public int broadcastMessage(String message)
	{
		for (CraftPlayer player : online)
		{
			player.sendMessage(message);
		}
		// Bukkit also shows broadcasts on the console; here only online players get them.
		return online.size();
	}
}
