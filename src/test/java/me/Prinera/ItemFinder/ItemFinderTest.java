/*
 * Drives ItemFinder end to end through the console-scripted Server. Each test feeds it lines such
 * as join, block, hold, ender, sneak, tick, tab or a slash command, then checks what was printed
 * along with ItemFinder's static maps and flags. start builds a fresh Server over the same
 * temporary plugins folder, so one test can restart the plugin to reread config.yml. to() picks
 * one recipient's messages out of the shared output by their bracketed name prefix. resetState
 * must run first in every test because that static state outlives any one server.
 */
package me.Prinera.ItemFinder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import standin.UpdateApi;

/** Runs the plugin as the stand-in server loads it (plugin.yml from the classpath) and drives it with console lines. */
class ItemFinderTest {
	/**
	 * Assertions compare whole lines, so these texts must match the plugin's messages character
	 * for character.
	 */
	private static final String NO_PERMISSION = "You do not have permission to run this command!";
	private static final String SYNTAX = "Correct syntax: /if <subcommand> <argument if nescecary>";

	/**
	 * JUnit gives each test its own empty folder, so config.yml never carries over between tests,
	 * yet every start within one test shares it.
	 */
	@TempDir
	File plugins;
	/**
	 * The Server's output consumer appends here, so player messages, console messages, particle
	 * lines and log records all land in one ordered list.
	 */
	final List<String> out = new ArrayList<>();
	Server server;

	@BeforeEach
	void resetState() {
		// ItemFinder keeps its state in static fields, which outlive each server.
		ItemFinder.sneaking.clear();
		ItemFinder.locations.clear();
		ItemFinder.toggled.clear();
		ItemFinder.searchEmpty.clear();
		ItemFinder.radii.clear();
		// A test that fails midway could otherwise leave an override switched on for the tests
		// after it.
		ItemFinder.overridePlayerToggle = false;
		ItemFinder.overrideAirSearch = false;
		// Nothing listens on port 1: the update check fails at once unless a test points it elsewhere.
		System.setProperty("itemfinder.update-url", "http://127.0.0.1:1/legacy/update.php?resource=");
	}

	/** Starts a new server with the plugin and runs the lines; out holds what it printed since. */
	void start(String... lines) throws Exception {
		// Clearing first means out.get(0) and to() see only what this server printed.
		out.clear();
		// Building the Server points the static Bukkit calls at it, so the plugin always talks to
		// the newest one.
		server = new Server(plugins, out::add);
		server.enable(getClass().getClassLoader());
		run(lines);
	}

	void run(String... lines) {
		for (String line : lines) server.run(line);
	}

	/** The messages sent to one player, or to CONSOLE, in order. */
	List<String> to(String name) {
		// The prefix "[" + name + "] " is name.length() + 3 characters long: for Alex, "[Alex] "
		// is 7 characters and the message starts at index 7.
		return out.stream().filter(line -> line.startsWith("[" + name + "] "))
				.map(line -> line.substring(name.length() + 3)).collect(Collectors.toList());
	}

	Location at(double x, double y, double z) {
		// Needs at least one joined player, or next() throws NoSuchElementException; all players
		// share the server's one world, so whichever comes first serves.
		return new Location(Bukkit.getOnlinePlayers().iterator().next().getWorld(), x, y, z);
	}

	@Test
	void startSavesConfigReadsRadiusAndRegisters() throws Exception {
		start("join Alex", "Alex /if", "tab Alex /if h");
		assertTrue(Files.readString(new File(plugins, "ItemFinder/config.yml").toPath()).contains("radius: 5"));
		assertEquals(List.of(SYNTAX, "completions: help"), to("Alex"));
		assertEquals(1, ItemFinder.toggled.size());

		// The restarts below reuse the same plugins folder, so onEnable reads this rewritten file
		// rather than writing the default again.
		Files.writeString(new File(plugins, "ItemFinder/config.yml").toPath(), "radius: 3");
		start();
		assertEquals(3, ItemFinder.radius);
		Files.writeString(new File(plugins, "ItemFinder/config.yml").toPath(), "radius: -2");
		start();
		assertEquals(5, ItemFinder.radius);
		assertTrue(out.contains("[ItemFinder] You did not fill out the x radius properly! Defaulting to 5!"));
	}

