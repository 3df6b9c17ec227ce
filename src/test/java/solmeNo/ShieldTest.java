/*
 * Plays the plug-in end to end: each test seeds files under plugins/SolmeNo, starts a
 * ConsoleServer, runs console lines for whichever player joined last, then checks GUI slots, the
 * hand, messages and files. Items are compared through their toString: type, colon and durability,
 * then the base colour and a pattern and colour for each layer. shields.dat holds the public list
 * and players/NAME.dat a player's own list, one design a line.
 */
package solmeNo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.bukkit.ConsoleServer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each test plays the plug-in through the stand-in server, in target/run with no plugins/ folder.
 */
class ShieldTest {
	/**
	 * This is how a shield held through "hold RED STRIPE_TOP WHITE" prints once it sits in a GUI
	 * slot.
	 */
	static final String DESIGN = "SHIELD:0 [RED STRIPE_TOP WHITE]";
	static final String PREMADE0 = "SHIELD:0 [WHITE STRAIGHT_CROSS RED]", PREMADE1 = "SHIELD:0 [BLUE CROSS WHITE BORDER BLACK]";
	ConsoleServer server;

	@BeforeEach
	void emptyFolder() throws IOException {
		// The path is relative to the working directory, so every test begins as a first start
		// with no files left over.
		FileUtils.deleteDirectory(new File("plugins"));
	}

	void start(String... args) throws Exception {
		// This enables the plug-in at once; the arguments "vault" and a number add an economy that
		// gives each player that balance.
		server = new ConsoleServer(args);
	}

	void run(String... lines) {
		for (String line : lines)
			server.run(line);
	}

	static void write(String name, String... lines) throws IOException {
		Path path = Path.of("plugins/SolmeNo", name);
		Files.createDirectories(path.getParent());
		Files.write(path, List.of(lines));
	}

	static String file(String name) throws IOException {
		return Files.readString(Path.of("plugins/SolmeNo", name));
	}

	String text(String key) {
		// Expected messages come from the config the plug-in itself loaded, so they follow
		// config.yml; a missing key fails with the key's name.
		String text = server.plugin.getConfig().getString(key);
		assertNotNull(text, key);
		return text;
	}

	String last() {
		return server.player.messages.get(server.player.messages.size() - 1);
	}

	String slot(int i) {
		// Concatenation turns an empty slot into the string "null" instead of throwing.
		return "" + server.player.open.getItem(i);
	}

	String hand() {
		return "" + server.player.getInventory().getItemInMainHand();
	}

	@Test
	void firstStartWritesItsFilesAndALaterStartKeepsThem() throws Exception {
		start();
		assertTrue(new File("plugins/SolmeNo/config.yml").exists());
		assertTrue(new File("plugins/SolmeNo/players").isDirectory());
		assertEquals(new String(getClass().getResourceAsStream("/premade").readAllBytes()), file("shields.dat"));
		run("join a", "perm shield", "hold", "/shield");
		assertEquals(PREMADE0, slot(0));
		server.stop();
		// The file is written between runs, so the second start must read this one-line list
		// rather than copy the premade one again; slot 1 then stays empty.
		write("shields.dat", "BLACK");
		start();
		run("join a", "perm shield", "hold", "/shield");
		assertEquals("SHIELD:0 [BLACK]", slot(0));
		assertEquals("null", slot(1));
	}

	@Test
	void shieldOpensTheGuiWithTheButtonsThePlayerMayUse() throws Exception {
		write("players/a.dat", "RED", "BLUE");
		start();
		run("join a", "perm shield", "hold", "/shield");
		// Personal designs start at slot 46, in file order.
		assertEquals("SHIELD:0 [RED]", slot(46));
		assertEquals("SHIELD:0 [BLUE]", slot(47));
		assertEquals("SIGN:0 " + text("InfoWithoutEconomy"), slot(30));
		assertEquals("null", slot(32));
		assertEquals("null", slot(53));
		run("perm shield.add", "perm shield.addtoPublic", "/shield");
		assertEquals("WORKBENCH:0 " + text("CreatePublic"), slot(32));
		assertEquals("WORKBENCH:0 " + text("CreatePrivate"), slot(53));
	}

	@Test
	void addStoresTheHeldDesignInThePlayersFile() throws Exception {
		start();
		run("join a", "perm shield", "perm shield.add", "hold RED STRIPE_TOP WHITE", "/shield add");
		assertEquals(text("ShieldAdded"), last());
		assertEquals("RED STRIPE_TOP WHITE\n", file("players/a.dat"));
	}

	@Test
	void addtopublicKeepsACopyInMemoryUntilSaved() throws Exception {
		start();
		String premade = file("shields.dat");
		run("join a", "op", "hold RED STRIPE_TOP WHITE", "/shield addtopublic");
		assertEquals(text("ShieldAdded"), last());
		// addtopublic changes only the list in memory: the file stays as it was, while the GUI
		// already shows the new design at slot 5.
		assertEquals(premade, file("shields.dat"));
		run("/shield", "click 0");
		assertEquals(PREMADE0, hand());
		assertEquals(DESIGN, slot(5));
		run("/shield save");
		assertEquals(premade + "RED STRIPE_TOP WHITE\n", file("shields.dat"));
	}

