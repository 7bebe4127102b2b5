/*
 * Turns a Bukkit server plugin into a set of chat commands and event listeners for player
 * moderation, teleporting, game modes and chat formatting. Every command goes through onCommand,
 * which matches the label and acts on the sending player, often with an optional target player
 * name as the first argument. The command branches and the event handlers share in-memory lists of
 * player names (AFK, frozen, muted, vanish and pending teleport requests). The movement and chat
 * handlers read these lists to undo moves or suppress messages. Text such as the prefix,
 * join/leave lines and chat markup is read from the plugin config on each use, turning "color."
 * sequences into section-sign colour codes.
 */
package BasicServer.plugin.main;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.logging.Logger;

import net.minecraft.server.v1_11_R1.PacketPlayOutCamera;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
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
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener
{
	

	/**
	 * Names of players in AFK mode; onMove teleports anyone listed here back to where they were on
	 * each movement.
	 */
	List<String> afks = new ArrayList();
	/**
	 * Names of players frozen by /freeze; onRun undoes their movement the same way onMove does for
	 * AFK players.
	 */
	List<String> freezedPlayers = new ArrayList();
	/**
	 * Muted player names. Wrapped in a synchronized list because the asynchronous chat handlers
	 * read it off the main thread while /mute changes it from command handling.
	 */
	List<String> mute = Collections.synchronizedList(new ArrayList());
	/**
	 * Pending /tpa requests, each stored as "requester>target" so /tpaccept can rebuild the key
	 * from both names and look it up.
	 */
	List<String> tpas = new ArrayList();
	/**
	 * Pending /tpahere requests, keyed "requester>target" in the same format as tpas but accepted
	 * by moving the accepting player instead of the requester.
	 */
	List<String> tpheres = new ArrayList();
	/**
	 * Names of players who have hidden all other players from their own view with /vp; used to
	 * decide which way the toggle goes.
	 */
	List<String> vanish = new ArrayList();
	List<String> jailed = new ArrayList();
	public final Logger logger = Logger.getLogger("Minecraft");
	
	public void onEnable()
	{
		getServer().getPluginManager().registerEvents(this, this);
		
        // Copies the bundled default values and header into the live config, and saveConfig writes
        // them out, so keys read later (prefix, joinmessage, wildx and so on) have values on a
        // fresh install.
        getConfig().options().copyDefaults(true).copyHeader(true);
        saveConfig();
        
      
		logger.info("§7[§6BasicServer§7]§a BasicServer loaded Successfully!");
	}
	public void onDisable()
	{
		logger.info("§7[§6BasicServer§7]§c Terminated BasicServer.");
	}
	
	/**
	 * Handles every command by comparing the label against each name in turn. Branches that do not
	 * return fall through to the remaining checks, which cannot match the same label, and end at
	 * the final return true.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		// replaceAll treats "color." as a regex, so "color" followed by any one character becomes
		// the section sign, e.g. a prefix of "color.6[Server]" becomes "§6[Server]". The prefix
		// key must exist, because replaceAll is called directly on the value read from config.
		String Prefix = getConfig().getString("prefix").replaceAll("color.", "§");
		
		// Console and command blocks are refused here because every branch below casts the sender
		// to Player and uses its world, location or inventory.
		if(!(sender instanceof Player))
		{
			sender.sendMessage(Prefix + ChatColor.RED + " Only players can use this command!");
			return true;
		}
		Player p = (Player) sender;
		
		// Toggles AFK on the name list and announces the change to the whole server; going AFK is
		// refused while the player is flying.
		if(label.equalsIgnoreCase("afk"))
		{
			if(afks.contains(p.getName()))
			{
				afks.remove(p.getName());
				Bukkit.broadcastMessage(Prefix + " " + ChatColor.RED + p.getName() + " is no longer AFK!");
	
			}
			else if(!afks.contains(p.getName()))
			{
				if(!p.isFlying())
				{
					afks.add(p.getName());
					Bukkit.broadcastMessage(Prefix + " " + ChatColor.GREEN + p.getName() + " is now AFK");
								
				}
				else if(p.isFlying())
				{
					p.sendMessage(Prefix + ChatColor.DARK_RED + " ERROR: " + ChatColor.RED + "Can't go in AFK mode if flying");
				}
			}
		}
		// Same pattern as gms, gma, heal, spawn and the others below: no argument acts on the
		// sender, one argument acts on the named online player only if the sender has the matching
		// ".others" permission, and without it nothing is sent back.
		if(label.equalsIgnoreCase("gmc"))
		{
			if(args.length == 0)
			{
				p.setGameMode(GameMode.CREATIVE);
				p.sendMessage(Prefix + ChatColor.GREEN + " Gamemode updated to Creative");
			}
			else if(args.length == 1)
			{
				if(sender.hasPermission("BasicServer.gamemode.creative.others"))
				{
					Player Target = p.getServer().getPlayer(args[0]);
					// isOffline has already told the sender the player is not online when it
					// returns true, so the branch just stops.
					if(isOffline(p, Prefix, Target))
						return true;
					Target.setGameMode(GameMode.CREATIVE);
					Target.sendMessage(Prefix + " §aYour Gamemode has been updated to Creative by §6"+p.getName());
					
					p.sendMessage(Prefix + "§e "+Target.getName()+"§6's Gamemode has been updated to Creative");
				}
			}
			return true;
		}
		if(label.equalsIgnoreCase("gms"))
		{
			if(args.length == 0)
			{
				p.setGameMode(GameMode.SURVIVAL);
				p.sendMessage(Prefix + ChatColor.GOLD + " Gamemode updated to Survival");
			}
			else if(args.length == 1)
			{
				if(sender.hasPermission("BasicServer.gamemode.survival.others"))
				{
					Player Target = p.getServer().getPlayer(args[0]);
					if(isOffline(p, Prefix, Target))
						return true;
					Target.setGameMode(GameMode.SURVIVAL);
					Target.sendMessage(Prefix + " §6Your Gamemode Has been updated to survival by §e"+p.getName());
					
					p.sendMessage(Prefix + "§e "+Target.getName()+"§6's Gamemode has been updated to Survival");
				}
			}
			return true;
		}
		if(label.equalsIgnoreCase("gma"))
		{
			if(args.length == 0)
			{
				p.setGameMode(GameMode.ADVENTURE);
				p.sendMessage(Prefix + ChatColor.DARK_PURPLE + " Gamemode updated to Adventure");
			}
			else if(args.length == 1)
			{
				
				Player Target = p.getServer().getPlayer(args[0]);
				if(sender.hasPermission("BasicServer.gamemode.adventure.others"))
				{
					if(isOffline(p, Prefix, Target))
						return true;
					Target.setGameMode(GameMode.ADVENTURE);
					Target.sendMessage(Prefix + " §5Your Gamemode Has Been Updated To Adventure By §d"+p.getName());

					p.sendMessage(Prefix + "§d " +Target.getName()+"§5's Gamemode has been updated to Adventure");

				}
				
			}
			return true;
		}
		if(label.equalsIgnoreCase("night"))
		{
			// World time is in ticks with 24000 per day; 18000 is midnight and 6000 (the day
			// command) is noon.
			p.getWorld().setFullTime(18000L);
			p.sendMessage(Prefix + ChatColor.DARK_BLUE +" Time Set To MidNight");
			return true;
		}
		if(label.equalsIgnoreCase("day"))
		{
			p.getWorld().setFullTime(6000L);
			p.sendMessage(Prefix + ChatColor.GOLD+" Time Set To Mid-Day");
			return true;
		}
		if(label.equalsIgnoreCase("sun"))
		{
			p.getWorld().setStorm(false);
			p.sendMessage(Prefix +ChatColor.YELLOW+" Weather changed to Sun");
			return true;
		}
		if(label.equalsIgnoreCase("rain"))
		{
			p.getWorld().setStorm(true);
			p.sendMessage(Prefix +ChatColor.DARK_BLUE+ " Weather Changed to Rain");
			return true;
		}
		if(label.equalsIgnoreCase("clear"))
		{
			// Clears the sender's own inventory with no argument; with one argument it clears the
			// named player's inventory, which needs the clear.others permission.
			if(args.length == 0)
			{
				p.sendMessage(Prefix +ChatColor.GOLD+" Inventory Cleared!");
				p.getInventory().clear();
				return true;
			}
			else if(args.length == 1)
			{
				if(sender.hasPermission("BasicServer.player.clear.others"))
				{
				Player Target = p.getServer().getPlayer(args[0]);
				if(isOffline(p, Prefix, Target))
					return true;
				Target.getInventory().clear();
				Target.sendMessage(Prefix + " §6Your Inventory has been cleared by §c" + p.getName());
				p.sendMessage(Prefix + " " + ChatColor.RED +Target.getName()+ "§6's Inventory Cleared!");
				}
			}
		}
		if(label.equalsIgnoreCase("wb"))
		{
			// A null location with force set to true opens a crafting window without a real
			// crafting table block behind it.
			p.openWorkbench(null, true);
			return true;
		}
		if(label.equalsIgnoreCase("backpack"))
		{
			if(args.length == 0)
			{
				// The "backpack" is the player's ender chest inventory; with a name and the
				// permission, the sender opens and can edit the other player's ender chest.
				p.openInventory(p.getEnderChest());
			}
			else if(args.length == 1)
			{
				
				if(sender.hasPermission("BasicServer.GUI.EnderChest.others"))
				{
				Player Target = p.getServer().getPlayer(args[0]);
				if(isOffline(p, Prefix, Target))
					return true;
				p.openInventory(Target.getEnderChest());
				}
				return true;
			}
		}
		if(label.equalsIgnoreCase("heal"))
		{
			if(args.length == 0)
			{
				// 20 health points is the default maximum, i.e. ten full hearts.
				p.setHealth(20);
				p.sendMessage(Prefix +" §aHealed!");
			}
			else if(args.length == 1)
			{
				if(sender.hasPermission("BasicServer.player.heal.others"))
				{
					Player Target = p.getServer().getPlayer(args[0]);
					if(isOffline(p, Prefix, Target))
						return true;
					Target.setHealth(20);
					p.sendMessage(Prefix +" §aHealed "+Target.getName()+" !");
				}
			}
			return true;
		}
		if(label.equalsIgnoreCase("fly"))
		{
			if(args.length == 0)
			{
				// Flight permission is toggled: if it is currently off it is switched on and the
				// branch returns, otherwise it is switched off.
				if(!p.getAllowFlight())
				{
					p.setAllowFlight(true);
					p.sendMessage(Prefix + ChatColor.GREEN+ " Flying Enabled!");
					return true;
					
				}
				p.setAllowFlight(false);
				p.sendMessage(Prefix + ChatColor.RED+" Flying Disabled!");
			}
			else if(args.length == 1)
			{
				if(sender.hasPermission("BasicServer.player.fly.others"))
				{
					Player Target = p.getServer().getPlayer(args[0]);
					if(isOffline(p, Prefix, Target))
						return true;
					if(!Target.getAllowFlight())
					{
						Target.setAllowFlight(true);
						Target.sendMessage(Prefix + ChatColor.GREEN+"Your Flying got Enabled by §2"+ p.getName());
						p.sendMessage(Prefix+" "+Target.getName()+" §a's flying got enabled!");
						return true;
					}
					Target.setAllowFlight(false);
					Target.sendMessage(Prefix + ChatColor.RED+" Your Flying Got Disabled By §4" + p.getName());
					p.sendMessage(Prefix+" "+Target.getName()+"§c's Flying got disabled!");
				}
				
			}
		}
		if(label.equalsIgnoreCase("spawn"))
		{
			if(args.length == 0)
			{
				p.teleport(p.getWorld().getSpawnLocation());
				p.sendMessage(Prefix + ChatColor.GREEN+" Teleporting to Spawn...");
			}
			else if(args.length == 1)
			{
				if(sender.hasPermission("BasicServer.spawn.others"))
				{
					Player Target = p.getServer().getPlayer(args[0]);
					if(isOffline(p, Prefix, Target))
						return true;
					Target.teleport(Target.getWorld().getSpawnLocation());
					Target.sendMessage(Prefix+ChatColor.GREEN+" You Have Been Teleported To spawn by §2"+p.getName());
					p.sendMessage(Prefix+"§2 "+Target.getName()+"§a has been teleported to the spawn!");
				}
			}
			return true;
		}
		if(label.equalsIgnoreCase("setspawn"))
		{
			if(sender.hasPermission("BasicServer.spawn.set"))
			{
				// Spawn is set to the block coordinates under the player, so a position of x=10.7,
				// y=64.0, z=-3.2 becomes block 10, 64, -4.
				p.getWorld().setSpawnLocation(p.getLocation().getBlockX(), p.getLocation().getBlockY(), p.getLocation().getBlockZ());
				p.sendMessage(Prefix + ChatColor.GREEN + " Spawn Set!");
				p.sendMessage(Prefix + ChatColor.GRAY + " (You will always Face South)");
			}
			else
			{
				sender.sendMessage(Prefix + ChatColor.RED  + " You do Not have permissions to do that," + p.getName() +"!");
			}
		}
		if(label.equalsIgnoreCase("tp"))
		{
			// With one name the sender goes to that player; with two names the first named player
			// is moved to the second.
			if(args.length == 0)
			{
				p.sendMessage(Prefix +"§c Wrong Formatting! try doing /tp <playername> [Playername]");
			}
			else if(args.length == 1)
			{
				Player Target = p.getServer().getPlayer(args[0]);
				if(isOffline(p, Prefix, Target))
					return true;
				p.sendMessage(Prefix + " §6Tp'ing §e"+p.getName()+"§6 to §e"+Target.getName()+"§6!");
				p.teleport(Target.getLocation());
			}
			else if(args.length == 2)
			{
				Player Target1 = p.getServer().getPlayer(args[0]);
				Player Target2 = p.getServer().getPlayer(args[1]);
				// The || short-circuits, so if the first player is offline only one "not online"
				// message is sent and the second name is never checked.
				if(isOffline(p, Prefix, Target1) || isOffline(p, Prefix, Target2))
					return true;
				p.sendMessage(Prefix + " §6Tp'ing §e"+Target1.getName()+"§6 to §e"+Target2.getName()+"§6!");
				Target1.sendMessage(Prefix + " §6Teleporting You To §e"+Target2.getName()+" §6beguise of §e"+p.getName());
				Target2.sendMessage(Prefix + " §e"+Target1.getName()+"§6 got teleported to §e"+Target2.getName()+"§6 by §e"+p.getName());
				Target1.teleport(Target2.getLocation());
			}
		}
		if(label.equalsIgnoreCase("wild"))
	    {
			// The command does nothing unless wildenabled is true in config; when disabled it
			// falls through without a reply.
			if(getConfig().getBoolean("wildenabled")==true)
			{
			    int rx = this.getConfig().getInt("wildx");
			    int rz = this.getConfig().getInt("wildy");
			    Location originalLocation = p.getLocation();
			    boolean isOnLand = false;
			    Location teleportLocation = null;
			    Random random = new Random();
			    // Coordinates are drawn from 1 to the configured bound inclusive, e.g. wildx=1000
			    // gives x in 1..1000. nextInt throws if a bound is zero or negative, so both
			    // config values must be positive.
			    int x = random.nextInt(rx) + 1;
			    int y = 150; // start near the top of the world
			    int z = random.nextInt(rz) + 1;
			    int voids = 0;

			    // Continue the loop until we have found a non-water block
			    while (!isOnLand)
			    {
			      teleportLocation = new Location(p.getWorld(), x, y, z);
			      // voids counts only columns that were scanned all the way below y=0 without
			      // finding any block; on the hundredth such column the search gives up.
			      if (y < 0 && ++voids == 100)
			      {
			        // a hundred spots with nothing under them, so there is no land to find
			        p.sendMessage(Prefix + "§c No land found in the wild!");
			        return true;
			      }
			      // Only still water sends the search to a new random column; any other non-air
			      // block, including flowing water or lava, ends the search as land.
			      if (y < 0 || teleportLocation.getBlock().getType() == Material.STATIONARY_WATER)
			      {
			        // water or nothing down to the bottom here, so pick another random spot and start again from the top
			        x = random.nextInt(rx) + 1;
			        z = random.nextInt(rz) + 1;
			        y = 150;
			      }
			      else if (teleportLocation.getBlock().getType() != Material.AIR)
			      {
			        // we've found the top block and it's not water
			        // so we know the next block up must be free space
			        // thus we can teleport there
			        isOnLand = true;
			      }
			      else
			      {
			        // try the next block down
			        y--;
			      }
			    }

			    // The player lands one block above the solid block found. For example, if the
			    // first non-air block scanning down from y=150 is grass at y=64, the teleport goes
			    // to y=65.
			    p.teleport(new Location(p.getWorld(), teleportLocation.getX(), teleportLocation.getY()+1, teleportLocation.getZ()));
			    // The distance is measured from the found block, before the +1, to where the
			    // player stood; both are in the same world, so distance() can compare them.
			    p.sendMessage(Prefix + "§9 "+p.getName()+ChatColor.GREEN+"§3 has been teleported §9" + (int)teleportLocation.distance(originalLocation)+" §3blocks away!");
			    p.sendMessage(Prefix + "§3 Positions:");
			    p.sendMessage(Prefix + "§3 X:§b " + p.getLocation().getBlockX());
				p.sendMessage(Prefix + "§3 Y:§b " + p.getLocation().getBlockY());
				p.sendMessage(Prefix + "§3 Z:§b " + p.getLocation().getBlockZ());
				p.sendMessage(Prefix + "§3 World: §b"+p.getWorld().getName());


			    return true;
			}
	  }
		if(label.equalsIgnoreCase("tphere"))
		{
			if(args.length == 0)
			{
				p.sendMessage(Prefix +"§c Wrong Formatting! try /tphere <player>");
			}
			else if(args.length == 1)
			{
				Player Target = p.getServer().getPlayer(args[0]);
				if(isOffline(p, Prefix, Target))
					return true;
				Target.teleport(p.getLocation());
				p.sendMessage(Prefix + " §e"+Target.getName()+"§6 got teleported to you");
				Target.sendMessage(Prefix+" §6You Have Been Teleported to §e"+p.getName());
			}
		}
		if(label.equalsIgnoreCase("freeze"))
		{
			if(args.length == 0)
			{
				p.sendMessage(Prefix+" §cWrong Formatting! try /freeze <player>");
			}
			else if(args.length == 1)
			{
				Player FreezedTarget = p.getServer().getPlayer(args[0]);
				if(isOffline(p, Prefix, FreezedTarget))
					return true;
				// A second /freeze on the same player removes them from the list, so the command
				// toggles.
				if(freezedPlayers.contains(FreezedTarget.getName()))
				{
					freezedPlayers.remove(FreezedTarget.getName());
					p.sendMessage(Prefix+" §3" + FreezedTarget.getName() +"§9 Has Been Unfrozen Successfully");
					FreezedTarget.sendMessage(Prefix + " §9You Have Been Unfrozen by §3" +p.getName());
					
				}
				else if(!freezedPlayers.contains(FreezedTarget.getName()))
				{
					freezedPlayers.add(FreezedTarget.getName());
					p.sendMessage(Prefix+" §3" + FreezedTarget.getName() +"§9 Has Been Frozen Successfully");
					FreezedTarget.sendMessage(Prefix + " §9You Have Been Frozen by §3" +p.getName());
				}
			}
		}
		if(label.equalsIgnoreCase("msg"))
		{
			if(args.length == 0)
			{
				p.sendMessage(Prefix+"§c Wrong Formatting! try /msg <player> <message>");
			}
			else if(args.length == 1)
			{
				p.sendMessage(Prefix+"§c Enter A Message!");
			}
			else if(args.length >= 1)
			{
				Player Target = p.getServer().getPlayer(args[0]);
				if(isOffline(p, Prefix, Target))
					return true;
				StringBuilder sb = new StringBuilder ();
				for (int i = 1; i < args.length; i++)
				{
					sb.append(args[i]).append(" ");
				}
				// & is turned into the section sign so players can colour private messages, e.g.
				// "&chello" arrives as red "hello".
				Target.sendMessage(" §6[§e"+p.getName()+"§6]->[§eYou§6] :§r "+sb.toString().trim().replace("&", "§"));
				p.sendMessage(" §6[§eYou§6]->[§e +"+p.getServer().getPlayer(args[0]).getName()+"§6] :§r "+sb.toString().trim().replace("&", "§"));
			}
		}
		if(label.equalsIgnoreCase("ban"))
		{
			if(args.length == 0)
			{
				p.sendMessage(Prefix + "§c Wrong Formatting! try /ban <playername>");
			}
			else if(args.length == 1)
			{
				Player Target = p.getServer().getPlayer(args[0]);
				if(isOffline(p, Prefix, Target))
					return true;
				// The player is marked banned and then kicked, so the ban takes effect immediately
				// rather than at their next login.
				Target.setBanned(true);
				Target.kickPlayer(Prefix + " §6You Have Been Banned by §e"+p.getName());
			}
		}
		if(label.equalsIgnoreCase("broadcast"))
		{
			// With no arguments the broadcast still goes out, containing only the prefix and the
			// Broadcast tag.
			StringBuilder sb = new StringBuilder ();
			for (int i = 0; i < args.length; i++)
			{
				sb.append(args[i]).append(" ");
			}
			Bukkit.broadcastMessage(Prefix+" §4[§aBroadcast§4]§r "+sb.toString().trim().replace("&", "§"));
		}
		if(label.equalsIgnoreCase("kick"))
		{
			if(args.length == 0)
			{
				p.sendMessage(Prefix+" §cWrong Formatting! Try /kick <playername>");
			}
			if(args.length == 1)
			{
				Player Target = p.getServer().getPlayer(args[0]);
				if(isOffline(p, Prefix, Target))
					return true;
				Target.kickPlayer(Prefix+ " §6 You Got Kicked By §e"+p.getName());
			}

		}
		if(label.equalsIgnoreCase("nick"))
		{
			if(args.length == 0)
			{
				p.sendMessage(Prefix+" §cWrong Formatting! try /nick <nickname> OR /nick <username> <nickname>");
			}
			else if(args.length == 1)
			{
				p.setCustomName(args[0].replace("&", "§"));
				p.setCustomNameVisible(true);
			}
			else if(args.length == 2)
			{
				Player Target = p.getServer().getPlayer(args[0]);
				if(isOffline(p, Prefix, Target))
					return true;
				// Setting another player's nickname needs the nick.others permission, but name-tag
				// visibility is switched on for the target whether or not the name was changed.
				if(p.hasPermission("BasicServer.player.nick.others"))
				{
					Target.setCustomName(args[1].replace("&", "§"));
				}
				Target.setCustomNameVisible(true);
			}
		}
		if(label.equalsIgnoreCase("mute"))
		{
			if(args.length == 0)
			{
				p.sendMessage(Prefix + " §cWrong Formatting! Try /mute <playername>");
			}
			else if(args.length == 1)
			{
				Player Target = p.getServer().getPlayer(args[0]);
				if(isOffline(p, Prefix, Target))
					return true;
				// Muting toggles: a listed player is removed and told they are unmuted, otherwise
				// they are added and told they cannot chat.
				if(mute.contains(Target.getName()))
				{
					mute.remove(Target.getName());
					Target.sendMessage(Prefix + " §6You Have Been Unmuted by §e"+p.getName());
				}
				else if (!mute.contains(Target.getName()))
				{
					mute.add(Target.getName());
					Target.sendMessage(Prefix + " §6You have been muted by §e"+p.getName());
					Target.sendMessage(Prefix + " you cant talk anymore!");
				}
			}
		}
		if(label.equalsIgnoreCase("tpa"))
		{
			if(args.length == 0)
			{
				p.sendMessage(Prefix + " §cWrong Formating! Try /tpa <playername>");
			}
			else if(args.length == 1)
			{
				Player Target = p.getServer().getPlayer(args[0]);
				if(isOffline(p, Prefix, Target))
					return true;
				// The key joins the two names in sender-to-target order; /tpaccept rebuilds it
				// from the accepting side in the same order.
				String request = p.getName() + ">" + Target.getName();
				if(tpas.contains(request))
				{
					// Removing and then re-adding a repeated request keeps only one entry per pair
					// while still resending the notification to the target.
					tpas.remove(request);
					tpas.add(request);
					
					p.sendMessage(Prefix + " §eTeleport Request Successfully sent to §4" + Target.getName());
					Target.sendMessage(Prefix +ChatColor.RED + " " + p.getName() + "§e Request To Teleport To You");
					Target.sendMessage(Prefix +" §eAccept by typing /tpaccept <player>");
				}
				else if(!tpas.contains(request))
				{
					tpas.add(request);
					
					p.sendMessage(Prefix + " §eTeleport Request Successfully sent to §4" + Target.getName());
					Target.sendMessage(Prefix +ChatColor.RED + p.getName() + "§e Request To Teleport To You");
					Target.sendMessage(Prefix +" §eAccept by typing §6/tpaccept <player>");
				}
			}
		}
		if(label.equalsIgnoreCase("tpahere"))
		{
			if(args.length == 0)
			{
				p.sendMessage(Prefix + " §cWrong Formatting! try /tpahere <player>");
			}
			else if(args.length == 1)
			{
				Player Target = p.getServer().getPlayer(args[0]);
				if(isOffline(p, Prefix, Target))
					return true;
				String request = p.getName() + ">" + Target.getName();
				if(tpheres.contains(request))
				{
					tpheres.remove(request);
					tpheres.add(request);
					
					p.sendMessage(Prefix + " §eTeleport Request Successfully Sent!");
					Target.sendMessage(Prefix + ChatColor.RED + " " + p.getName() + "§e Requested To Teleport You To Them");
					Target.sendMessage(Prefix + " §eaccept by typing /tpaccept <player>");

				}
				else if(!tpheres.contains(request))
				{
					tpheres.add(request);
					
					p.sendMessage(Prefix + " §eTeleport Request Successfully Sent!");
					Target.sendMessage(Prefix +ChatColor.RED + " " + p.getName() + "§e Requested To Teleport You To Them");
					Target.sendMessage(Prefix +" §eaccept by typing /tpaccept <player>");
				}
			}
		}
		if(label.equalsIgnoreCase("tpaccept"))
		{
			if(args.length == 0)
			{
				p.sendMessage(Prefix + " §cWrong Formatting! Try /tpaccept <player>");
			}
			else if(args.length == 1)
			{
				Player Target = p.getServer().getPlayer(args[0]);
				if(isOffline(p, Prefix, Target))
					return true;
				// From the acceptor's side the requester comes first, e.g. if Alex ran /tpa Sam,
				// Sam runs /tpaccept Alex and the key is "Alex>Sam".
				String request = Target.getName() + ">" + p.getName();
				// A /tpa request is checked before a /tpahere one, so when both exist for the same
				// pair only the /tpa is accepted by this call.
				if(tpas.contains(request))
				{
					p.sendMessage(Prefix + " §eTeleport Request Accepted!");
					Target.sendMessage(Prefix + " §eTeleport Request to §4" + p.getName() + "§e Got Accepted!");
					Target.teleport(p.getLocation());
					tpas.remove(request);
				}
				else if(tpheres.contains(request))
				{
					tpheres.remove(request);
					// For /tpahere the requester wanted the target brought to them, so the
					// accepting player is moved to the requester's location.
					p.teleport(Target.getLocation());
					
				}
				else if(!tpas.contains(request))
				{
					p.sendMessage(Prefix + "§c" + Target.getName() + " §edidn't send a teleport request");
				}
			}
		}
		if(label.equalsIgnoreCase("vp"))
		{
			// Toggles whether the sender sees other players; visibility only changes for the
			// sender, and other players are unaffected.
			if(vanish.contains(p.getName()))
			{
				ShowAllPlayers(p);
				p.sendMessage(Prefix +" §6Showing All Players");
				vanish.remove(p.getName());
			}
			else if(!vanish.contains(p.getName()))
			{
				hideAllPlayers(p);
				p.sendMessage(Prefix +" §6Hiding All Players");
				vanish.add(p.getName());
			}
		}
		// Moves the held item into the helmet slot and empties the hand; an existing helmet is
		// first handed back to the inventory with addItem.
		if(label.equalsIgnoreCase("hat") && args.length == 0)
		{
			PlayerInventory pi = p.getInventory();
			if(pi.getHelmet() != null)
			{
				pi.addItem(pi.getHelmet());
				pi.setHelmet(p.getItemInHand());
				p.setItemInHand(null);
				p.sendMessage(Prefix + " §6Enjoy Your New Hat!");
			}
			else
			{
				pi.setHelmet(p.getItemInHand());
				p.setItemInHand(null);
				p.sendMessage(Prefix + " §6Enjoy Your hat!");
			}
		}
		if(label.equalsIgnoreCase("clch"))
		{
			
			StringBuilder reason = new StringBuilder ();
			if((sender.hasPermission("BasicServer.chat.clear")) || sender.isOp())
			{
			// 120 blank lines are sent to everyone so earlier messages scroll out of view in the
			// chat window.
			for( int line = 0; line < 120; line++ )
                Bukkit.broadcastMessage(" ");
			
			for (int i = 0; i < args.length; i++)
			{
				reason.append(args[i]).append(" ");
			}
			
			// Any arguments become the announced reason, with & colour codes converted; with none,
			// a default reason is shown.
			if(args.length >= 1)
			{
				Bukkit.broadcastMessage("§b----[§9§l§oCleared Chat!§b]----");
				Bukkit.broadcastMessage("");
				Bukkit.broadcastMessage("§9§lReason for chat wipe: §r "+ reason.toString().trim().replace("&", "§"));
			}
			else if(args.length < 1)
			{
				Bukkit.broadcastMessage("§b----[§9§l§oCleared Chat!§b]----");
				Bukkit.broadcastMessage("");
				Bukkit.broadcastMessage("§9§lReason for chat wipe: §r "+"§6General Cleanup");
			}
			}
		
		}
		if(label.equalsIgnoreCase("home"))
		{
			if(args.length == 0)
			{
				// Home is the player's bed spawn location, which is null until they have slept in
				// a bed, hence the instructions to sleep in one.
				if(p.getBedSpawnLocation() != null)
				{
					p.teleport(p.getBedSpawnLocation());
				}
				else
				{
					p.sendMessage(Prefix + ChatColor.RED + " hey euh, " + ChatColor.GREEN +p.getName()+ChatColor.RED+", you dont have a home!"+ ChatColor.DARK_GRAY+ "(do /sethome and follow the instructions!)");
				}
			}
			else if(args.length == 1)
			{
				if(p.hasPermission("BasicServer.player.home.others"))
				{
					Player Target = p.getServer().getPlayer(args[0]);
					if(isOffline(p, Prefix, Target))
						return true;
					if(Target.getBedSpawnLocation() != null)
					{
						p.teleport(Target.getBedSpawnLocation());
					}
					else
					{
						p.sendMessage(Prefix + " §e" + Target.getName() + "§6 Does Not Have An Home!");
					}
				}
			}
			
		}
		if(label.equalsIgnoreCase("spectate") && args.length == 1)
		{
			if(args[0].equalsIgnoreCase("leave"))
			{
				// A camera packet carrying the player's own entity id returns their view to their
				// own body, and survival mode ends spectating.
				PacketPlayOutCamera camera = new PacketPlayOutCamera();
		        camera.a = p.getEntityId();
		        p.setGameMode(GameMode.SURVIVAL);
		        ((CraftPlayer)p).getHandle().playerConnection.sendPacket(camera);
			}
			else if(Bukkit.getPlayer(args[0]) != null)
			{
				// The camera packet with the target's entity id puts the viewer's client view on
				// that player; the viewer is switched to spectator mode before the packet is sent.
				PacketPlayOutCamera camera = new PacketPlayOutCamera();
		        Player t = Bukkit.getPlayer(args[0]);
		        camera.a = t.getEntityId();
				p.setGameMode(GameMode.SPECTATOR);
		        ((CraftPlayer)p).getHandle().playerConnection.sendPacket(camera);
				
			}
			else
			{
				p.sendMessage(Prefix + "§cPlayer is not online!");
			}
		}
		if(label.equalsIgnoreCase("tpall"))
		{
			// The location is captured once before the loop, so every online player, including the
			// sender, is moved to the same spot.
			Location execloc = p.getLocation();
			for(Player Target : p.getServer().getOnlinePlayers())
			{
				Target.teleport(execloc);
			}
		}
		if(label.equalsIgnoreCase("sethome"))
		{
			p.sendMessage(Prefix + ChatColor.GOLD + " This is not an actual command, but kinda like it.");
			p.sendMessage(Prefix + ChatColor.GOLD + " Here are the steps on how to set a home:");
			p.sendMessage(Prefix + ChatColor.GREEN + " - Make A Bed And Place It Down");
			p.sendMessage(Prefix + ChatColor.GREEN + " - Wait Until Night And Sleep In It");
			p.sendMessage(Prefix + ChatColor.GREEN + " - Your Home Is Set! (try it with /home)");
		}
		if(label.equalsIgnoreCase("reloadcfg"))
		{
			// Because the prefix and other values are read from config on each use, later commands
			// and events pick up the reloaded values without restarting.
			reloadConfig();
			p.sendMessage(Prefix + "§a Reloaded Config file!");
		}
		if(label.equalsIgnoreCase("basicserver"))
		{
			p.sendMessage(" §b§lBasicServer §9V0.3.1");
			p.sendMessage(" §8§o(made by sample_dev)");
			p.sendMessage(" §1§l-§9§l=§1§l-§9§l=§1§l-§9§l=§1§l-§9§l=§1§l-§9§l=");
			p.sendMessage(" §5/BasicServer §f§l: Displays §b§lBasicServer §f§lCommands");
			p.sendMessage(" §5/afk §f§l: §c§lDisables§f§l/§a§lEnables §f§l AFK Mode");
			p.sendMessage(" §5/clch §f§l: Clear Both Chat and Console for Everyone");
			p.sendMessage(" §5/spawn §f§l: Teleport To The Spawn");
			p.sendMessage(" §5/setSpawn §f§l: Sets Spawn");
			p.sendMessage(" §5/gmc, gms, gma §f§l: Sets Your gamemode");
			p.sendMessage(" §5/backpack §f§l: Opens A Backpack");
			p.sendMessage(" §5/wb §f§l: Opens up a portable WorkBench");
			p.sendMessage(" §5/heal§f§l : Heals you");
			p.sendMessage(" §5/ci§f§l : Clear Your Inventory§8(only yours)");
			p.sendMessage(" §5/list§f§l : Show The Craftbukkit table with Online Players");
			p.sendMessage(" §5/sun , rain §f§l: Changes The Weather");
			p.sendMessage(" §5/day, night §f§l: Changes The Time");
			p.sendMessage(" §5/magic §f§l: Opens Enchanting Table");
			p.sendMessage(" §5/fly §f§l: Take of And SOAR!");
			p.sendMessage(" §5/home§f§l : Teleports You To Your Bed OR that of another player (if you slept in it)");
			p.sendMessage(" §5/sethome§f§l : Explains To You How to Set Your Home");
			p.sendMessage(" §5/wild§f§l : Teleports You to the wilderness ");
			p.sendMessage(" §5/tphere§f§l : Teleports The Specified Player To You");
			p.sendMessage(" §5/tp§f§l : Teleports you to the specified player OR teleports the specified player to the other specified player");
			p.sendMessage(" §5/freeze§f§l : Freezes/unfreezes The Player Specified");
			p.sendMessage(" §5/msg §f§l : Sends A private message to the player specified");
			p.sendMessage(" §5/ban §f§l : Bans The Player You Specified");
			p.sendMessage(" §5/broadcast§f§l : broadcasts a message to everyone on the server. ");
			p.sendMessage(" §5/kick §f§l : Kicks The Player You Specified");
			p.sendMessage(" §5/nick §f§l : Sets The Players Nickname OR sets the nickname of another player");
			p.sendMessage(" §5/mute §f§l : Mutes/Unmutes The Player Specified");
			p.sendMessage(" §5/tpa §f§l : Sends A Teleport Request Request To Player Specified");
			p.sendMessage(" §5/tpaccept §f§l : Accepts The Teleport Request From The Player Specified");
			p.sendMessage(" §5/tpahere §f§l : Sends A Teleport Request To The Player Specified To Teleport From Them To You");
			p.sendMessage(" §5/tpall §f§l : Tp's Everyone to you");
			p.sendMessage(" §5/reloadcfg §f§l : Reloads the Config file.");
			p.sendMessage(" §1§l-§9§l=§1§l-§9§l=§1§l-§9§l=§1§l-§9§l=§1§l-§9§l=");
		}
		
		// Returning true for every label means Bukkit never prints a command's usage text, even
		// when arguments are missing.
		return true;
	}
	
	@EventHandler
	public void onMove(PlayerMoveEvent e)
	{
		Player p = e.getPlayer();
		Location from = e.getFrom();
		Location to = e.getTo();
		
		double fromx = from.getX();
		double fromy = from.getY();
		double fromz = from.getZ();
		double tox = to.getX();
		double toy = to.getY();
		double toz = to.getZ();
		
		if(afks.contains(p.getName()))
		{
			// True when any of x, y or z changed; turning the head alone changes only yaw and
			// pitch, so it is not undone.
			if(fromx > tox || fromy > toy || fromz > toz || fromx < tox || fromy < toy || fromz < toz)
			{
				// Sending the player back to the event's starting position cancels the step while
				// leaving them free to look around.
				p.teleport(from);
			}
		}
		else if (!afks.contains(p.getName()))
		{
			return;
		}
	}
	@EventHandler
	public void onRun(PlayerMoveEvent e)
	{
		Player p = e.getPlayer();
		Location from = e.getFrom();
		Location to = e.getTo();
		
		double fromx = from.getX();
		double fromy = from.getY();
		double fromz = from.getZ();
		double tox = to.getX();
		double toy = to.getY();
		double toz = to.getZ();
		
		// Same position check as onMove, applied to the frozen list instead of the AFK list; both
		// handlers receive every move event.
		if(freezedPlayers.contains(p.getName()))
		{
			if(fromx > tox || fromy > toy || fromz > toz || fromx < tox || fromy < toy || fromz < toz)
			{
				p.teleport(from);
			}
		}
		else if (!freezedPlayers.contains(p.getName()))
		{
			return;
		}
	}
	@EventHandler
	public void onPlayerChat(AsyncPlayerChatEvent event)
	{
		// When normalchat is true this handler does nothing, and only onMutedPlayer still filters
		// muted players.
		if(getConfig().getBoolean("normalchat") != true)
		{
		String Prefix = getConfig().getString("prefix").replaceAll("color.", "§");
		
		if(!mute.contains(event.getPlayer().getName()))
		{
		// A custom name, from /nick or the first-join prefix, replaces the account name at the
		// start of each chat line.
		String NickName = event.getPlayer().getCustomName() != null ? event.getPlayer().getCustomName() : event.getPlayer().getName();
		// One word is replaced with asterisks, and & codes in the message become colour codes
		// before broadcasting.
		String Message = event.getMessage().replace("fuck", "***");
		Bukkit.broadcastMessage((NickName) + getConfig().getString("ChatMarkup").replaceAll("color.", "§") + (Message.replace("&", "§")));
		
			// The original event is cancelled so the message is not shown a second time in the
			// server's default chat format.
			event.setCancelled(true);
		}
		else if(mute.contains(event.getPlayer().getName()))
		{
			// The muted player gets a reminder here; the message itself is cancelled by
			// onMutedPlayer.
			event.getPlayer().sendMessage(Prefix + " §6You Can't Talk, you have been muted, you remember??");
		}
		}
	}

	@EventHandler
	public void onMutedPlayer(AsyncPlayerChatEvent event)
	{
		Player p = event.getPlayer();
		
		// Cancels chat from muted players whatever the normalchat setting, so mutes also apply to
		// the server's default chat format.
		if(mute.contains(p.getName()))
			event.setCancelled(true);
	}
	
	@EventHandler
	public void OnPlayerJoin(PlayerJoinEvent event)
	{
		// The configured join text is followed directly by the player's name, so it needs its own
		// trailing space if one is wanted.
		String JoinMessage = getConfig().getString("joinmessage").replaceAll("color.", "§");
		
		Player p = event.getPlayer();
		event.setJoinMessage(JoinMessage + p.getName());
	}
	
	@EventHandler
	public void OnPlayerLeave(PlayerQuitEvent event)
	{
		Player p = event.getPlayer();
		String LeaveMessage = getConfig().getString("leavemessage").replaceAll("color.", "§");
		
		event.setQuitMessage(LeaveMessage + p.getName());
	}
	
	@EventHandler
	public void WelcomeMessage(PlayerJoinEvent event)
	{
		// Sends a fixed first line with the player's name, then two configurable lines in which
		// only the literal text "color." is replaced.
		if(getConfig().getBoolean("welcomemsg") == true)
		{
			Player p = event.getPlayer();
			p.sendMessage("§6Welcome §c" + p.getName());
			p.sendMessage(getConfig().getString("welcomemessageline2").replace("color.", "§"));
			p.sendMessage(getConfig().getString("welcomemessageline3").replace("color.", "§"));
			p.sendMessage("§c------------------------------------");
			
		}
	}
	/**
	 * Sends the "not online" message when the lookup found no player and returns true in that
	 * case, so callers can return straight away.
	 */
	public boolean isOffline(Player p, String Prefix, Player Target)
	{
		if(Target == null)
		{
			p.sendMessage(Prefix + " §cPlayer is not online!");
		}
		return Target == null;
	}
	/**
	 * Hides every online player from p only; the other players can still see p.
	 */
	public void hideAllPlayers(Player p)
	{
		for(Player hp: Bukkit.getOnlinePlayers())
		{
			p.hidePlayer(hp);
		}
	
	}
		
	public void ShowAllPlayers(Player p)
	{
		for(Player sp : Bukkit.getOnlinePlayers())
		{
			p.showPlayer(sp);
		}
	}
	@EventHandler
	public void onSignChange(SignChangeEvent event)
	{
		// Only players with the signs permission, or operators, get & converted to colour codes on
		// all four sign lines.
		if(event.getPlayer().hasPermission("BasicServer.player.signs") || event.getPlayer().isOp())// checks if the player is OP or he has the permission
		{
		    event.setLine(0, event.getLine(0).replace("&", "§"));
		 
		    event.setLine(1, event.getLine(1).replace("&", "§"));
		 
		    event.setLine(2, event.getLine(2).replace("&", "§"));
		 
		    event.setLine(3, event.getLine(3).replace("&", "§"));
		}
	}
	
	@EventHandler
	public void onPlayerJoinEvent(PlayerJoinEvent event)
	{
		// Only on a player's first join, their custom name is set to the configured DefUsrPref
		// prefix followed by their account name, which the chat handler then uses as their
		// displayed name.
		if(!event.getPlayer().hasPlayedBefore())
		{
			
			String gprefix = this.getConfig().getString("DefUsrPref");

			event.getPlayer().setCustomName(gprefix.replaceAll("color.", "§") + event.getPlayer().getName());
			event.getPlayer().setCustomNameVisible(true);
		}
	}
}