	@Test
	void joinStartsSearchingAtMaxAndQuitDropsEverything() throws Exception {
		start("/if setmax 3", "join Alex", "op Alex", "Alex /if searchempty");
		// setmax ran before anyone joined, so Alex's radius of 3 shows a join takes the current
		// max, not the configured 5.
		assertEquals(List.of(3), List.copyOf(ItemFinder.radii.values()));
		assertEquals(1, ItemFinder.toggled.size());
		// Sneaking first fills sneaking and locations, so the quit has entries in every map to
		// drop.
		run("sneak Alex", "quit Alex");
		assertTrue(ItemFinder.locations.isEmpty() && ItemFinder.toggled.isEmpty() && ItemFinder.searchEmpty.isEmpty()
				&& ItemFinder.radii.isEmpty() && ItemFinder.sneaking.isEmpty());
	}

	@Test
	void sneakMarksAirBesideContainersHoldingTheItemPastALectern() throws Exception {
		start("join Alex", "block -2 64 0 LECTERN", "block 2 64 0 CHEST DIAMOND", "block 3 64 0 STONE",
				"block 0 64 3 BARREL DIRT", "block 6 64 0 CHEST DIAMOND", "hold Alex DIAMOND", "sneak Alex");
		// Alex stands at (0.5, 64, 0.5). The chest at (2, 64, 0) gives one point per air
		// neighbour: west at x 1.5, z 1.5 and -0.5, above at y 65.5 and below at y 63. The stone
		// at x 3 leaves east unmarked. The barrel holds only dirt, the lectern adds nothing and
		// does not stop the scan, and the chest at x 6 stays unmarked at the default radius of 5.
		assertEquals(Set.of(at(1.5, 64, 0.5), at(2.5, 65.5, 0.5), at(2.5, 63, 0.5), at(2.5, 64, 1.5), at(2.5, 64, -0.5)),
				ItemFinder.locations.get("Alex"));
		run("sneak Alex");
		// Sneaking again removes the entry itself, so the result is null rather than an empty set.
		assertNull(ItemFinder.locations.get("Alex"));
	}

	@Test
	void enderChestsAreMarkedWhenThePlayersOwnHoldsTheItem() throws Exception {
		start("join Alex", "block 0 64 3 ENDER_CHEST", "block 0 60 -3 ENDER_CHEST", "hold Alex DIAMOND", "sneak Alex");
		// With Alex's own ender chest empty, the key is present but its set is empty.
		assertTrue(ItemFinder.locations.get("Alex").isEmpty());
		run("sneak Alex", "ender Alex DIAMOND", "sneak Alex");
		// Each ender chest gets a single point 2 above its block centre rather than points on its
		// sides: (0, 64, 3) gives (0.5, 66, 3.5) and (0, 60, -3) gives (0.5, 62, -2.5).
		assertEquals(Set.of(at(0.5, 66, 3.5), at(0.5, 62, -2.5)), ItemFinder.locations.get("Alex"));
	}

	@Test
	void emptyHandMarksContainersWithAFreeSlotOnlyWhenSearchingEmpty() throws Exception {
		// Twenty-seven dirt fill all 27 slots, so this chest has no free slot and must stay
		// unmarked.
		start("join Alex", "op Alex", "block 2 64 0 CHEST" + " DIRT".repeat(27), "block 0 64 3 ENDER_CHEST",
				"block -2 64 0 BARREL", "sneak Alex");
		assertTrue(ItemFinder.locations.get("Alex").isEmpty());
		run("sneak Alex", "Alex /if searchempty", "sneak Alex");
		// The empty barrel at x -2 has centre -1.5, so its neighbours sit at x -0.5 and -2.5, y
		// 65.5 and 63, and z 1.5 and -0.5. The empty ender chest gets its one point above.
		assertEquals(Set.of(at(0.5, 66, 3.5), at(-0.5, 64, 0.5), at(-2.5, 64, 0.5), at(-1.5, 65.5, 0.5),
				at(-1.5, 63, 0.5), at(-1.5, 64, 1.5), at(-1.5, 64, -0.5)), ItemFinder.locations.get("Alex"));
	}

	@Test
	void onlyTheSneakingPlayerSeesParticlesEverySecondTick() throws Exception {
		start("join Alex", "join Bob", "block 2 64 0 CHEST DIAMOND", "hold Alex DIAMOND", "hold Bob DIAMOND",
				"sneak Alex", "tick 3");
		// tick 3 covers ticks 0, 1 and 2. Twelve lines match the chest's 6 air neighbours drawn on
		// two of those ticks.
		assertEquals(12, out.stream().filter(line -> line.startsWith("Alex sees REDSTONE at ")).count());
		assertTrue(out.contains("Alex sees REDSTONE at 1.5, 64.0, 0.5"));
		// Bob holds the item too but never sneaks, so nothing is drawn for him.
		assertFalse(out.stream().anyMatch(line -> line.startsWith("Bob sees")));
	}