	@Test
	void addOtherReachesAnOfflineFileAndAnOpenGui() throws Exception {
		start();
		// c has never joined, so add writes c.dat at once; b has the GUI open, so the design shows
		// in b's GUI and b is told, but b.dat is not yet written.
		run("join b", "perm shield", "hold", "/shield", "join a", "op", "hold RED STRIPE_TOP WHITE", "/shield add c",
				"/shield add b", "/shield", "click 0");
		assertEquals("RED STRIPE_TOP WHITE\n", file("players/c.dat"));
		Player b = server.getPlayerExact("b");
		assertEquals(text("GetShield"), b.messages.get(0));
		assertEquals(DESIGN, "" + b.open.getItem(46));
		// join b makes b the current player again, so close shuts b's GUI, and that writes b.dat.
		run("join b", "close");
		assertEquals("RED STRIPE_TOP WHITE\n", file("players/b.dat"));
	}

	@Test
	void saveWritesThePublicListAndReloadDropsUnsavedChanges() throws Exception {
		start();
		run("join a", "op", "hold RED", "/shield addtopublic", "/shield save", "hold BLUE", "/shield addtopublic");
		assertEquals("RED", file("shields.dat").lines().reduce((x, y) -> y).get());
		run("/shield reload", "/shield");
		assertEquals("SHIELD:0 [RED]", slot(5));
		assertEquals("null", slot(6));
	}

	@Test
	void reloadConfigShowsTheChangedTexts() throws Exception {
		start();
		run("join a", "op", "hold air", "/shield");
		String before = last();
		assertEquals(text("NeedShield"), before);
		// Writing config.yml alone changes nothing; the loaded texts stay in use until
		// reloadConfig.
		write("config.yml", "NeedShield: changed");
		run("/shield");
		assertEquals(before, last());
		run("/shield reloadConfig", "/shield");
		assertEquals("changed", last());
	}

	@Test
	void toBannerAddsABannerWithTheHeldDesign() throws Exception {
		start();
		run("join a", "op", "hold RED STRIPE_TOP WHITE BORDER BLACK", "/shield toBanner");
		assertEquals("[BANNER:0 [RED STRIPE_TOP WHITE BORDER BLACK]]", "" + server.player.getInventory().items);
	}

	@Test
	void pagesTurnAndAClickAppliesADesignForFree() throws Exception {
		// Twenty-seven BLACK designs fill page one in slots 0 to 26, so the 28th, RED, goes to
		// page two and slot 27 stays empty.
		String[] lines = Collections.nCopies(28, "BLACK").toArray(new String[0]);
		lines[27] = "RED";
		write("shields.dat", lines);
		start();
		run("join a", "perm shield", "hold", "/shield");
		assertEquals("null", slot(27));
		// Slot 35 turns the page; page two shows only RED and has no further page button at slot
		// 35.
		run("click 35");
		assertEquals("SHIELD:0 [RED]", slot(0));
		assertEquals("null", slot(1));
		assertEquals("null", slot(35));
		run("click 0");
		assertEquals("SHIELD:0 [RED]", hand());
		run("click 27");
		assertEquals("SHIELD:0 [BLACK]", slot(26));
	}

	@Test
	void aPublicDesignCostsThePriceUnlessFree() throws Exception {
		// Each player starts with 150 and a design costs 100, as the sign shows, so a's first
		// click leaves 50 and the second fails, keeping the first design in hand.
		start("vault", "150");
		run("join a", "perm shield", "hold", "/shield");
		assertEquals("SIGN:0 " + text("Info").replace("%price%", "100"), slot(30));
		run("click 0", "click 1");
		assertEquals(text("NeedMoney"), last());
		assertEquals(PREMADE0, hand());
		run("join b", "perm shield", "perm shield.freeShield", "hold", "/shield", "click 0", "click 1");
		assertEquals(PREMADE1, hand());
		assertTrue(server.player.messages.isEmpty());
	}

	@Test
	void theMakerBuildsNewPublicAndPersonalDesigns() throws Exception {
		start();
		// base RED (slot 2), dye WHITE (17), STRIPE_TOP (38), back to the dye, the preview (0) and BORDER (1) instead
		run("join a", "op", "hold", "/shield", "click 32", "click 2", "click 17", "click 38", "click 45", "click 0",
				"click 1");
		assertEquals("SIGN:0 " + text("InfoLayer") + 2, slot(18));
		run("click 53");
		assertEquals("SHIELD:0 [RED BORDER WHITE]", slot(5));
		// A private design left through slot 47 stores nothing: slot 46 stays empty and the create
		// button remains.
		run("click 53", "click 5", "click 47");
		assertEquals("null", slot(46));
		assertEquals("WORKBENCH:0 " + text("CreatePrivate"), slot(53));
		run("click 53", "click 5", "click 53", "close");
		assertEquals("BLUE\n", file("players/a.dat"));
	}

