/*
 * Drives the plug-in through the in-memory server by feeding it console lines and checking the
 * text that the server, world and players print. Each test gets a new temporary folder and a new
 * server, so config.yml and player state never carry over between tests. In the stub,
 * hasPermission returns the op flag, so Alice passes every permission check and Bob fails them
 * all. run clears the captured output before each batch of lines, so each assertion sees only what
 * that batch printed. edit changes config.yml on disk and then has Alice run /reloadcfg, so the
 * lines after it see the new setting.
 */
package BasicServer.plugin.main;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_11_R1.CraftServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test loads the plug-in into the stand-in server and plays it with console lines: Alice is op, Bob is not. */
class MainTest
{
	/**
	 * JUnit makes a new directory for each test; the plug-in's data folder, plugins/BasicServer,
	 * is created under it.
	 */
	@TempDir
	File folder;
	/**
	 * The server hands this one stream to the world, the players and their packet connections, so
	 * every line printed anywhere ends up here in the order it happened.
	 */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private CraftServer server;

	@BeforeEach
	void start() throws Exception
	{
		// Autoflush and UTF-8 keep the § colour codes intact. The constructor also enables the
		// plug-in, which is what writes config.yml before any test runs.
		server = new CraftServer(folder, new PrintStream(printed, true, "UTF-8"));
		// These joins print output, but the first run in a test resets the buffer, so tests never
		// see it.
		run("join Alice", "op Alice", "join Bob");
	}

	private String run(String... lines) throws Exception
	{
		// Without the reset, each call would also return everything that earlier calls printed.
		printed.reset();
		for (String line : lines)
		{
			server.line(line);
		}
		// This decodes with the same charset as the PrintStream; any other charset would garble
		// the § signs.
		return printed.toString("UTF-8");
	}

	private static void has(String printed, String... parts)
	{
		for (String part : parts)
		{
			// has only checks substrings, not their order. On failure the message shows the whole
			// output.
			assertTrue(printed.contains(part), () -> "no \"" + part + "\" in:\n" + printed);
		}
	}

	private Location at(String name)
	{
		return server.getPlayer(name).getLocation();
	}

	private void edit(String from, String to) throws Exception
	{
		Path config = folder.toPath().resolve("plugins/BasicServer/config.yml");
		// This is a plain text replace: if from is not in the file, the file stays the same and
		// the change shows up only as a later assertion failing.
		Files.write(config, new String(Files.readAllBytes(config), UTF_8).replace(from, to).getBytes(UTF_8));
		// Alice runs the reload because she is op; Bob's /reloadcfg would fail the permission
		// check.
		run("Alice: /reloadcfg");
	}

	@Test
	void enableWritesTheDefaultsAndReloadcfgReadsTheFile() throws Exception
	{
		// The file exists at this point only because onEnable saved it with the defaults copied
		// in.
		String config = new String(Files.readAllBytes(folder.toPath().resolve("plugins/BasicServer/config.yml")), UTF_8);
		for (String key : "prefix normalchat ChatMarkup joinmessage leavemessage welcomemsg welcomemessageline2 welcomemessageline3 DefUsrPref wildenabled wildx wildy".split(" "))
		{
			assertTrue(config.contains(key + ":"), key);
		}
		edit("color.6BasicServer", "color.6Edited");
		// The new prefix appears in the very next message, so /reloadcfg reads the edited file
		// rather than a cached copy.
		has(run("Alice: /day"), "[Alice] §7[§6Edited§7]§6 Time Set To Mid-Day");
	}

	@Test
	void afkTogglesUndoesMovesAndIsRefusedWhileFlying() throws Exception
	{
		// While Bob is AFK, his move is undone by sending him back to where he was, the spawn at 0
		// 64 0.
		has(run("Bob: /afk", "move Bob 3 64 3"), "[Alice] §7[§6BasicServer§7] §aBob is now AFK", "* Bob teleported to 0.0 64.0 0.0");
		has(run("Bob: /afk", "move Bob 3 64 3"), "[Alice] §7[§6BasicServer§7] §cBob is no longer AFK!");
		// After AFK is turned off, the move to x 3 stands.
		assertEquals(3, at("Bob").getX());
		// The console line fly calls takeOff, which makes Bob fly only because /fly has just
		// allowed flight.
		has(run("Bob: /fly", "fly Bob", "Bob: /afk"), "Can't go in AFK mode if flying");
	}