	@Test
	void commandsRefusedWithoutPermissionAndPlayerCommandsFromTheConsole() throws Exception {
		start("join Bob", "Bob /if toggle", "Bob /if setrange 3", "Bob /if searchempty", "Bob /if forcetoggle true",
				"Bob /if setmax 3", "Bob /if forceemptysearch true", "/if toggle", "/if setrange 3", "/if searchempty");
		// All six subcommands check permission before anything else, so an unprivileged player
		// gets one refusal each.
		assertEquals(Collections.nCopies(6, NO_PERMISSION), to("Bob"));
		// Toggle, setrange and searchempty need a player; the console holds every permission, so
		// this refusal is the only one it gets.
		assertEquals(Collections.nCopies(3, "You must be a player to run this command!"), to("CONSOLE"));
	}

	@Test
	void toggleFlipsAndIsRefusedWhileForcedWithoutBypass() throws Exception {
		start("join Alex", "perm Alex itemfinder.player.toggle", "sneak Alex", "Alex /if toggle", "sneak Alex", "Alex /if toggle",
				"/if forcetoggle true", "Alex /if toggle", "perm Alex itemfinder.admin.force.bypass", "Alex /if toggle");
		// The forcetoggle notice reaches Alex although the console sent it, and the bypass
		// permission lets the last toggle through while forcing stays on.
		assertEquals(List.of("Locator set to false", "Locator set to true",
				"Operators have disabled toggling for chest searching. It is set to on",
				"Operators currently have toggling disabled!", "Locator set to false"), to("Alex"));
		assertTrue(ItemFinder.sneaking.isEmpty() && !ItemFinder.locations.containsKey("Alex"));
	}

	@Test
	void setRangeFallsBackToMaxOutsideBoundsOrForNonNumbers() throws Exception {
		start("join Alex", "perm Alex itemfinder.player", "Alex /if setrange 3", "Alex /if setrange x",
				"Alex /if setrange 0", "Alex /if setrange");
		// A missing argument is handled like a non-number. Both that case and 0, which is below
		// the bound of 1, fall back to the max of 5 and still confirm with "Radius set to 5".
		assertEquals(List.of("Radius set to 3", "This must be an integer! Setting radius to default of 5!",
				"Radius set to 5", "Your radius was outside the bounds of 1 and 5, defaulting to 5", "Radius set to 5",
				"This must be an integer! Setting radius to default of 5!", "Radius set to 5"),
				to("Alex"));
	}

	@Test
	void searchEmptyFlips() throws Exception {
		start("join Alex", "perm Alex itemfinder.player.searchempty", "Alex /if searchempty", "Alex /if searchempty");
		assertEquals(List.of("Searching for empty chests set to true", "Searching for empty chests set to false"),
				to("Alex"));
	}

	@Test
	void forceToggleForcesOnOffAndLifts() throws Exception {
		start("join Alex", "join Bob", "op Alex", "Alex /if toggle", "Alex /if forcetoggle true");
		// Alex had toggled himself off, so 2 entries mean forcing on re-added him alongside Bob.
		assertEquals(2, ItemFinder.toggled.size());
		run("/if forcetoggle false", "join Carl");
		// Forcing off keeps the override flag set and empties toggled, and Carl, joining
		// meanwhile, is not added.
		assertTrue(ItemFinder.overridePlayerToggle && ItemFinder.toggled.isEmpty());
		run("/if forcetoggle off", "/if forcetoggle maybe");
		assertFalse(ItemFinder.overridePlayerToggle);
		// The first line reached the console because Alex's forcetoggle notice is broadcast;
		// "maybe" is neither true, false nor off, so it gets the syntax line.
		assertEquals(List.of("Operators have disabled toggling for chest searching. It is set to on",
				"Operators have disabled toggling for chest searching. It is set to off",
				"Operators have enabled toggling for chest searches!", "Correct syntax: /if forcetoggle <true/false/off>"),
				to("CONSOLE"));
	}

