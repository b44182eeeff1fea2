/*
 * Drives the plugin through the stubbed Bukkit server with typed lines, then checks block ids in
 * the world, the player's messages and the player's metadata. Each test starts from loadAndJoin.
 * The run, id and last helpers wrap the server's line runner, the world lookup and the newest
 * message. inBox builds the selection box that the area-command tests share.
 */
package net.Cyvator.brushes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TheBrushesPluginTest {
	/**
	 * JUnit 5 makes a new test instance per test by default, so each test gets a fresh world,
	 * player and message list.
	 */
	private final Server server = new Server();
	private final Player player = server.player;
	private TheBrushesPlugin plugin;

	@BeforeEach
	void loadAndJoin() throws ReflectiveOperationException {
		// The plugin is enabled before the join so that its listeners are registered when the join
		// event fires.
		plugin = (TheBrushesPlugin) server.load();
		player.permissions.add("brushes.basic");
		server.join(player);
	}
	private void run(String... lines) {
		for (String line : lines) {
			server.run(line);
		}
	}
	private int id(int x, int y, int z) {
		return server.world.getBlockTypeIdAt(x, y, z);
	}
	private String last(List<String> messages) {
		return messages.get(messages.size() - 1);
	}
	/** Block 7 at 1 1 1 in a box of point 1 at 2 2 2 and point 2 at 0 0 0 (the larger corner first), then the lines. */
	private void inBox(String... lines) {
		// The box spans 0 to 2 on each axis, 27 blocks, and only its middle one, 1 1 1, is not
		// air.
		run("place 1 1 1 7", "tp 2 2 2", "/brush select-player 1", "tp 0 0 0", "/brush select-player 2");
		run(lines);
	}

	@Test
	void loadsAndJoinsWithNoBrush() throws ReflectiveOperationException {
		assertEquals("TheBrushes", plugin.getDescription().getName());
		// The join handler gives point 1 a y of -1 before any selection.
		assertEquals(-1, player.getMetadata("BrushSel1y").get(0).asInt());
		run("place 0 5 0 4", "place 1 5 0 4", "break 1 5 0");
		assertEquals(4, id(0, 5, 0));
		assertEquals(0, id(0, 4, 0));
		assertEquals(0, id(1, 5, 0));
		Server late = new Server();
		late.join(late.player);
		// Loaded after the join, the plugin never saw this player join, and its fill answers with
		// the usage text.
		late.load();
		late.player.permissions.add("brushes.basic");
		late.run("/brush fill 9");
		assertTrue(last(late.player.messages).startsWith("/brush drop|big"));
	}

	@Test
	void refusesConsoleUnpermittedAndBareCommand() {
		// The console's drop, the drop without permission and the bare /brush all get the usage
		// text, so the player counts two. The final place shows that no drop brush was set.
		run("console /brush drop", "perm off", "/brush drop", "perm on", "/brush", "place 0 5 0 4");
		assertTrue(last(server.console.messages).startsWith("/brush drop|big"));
		assertEquals(2, player.messages.stream().filter(m -> m.startsWith("/brush drop|big")).count());
		assertEquals(0, id(0, 4, 0));
	}

	@Test
	void dropPlaceFillsColumnDownToBlockAboveYZero() {
		// A place at 0 5 0 fills down to y 2 and stops on the 7 at y 1. A place at 1 3 0 over air
		// fills y 3, 2 and 1 but leaves y 0.
		run("place 0 1 0 7", "/brush drop", "place 0 5 0 4", "place 1 3 0 4");
		assertEquals("Dropper initalized.", player.messages.get(0));
		assertEquals(4, id(0, 2, 0));
		assertEquals(7, id(0, 1, 0));
		assertEquals(4, id(1, 1, 0));
		assertEquals(0, id(1, 0, 0));
		assertTimeoutPreemptively(Duration.ofSeconds(10), () -> run("place 2 0 0 4"));
		assertEquals(0, id(2, -1, 0));
	}

	@Test
	void dropBreakRemovesRunOfSameType() {
		// The break at 0 4 0 clears the 4s at y 4 to 2 and stops at the 7. The break at 1 2 0
		// clears y 2 and 1 but leaves the 4 at y 0.
		run("place 0 1 0 7", "place 0 2 0 4", "place 0 3 0 4", "place 0 4 0 4", "place 1 0 0 4", "place 1 1 0 4", "place 1 2 0 4", "/brush drop", "break 0 4 0", "break 1 2 0");
		assertEquals(0, id(0, 2, 0));
		assertEquals(7, id(0, 1, 0));
		assertEquals(0, id(1, 1, 0));
		assertEquals(4, id(1, 0, 0));
	}

	@Test
	void bigPlaceFillsAirNeighboursOnly() {
		// Of the six neighbours of 0 5 0, five are air and get 4, while the sixth, 1 5 0, keeps
		// its 7.
		run("place 1 5 0 7", "/brush big", "place 0 5 0 4");
		for (int[] p : new int[][] {{-1, 5, 0}, {0, 6, 0}, {0, 4, 0}, {0, 5, 1}, {0, 5, -1}}) {
			assertEquals(4, id(p[0], p[1], p[2]));
		}
		assertEquals(7, id(1, 5, 0));
	}

	@Test
	void bigBreakClearsBlockAndNeighbours() {
		run("place 1 5 0 7", "place 0 6 0 7", "place 0 5 -1 7", "/brush big", "break 0 5 0");
		assertEquals(0, id(1, 5, 0) + id(0, 6, 0) + id(0, 5, -1));
	}

	@Test
	void resetActsPlainly() {
		run("/brush drop", "/brush reset", "place 0 5 0 4", "place 0 4 0 4", "break 0 5 0");
		assertEquals("Brushes reset.", player.messages.get(1));
		assertEquals(0, id(0, 3, 0));
		assertEquals(4, id(0, 4, 0));
	}

	@Test
	void selectTakesBrokenBlockAndRightClickedBlockWithStoneAxe() {
		// Holding item 1, the break goes through. Holding 275, the break is cancelled, the block
		// stays and point 1 is set.
		run("/brush select", "place 3 3 3 1", "hold 1", "break 3 3 3", "place 3 3 3 1", "hold 275", "break 3 3 3");
		assertEquals("Slection [1] at 3, 3, 3.", last(player.messages));
		assertEquals(1, id(3, 3, 3));
		// Looking along +x from 0 0 0, the eye at y 1.62 floors to 1, so the sight line hits 5 1
		// 0. Only the right click with item 275 selects it.
		run("place 5 1 0 1", "look 1 0 0", "click left", "hold 1", "click right");
		assertEquals(2, player.messages.size());
		run("hold 275", "click right");
		assertEquals("Slection [2] at 5, 1, 0.", last(player.messages));
		assertEquals(3, plugin.getMetadata(player, "BrushSel1y", plugin));
		assertEquals(5, plugin.getMetadata(player, "BrushSel2x", plugin));
	}

	@Test
	void selectPlayerTakesStandingBlock() {
		run("tp 2 3 4", "/brush select-player 1", "tp -1 0 1", "/brush select-player 2", "/brush select-player 3");
		assertEquals(2, player.messages.size());
		assertEquals("Selected point 2", last(player.messages));
		assertEquals(4, plugin.getMetadata(player, "BrushSel1z", plugin));
		assertEquals(-1, plugin.getMetadata(player, "BrushSel2x", plugin));
	}

	@Test
	void deselectStopsAreaCommands() {
		inBox("/brush deselect", "/brush fill 9");
		assertEquals("Selection cancelled!", player.messages.get(2));
		assertTrue(last(player.messages).startsWith("/brush drop|big"));
		assertEquals(0, id(0, 0, 0));
	}

	@Test
	void fillChangesOnlyAirOfBox() {
		inBox("/brush fill 9");
		assertEquals(7, id(1, 1, 1));
		assertEquals(9, id(0, 0, 0));
		assertEquals(9, id(2, 2, 2));
		assertEquals(0, id(3, 2, 2));
		// With 1 1 1 cleared, a non-number id makes the command throw, which the stub server turns
		// into its internal-error message.
		run("place 1 1 1 0", "/brush fill x");
		assertEquals("An internal error occurred while attempting to perform this command", last(player.messages));
	}

	@Test
	void replaceChangesOnlyFromType() {
		inBox("place 0 0 0 5", "/brush replace 7 3");
		assertEquals(3, id(1, 1, 1));
		assertEquals(5, id(0, 0, 0));
		assertEquals(0, id(2, 2, 2));
	}

	@Test
	void fillAllChangesWholeBox() {
		inBox("/brush fill-all 9");
		assertEquals(9, id(1, 1, 1));
		assertEquals(9, id(2, 0, 2));
		assertEquals(0, id(3, 0, 0));
	}

	@Test
	void deleteClearsBox() {
		inBox("place 2 2 2 5", "place 3 3 3 5", "/brush delete");
		assertEquals(0, id(1, 1, 1) + id(2, 2, 2));
		assertEquals(5, id(3, 3, 3));
	}

	@Test
	void aliasReachesBrush() {
		// The usage text has <command> replaced by the typed label, here b.
		run("/b drop", "place 0 2 0 4", "/b");
		assertEquals(4, id(0, 1, 0));
		assertTrue(last(player.messages).startsWith("/b drop|big"));
	}

	@Test
	void getMetadataGivesPluginsValueOrEmpty() {
		run("/brush big");
		assertEquals("Big", plugin.getMetadata(player, "BrushCurrent", plugin));
		assertEquals("", plugin.getMetadata(player, "BrushNone", plugin));
	}
}