	@Test
	void gameModesForOneselfAndForOthersWithPermission() throws Exception
	{
		has(run("Bob: /gmc"), "* Bob game mode CREATIVE", "[Bob] §7[§6BasicServer§7]§a Gamemode updated to Creative");
		has(run("Alice: /gms Bob"), "* Bob game mode SURVIVAL", "[Alice] §7[§6BasicServer§7]§e Bob§6's Gamemode has been updated to Survival");
		has(run("Alice: /gma Bob"), "* Bob game mode ADVENTURE", "[Alice] §7[§6BasicServer§7]§d Bob§5's Gamemode has been updated to Adventure");
		// A non-op targeting someone else gets no output at all, not even a refusal, so the whole
		// batch prints an empty string.
		assertEquals("", run("Bob: /gmc Alice", "Bob: /gms Alice", "Bob: /gma Alice"));
	}

	@Test
	void dayAndNightSetTheTime() throws Exception
	{
		has(run("Bob: /night", "Bob: /day"), "* world time 18000", "Time Set To MidNight", "* world time 6000");
		// The console is not a player, so day is refused, and the result must be exactly this one
		// line.
		assertEquals("[console] §7[§6BasicServer§7]§c Only players can use this command!\n", run("/day"));
	}

	@Test
	void sunAndRainSetTheStorm() throws Exception
	{
		has(run("Bob: /rain", "Bob: /sun"), "* world storm true", "* world storm false", "Weather changed to Sun");
	}

	@Test
	void clearEmptiesOwnInventoryAndAnothersWithPermission() throws Exception
	{
		has(run("give Bob DIRT 3", "Bob: /clear"), "* Bob's inventory cleared", "[Bob] §7[§6BasicServer§7]§6 Inventory Cleared!");
		// Bob may not clear Alice's inventory, and the attempt prints nothing.
		assertEquals("", run("Bob: /clear Alice"));
		has(run("Alice: /clear Bob"), "* Bob's inventory cleared", "[Bob] §7[§6BasicServer§7] §6Your Inventory has been cleared by §cAlice");
	}

	@Test
	void wbOpensAWorkbench() throws Exception
	{
		has(run("Bob: /wb"), "* Bob opened a workbench");
	}

	@Test
	void backpackOpensOwnEnderChestAndAnothersWithPermission() throws Exception
	{
		has(run("Bob: /backpack", "Alice: /backpack Bob"), "* Bob opened Bob's ender chest", "* Alice opened Bob's ender chest");
		assertEquals("", run("Bob: /backpack Alice"));
	}

	@Test
	void healRestoresHealth() throws Exception
	{
		has(run("Bob: /heal", "Alice: /heal Bob"), "* Bob health 20.0", "[Bob] §7[§6BasicServer§7] §aHealed!", "[Alice] §7[§6BasicServer§7] §aHealed Bob !");
	}

	@Test
	void flyEnablesThenDisablesFlight() throws Exception
	{
		has(run("Bob: /fly", "Bob: /fly"), "* Bob flight true", "Flying Enabled!", "* Bob flight false", "Flying Disabled!");
		has(run("Alice: /fly Bob", "Alice: /fly Bob"), "Bob §a's flying got enabled!", "Bob§c's Flying got disabled!");
	}