	@Test
	void aRightClickEditsOrDeletesADesignInPlace() throws Exception {
		write("players/a.dat", "RED", "BLUE");
		start();
		// a's RED gains a STRIPE_TOP WHITE layer and BLUE is deleted through slot 49; without
		// shield.editPublic, a right click on a public design only applies it.
		run("join a", "perm shield", "hold", "/shield", "rclick 46", "click 17", "click 38", "click 53", "rclick 47",
				"click 49", "rclick 0");
		assertEquals(PREMADE0, hand());
		// With shield.editPublic, slot 49 deletes the first public design, so the next right click
		// on slot 0 edits the one that was PREMADE1.
		run("perm shield.editPublic", "rclick 0", "click 49", "rclick 0", "click 17", "click 38", "click 53");
		assertEquals("SHIELD:0 [BLUE CROSS WHITE BORDER BLACK STRIPE_TOP WHITE]", slot(0));
		run("close");
		assertEquals("RED STRIPE_TOP WHITE\n", file("players/a.dat"));
	}

	@Test
	void closeWritesThePersonalListQuitDropsItAndStopWritesThePublicList() throws Exception {
		start();
		run("join a", "op", "hold", "/shield", "click 53", "click 2", "click 53", "close");
		assertEquals("RED\n", file("players/a.dat"));
		// a GUI that quit did not drop would be written when the next one opens
		run("/shield", "click 53", "click 5", "click 53", "quit", "join a", "/shield");
		// quit dropped the unsaved BLUE, so reopening wrote nothing and the file is unchanged.
		assertEquals("RED\n", file("players/a.dat"));
		run("hold GREEN", "/shield addtopublic", "click 53", "click 5", "click 53");
		// Stopping leaves no GUI open and writes both the public list in memory, ending in GREEN,
		// and the personal list built in the open GUI.
		server.stop();
		assertNull(server.player.open);
		assertTrue(file("shields.dat").endsWith("GREEN\n"));
		assertEquals("RED\nBLUE\n", file("players/a.dat"));
	}

	@Test
	void refusals() throws Exception {
		start();
		run("join a", "hold RED", "/shield");
		assertEquals(text("NoPermission"), last());
		run("perm shield");
		for (String command : new String[] { "add", "addtopublic", "toBanner", "reload", "save", "reloadConfig" }) {
			run("/shield " + command);
			assertEquals(text("NoPermission"), last(), command);
		}
		// shield.add covers only the player's own list, not another player's.
		run("perm shield.add", "/shield add b");
		assertEquals(text("NoPermission"), last());
		run("op", "hold air");
		for (String command : new String[] { "", " add", " addtopublic", " toBanner" }) {
			run("/shield" + command);
			assertEquals(text("NeedShield"), last(), command);
		}
		run("hold");
		for (String command : new String[] { "add", "addtopublic", "toBanner" }) {
			run("/shield " + command);
			assertEquals(text("NeedPatterns"), last(), command);
		}
		run("/shield frobnicate");
		// An unknown subcommand makes the command return false, so the usage from plugin.yml is
		// sent.
		assertTrue(last().startsWith("/shield, /shield add [player]"));
	}

	@Test
	void aPersonalListHoldsSevenDesigns() throws Exception {
		String[] seven = Collections.nCopies(7, "RED").toArray(new String[0]);
		write("players/a.dat", seven);
		write("players/b.dat", seven);
		write("players/c.dat", seven);
		start();
		run("join c", "perm shield", "perm shield.add", "hold", "/shield");
		assertEquals("null", slot(53));
		run("join a", "op", "hold BLUE", "/shield add", "/shield add b", "/shield add c");
		// The three adds, to a's own list, to offline b and to online c, each fail with ListFull
		// and leave the files as they were.
		assertEquals(List.of(text("ListFull"), text("ListFull"), text("ListFull")), server.player.messages);
		assertEquals(String.join("\n", seven) + "\n", file("players/a.dat"));
		assertEquals(String.join("\n", seven) + "\n", file("players/b.dat"));
	}

	@Test
	void badLinesAreSkippedAndNamesStayInThePlayersFolder() throws Exception {
		write("shields.dat", "RED", "PINKISH", "BLUE NOPE WHITE", "GREEN");
		write("x.dat", Collections.nCopies(7, "RED").toArray(new String[0]));
		start();
		// add ../x reports success, yet x.dat beside the players folder keeps its seven lines, so
		// the name does not reach outside players.
		run("join a", "op", "hold BLUE", "/shield add ../x", "/shield");
		assertEquals(text("ShieldAdded"), server.player.messages.get(0));
		assertEquals(String.join("\n", Collections.nCopies(7, "RED")) + "\n", file("x.dat"));
		// An unknown colour or pattern drops its whole line, so only RED and GREEN load.
		assertEquals("SHIELD:0 [RED]", slot(0));
		assertEquals("SHIELD:0 [GREEN]", slot(1));
		assertEquals("null", slot(2));
	}
}