	@Test
	void setMaxLowersOnlyLargerRadiiAndRefusesNonNumbers() throws Exception {
		start("join Alex", "join Bob", "op Alex", "Alex /if setrange 2", "/if setmax 3", "/if setmax x");
		assertEquals(3, ItemFinder.radius);
		// Only radii above the new max are lowered: Alex keeps 2 and Bob drops from 5 to 3, and
		// only Bob is told.
		assertEquals(Set.of(2, 3), Set.copyOf(ItemFinder.radii.values()));
		assertEquals(List.of("Radius set to 2"), to("Alex"));
		assertEquals(List.of("Operators have changed the max search radius to 3. Adjusting your radius to match"), to("Bob"));
		assertEquals(List.of("Operation complete. Take caution, this change is only temporary", "Must be a number!"),
				to("CONSOLE"));
	}

	@Test
	void forceEmptySearchForcesOnOffAndLiftsWithBypass() throws Exception {
		start("join Alex", "join Bob", "perm Bob itemfinder.player.searchempty", "/if forceemptysearch true",
				"Bob /if searchempty", "perm Bob itemfinder.admin.searchempty.bypass", "Bob /if searchempty", "join Carl");
		assertEquals(List.of("Operators have disabled toggling for empty chest searching. It is set to on",
				"Operators currently have toggling disabled!", "Searching for empty chests set to false"), to("Bob"));
		// Bob's bypass took him out again, and Carl, joining while empty search is forced on, came
		// in, leaving Alex and Carl.
		assertEquals(2, ItemFinder.searchEmpty.size());
		run("/if forceemptysearch false");
		assertTrue(ItemFinder.overrideAirSearch && ItemFinder.searchEmpty.isEmpty());
		run("/if forceemptysearch off", "/if forceemptysearch x");
		assertFalse(ItemFinder.overrideAirSearch);
		assertTrue(out.contains("[CONSOLE] Correct syntax: /if forceemptysearch <true/false/off>"));
	}

	@Test
	void helpListsTheSubcommandsTheSenderMayUse() throws Exception {
		start("join Alex", "join Bob", "op Alex", "perm Bob itemfinder.player.setrange", "Alex /if help", "Bob /if help");
		// An op passes every permission check, so Alex gets the header plus a line for each
		// subcommand.
		assertEquals(6, to("Alex").size());
		assertEquals(List.of("ItemFinder Commands", "/if setrange <number>: sets searching range"), to("Bob"));
	}

	@Test
	void noOrUnknownSubcommandGetsTheSyntaxUnderEitherLabel() throws Exception {
		start("join Alex", "Alex /itemfinder", "Alex /if unknown");
		// The plugin.yml alias itemfinder reaches the same executor, and both a bare command and
		// an unknown subcommand get the syntax line.
		assertEquals(List.of(SYNTAX, SYNTAX), to("Alex"));
	}

	@Test
	void tabCompletesSubcommandsAndForceValues() throws Exception {
		start("join Alex", "tab Alex /if f", "tab Alex /if forceemptysearch O", "tab Alex /if setmax ");
		// "setmax " splits with a trailing empty word, so args is ["setmax", ""]. No options exist
		// for it, and the empty list joins to nothing after "completions: ".
		assertEquals(List.of("completions: forcetoggle forceemptysearch", "completions: off", "completions: "), to("Alex"));
	}

	@Test
	void updateCheckComparesTheApisVersionWithPluginYml() throws Exception {
		start();
		// The update line comes before the server's Enabled line, so the check has finished by the
		// time enable returns.
		assertTrue(out.get(0).startsWith("[ItemFinder] Cannot look for updates: "));
		assertEquals("[ItemFinder] You are up to date", startAgainstUpdateApi("1.0"));
		// An API answering 1.0 reads as up to date and 1.1 as newer.
		assertEquals("[ItemFinder] There is a new version availible!", startAgainstUpdateApi("1.1"));
	}

	/** Starts the plugin against a stand-in update API that answers version; returns the first line logged. */
	String startAgainstUpdateApi(String version) throws Exception {
		// Port 0 lets the system pick a free port, which getAddress() then reports for the URL
		// below.
		HttpServer api = UpdateApi.start(0, "88777", version);
		try {
			System.setProperty("itemfinder.update-url",
					"http://127.0.0.1:" + api.getAddress().getPort() + "/legacy/update.php?resource=");
			start();
			return out.get(0);
		} finally {
			// Stopping in finally frees the port even when start throws. The property left behind
			// is reset by resetState before the next test.
			api.stop(0);
		}
	}
}