	@Test
	void setspawnMovesTheSpawnAndSpawnSendsPlayersThere() throws Exception
	{
		// A non-op is refused, and the world spawn line never appears.
		has(run("move Bob 4 64 4", "Bob: /setspawn"), "You do Not have permissions to do that,Bob!");
		// setSpawnLocation takes whole numbers, so Alice's 5.5 64 7.2 becomes the spawn 5 64 7.
		has(run("move Alice 5.5 64 7.2", "Alice: /setspawn"), "* world spawn 5.0 64.0 7.0", "Spawn Set!");
		run("Bob: /spawn");
		assertEquals(7, at("Bob").getZ());
		// Bob is moved away first, so the teleport line shows he was actually moved back to the
		// new spawn.
		has(run("move Bob 1 64 1", "Alice: /spawn Bob"), "* Bob teleported to 5.0 64.0 7.0", "You Have Been Teleported To spawn by §2Alice");
	}

	@Test
	void tpToAPlayerAndOnePlayerToAnother() throws Exception
	{
		has(run("Alice: /tp"), "Wrong Formatting! try doing /tp <playername> [Playername]");
		assertEquals("[Alice] §7[§6BasicServer§7] §cPlayer is not online!\n", run("Alice: /tp Nobody"));
		run("move Bob 2 64 2", "Alice: /tp Bob");
		assertEquals(2, at("Alice").getX());
		// With two names, the first player is sent to the second: Bob goes to Alice at x 6.
		run("move Alice 6 64 6", "Alice: /tp Bob Alice");
		assertEquals(6, at("Bob").getX());
	}

	@Test
	void wildLandsOnGroundThatIsNotWaterUnlessDisabled() throws Exception
	{
		String printed = run("Bob: /wild");
		Location to = at("Bob");
		// The stub world is solid up to y 63, so a landing on the ground puts the player at y 64.
		assertEquals(64, to.getY());
		// In the stub world, columns with an even x have water as their top block, so an odd x
		// shows that water was avoided.
		assertEquals(1, to.getBlockX() % 2);
		has(printed, "§3 has been teleported §9", "§3 X:§b " + to.getBlockX(), "§3 Z:§b " + to.getBlockZ(), "§3 World: §bworld");
		edit("wildenabled: true", "wildenabled: false");
		// With wild disabled, the command prints nothing.
		assertEquals("", run("Bob: /wild"));
	}

	@Test
	void tphereBringsAPlayer() throws Exception
	{
		has(run("move Alice 3 64 3", "Alice: /tphere Bob"), "You Have Been Teleported to §eAlice");
		assertEquals(3, at("Bob").getX());
	}

	@Test
	void freezeTogglesAndUndoesMoves() throws Exception
	{
		// A frozen player's move is undone, just like an AFK player's move.
		has(run("Alice: /freeze Bob", "move Bob 3 64 3"), "Bob§9 Has Been Frozen Successfully", "* Bob teleported to 0.0 64.0 0.0");
		has(run("Alice: /freeze Bob", "move Bob 3 64 3"), "Bob§9 Has Been Unfrozen Successfully");
		assertEquals(3, at("Bob").getX());
	}

	@Test
	void msgReachesBothSides() throws Exception
	{
		// The & codes in the message become § codes. Bob sees Alice as the sender, and Alice sees
		// the message addressed to Bob.
		has(run("Alice: /msg Bob &ahi there"), "[Bob]  §6[§eAlice§6]->[§eYou§6] :§r §ahi there", "[Alice]  §6[§eYou§6]->[§e +Bob§6] :§r §ahi there");
		has(run("Alice: /msg Bob"), "Enter A Message!");
	}

	@Test
	void banKicksAndKeepsThePlayerOut() throws Exception
	{
		// The ban sets the stub's banned flag, so Bob's rejoin is refused before any join event
		// fires.
		has(run("Alice: /ban Bob", "join Bob"), "* Bob banned true", "* Bob kicked: §7[§6BasicServer§7] §6You Have Been Banned by §eAlice", "* Bob cannot join: banned");
		// The kick that came with the ban took Bob offline, so the lookup finds nobody.
		assertNull(server.getPlayer("Bob"));
	}

	@Test
	void broadcastReachesEveryone() throws Exception
	{
		// Bob is not op, yet his broadcast still reaches both players.
		String printed = run("Bob: /broadcast &ahello all");
		has(printed, "[Alice] §7[§6BasicServer§7] §4[§aBroadcast§4]§r §ahello all", "[Bob] §7[§6BasicServer§7] §4[§aBroadcast§4]§r §ahello all");
	}

	@Test
	void kickTakesThePlayerOff() throws Exception
	{
		// Kicking Bob makes him quit, so Alice also sees the plug-in's quit message for him.
		has(run("Alice: /kick Bob"), "* Bob kicked: §7[§6BasicServer§7] §6 You Got Kicked By §eAlice", "[Alice] §c- §eBob");
		assertNull(server.getPlayer("Bob"));
	}

	@Test
	void nickSetsOwnNameAndAnothersWithPermission() throws Exception
	{
		has(run("Bob: /nick &bBobby"), "* Bob custom name §bBobby");
		assertEquals("", run("Bob: /nick Alice Al"));
		has(run("Alice: /nick Bob Rob"), "* Bob custom name Rob");
	}

	@Test
	void muteTogglesAndSilencesChat() throws Exception
	{
		has(run("Alice: /mute Bob"), "[Bob] §7[§6BasicServer§7] §6You have been muted by §eAlice");
		String printed = run("Bob: hello");
		has(printed, "[Bob] §7[§6BasicServer§7] §6You Can't Talk, you have been muted");
		// The muted chat line is not broadcast to anyone.
		assertFalse(printed.contains("hello"), printed);
		// Once Bob is unmuted, his chat shows the custom name he was given on his first join.
		has(run("Alice: /mute Bob", "Bob: hello"), "You Have Been Unmuted by", "[Alice] §7[Player] §fBob§7: §fhello");
	}

	@Test
	void tpaAndTpahereAreAcceptedWithTpaccept() throws Exception
	{
		has(run("move Alice 5 64 5", "Alice: /tpahere Bob"), "[Bob] §7[§6BasicServer§7] §eaccept by typing /tpaccept <player>");
		run("Bob: /tpaccept Alice");
		// With tpahere, the player who accepts goes to the one who asked: Bob goes to Alice at x
		// 5.
		assertEquals(5, at("Bob").getX());
		run("move Bob 9 64 9", "Alice: /tpa Bob");
		has(run("Bob: /tpaccept Alice"), "[Alice] §7[§6BasicServer§7] §eTeleport Request to §4Bob§e Got Accepted!");
		// With tpa, the one who asked goes to the player who accepts: Alice goes to Bob at x 9.
		assertEquals(9, at("Alice").getX());
		run("Alice: /tpa Bob", "join Carol", "move Carol 7 64 7");
		// Alice's request was sent to Bob, so Carol cannot accept it.
		has(run("Carol: /tpaccept Alice"), "[Carol] §7[§6BasicServer§7]§cAlice §edidn't send a teleport request");
		// Alice stays at x 9 after Carol's failed accept.
		assertEquals(9, at("Alice").getX());
	}

	@Test
	void vpHidesThenShowsEveryone() throws Exception
	{
		has(run("Alice: /vp"), "* Alice hides Bob", "Hiding All Players");
		has(run("Alice: /vp"), "* Alice shows Bob", "Showing All Players");
	}

	@Test
	void hatWearsTheHeldItemAndReturnsTheOldHelmet() throws Exception
	{
		// The held pumpkin goes onto the head and the hand becomes empty.
		has(run("give Alice PUMPKIN", "Alice: /hat"), "* Alice's inventory helmet PUMPKIN x 1", "* Alice's inventory []", "Enjoy Your hat!");
		// The old pumpkin helmet goes back into the inventory, next to the second diamond helmet
		// that was not worn.
		has(run("give Alice DIAMOND_HELMET", "give Alice DIAMOND_HELMET", "Alice: /hat"), "* Alice's inventory helmet DIAMOND_HELMET x 1", "* Alice's inventory [DIAMOND_HELMET x 1, PUMPKIN x 1]", "Enjoy Your New Hat!");
	}

	@Test
	void clchClearsTheChatWithAReason() throws Exception
	{
		// Bob receives blank lines before the banner. The reason's & codes become § codes.
		has(run("Alice: /clch &cspam"), "[Bob]  \n", "[Bob] §b----[§9§l§oCleared Chat!§b]----", "[Bob] §9§lReason for chat wipe: §r §cspam");
		// With no reason given, a fixed default reason is used.
		has(run("Alice: /clch"), "[Bob] §9§lReason for chat wipe: §r §6General Cleanup");
		assertEquals("", run("Bob: /clch spam"));
	}

	@Test
	void homeGoesToTheBedSpawn() throws Exception
	{
		has(run("Bob: /home"), "you dont have a home!");
		has(run("Alice: /home Bob"), "§eBob§6 Does Not Have An Home!");
		// The console line bed sets Bob's bed spawn, which /home uses as the home.
		run("bed Bob 8 64 8", "Bob: /home");
		assertEquals(8, at("Bob").getX());
		run("Alice: /home Bob");
		// An op's /home NAME sends the op to that player's bed, here x 8.
		assertEquals(8, at("Alice").getX());
		has(run("Bob: /sethome"), "- Make A Bed And Place It Down", "Your Home Is Set! (try it with /home)");
	}

	@Test
	void spectateWatchesAPlayerUntilLeave() throws Exception
	{
		// Entity ids count up in the order players are first seen: Alice is 1 and Bob is 2. The
		// camera is set to Bob.
		has(run("Alice: /spectate Bob"), "* Alice game mode SPECTATOR", "* Alice got packet camera on entity 2");
		// Leaving puts the camera back on Alice's own entity, 1, and sets her back to survival.
		has(run("Alice: /spectate leave"), "* Alice game mode SURVIVAL", "* Alice got packet camera on entity 1");
		assertEquals("[Alice] §7[§6BasicServer§7]§cPlayer is not online!\n", run("Alice: /spectate Nobody"));
	}

	@Test
	void tpallBringsEveryone() throws Exception
	{
		run("move Alice 6 64 6", "Alice: /tpall");
		// Bob is pulled to Alice's x 6.
		assertEquals(6, at("Bob").getX());
	}

	@Test
	void basicserverShowsTheHelp() throws Exception
	{
		has(run("Bob: /basicserver"), "[Bob]  §b§lBasicServer §9V0.3.1", "§5/tpaccept §f§l : Accepts");
	}

	@Test
	void chatShowsTheCustomNameFiltersAndColoursUnlessNormalchat() throws Exception
	{
		// Chat shows the nickname in place of the player name, turns & codes into colours and
		// replaces the filtered word with ***.
		has(run("Bob: /nick Bobby", "Bob: &ahello fuck"), "[Alice] Bobby§7: §f§ahello ***");
		edit("normalchat: false", "normalchat: true");
		// With normalchat on, the plug-in leaves the chat alone, so the stub's plain broadcast
		// goes out with the raw text.
		has(run("Bob: &ahello fuck"), "[Alice] <Bob> &ahello fuck");
	}

	@Test
	void joinAndQuitMessagesWelcomeAndPrefixOnFirstJoin() throws Exception
	{
		// On a first join, the player gets the welcome lines and the custom-name prefix.
		has(run("join Carol"), "[Carol] §6Welcome §cCarol", "[Carol] §6Have fun", "* Carol custom name §7[Player] §fCarol", "[Alice] §a+ §eCarol");
		has(run("quit Carol"), "[Alice] §c- §eCarol");
		// playedBefore is set after the first join, so a second join skips the prefix.
		assertFalse(run("join Carol").contains("custom name"));
	}

	@Test
	void signsTakeColoursFromOpsOnly() throws Exception
	{
		// Only Alice's sign has its & codes turned into § codes; Bob's sign is printed as he wrote
		// it.
		has(run("sign Alice &aHi|b|c|&1d", "sign Bob &aHi|b|c|d"), "* sign §aHi|b|c|§1d", "* sign &aHi|b|c|d");
	}
}
