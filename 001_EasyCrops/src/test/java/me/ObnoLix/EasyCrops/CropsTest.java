/*
 * Shared JUnit checks for the EasyCrops plug-in. Each test writes a config.yml into a temporary
 * folder and starts the plug-in on a Server that plays one player in one world. It then feeds that
 * server input lines and compares the lines it prints. start must come before run or harvest,
 * since it creates the server they drive. Subclasses inherit every test and may override
 * harvestPermission or a single test.
 */
package me.ObnoLix.EasyCrops;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The harvest jobs that every part shares, run through the plug-in as the host starts it. Each
 * part's test class extends this one, so that its own listener is the one tested.
 */
abstract class CropsTest {
	/**
	 * Index-aligned with RIPE and UNRIPE: entry i of each array names the same crop.
	 */
	static final String[] CROPS = { "wheat", "potato", "carrot", "netherwart", "cocoabean" };
	/**
	 * Each entry is the type id and data that a click line sets on the block before the event
	 * fires.
	 */
	static final String[] RIPE = { "59 7", "142 7", "141 7", "115 3", "127 11" };
	static final String[] UNRIPE = { "59 6", "142 6", "141 6", "115 2", "127 7" };

	/**
	 * JUnit gives each test a fresh empty folder, which start and the plug-in both use as the data
	 * folder.
	 */
	@TempDir
	File folder;
	/**
	 * Filled by every server that start creates, so run clears it before each batch of input.
	 */
	final List<String> out = new ArrayList<>();
	Server server;

	/** The permission that lets a player harvest every crop in this part. */
	String harvestPermission() {
		// A part overrides this where it uses another permission, and the inherited tests then
		// grant that one.
		return "easycrops.all";
	}

	/** Starts the plug-in on the default config, each pair of edits replacing text in it. */
	void start(String... edits) throws Exception {
		Path config = folder.toPath().resolve("config.yml");
		// The config is written before load, so the plug-in's saveDefaultConfig finds a file and
		// keeps the edited text.
		Files.copy(getClass().getResourceAsStream("/config.yml"), config, StandardCopyOption.REPLACE_EXISTING);
		String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
		// Edits come as old/new pairs, and each pair replaces every occurrence; an odd count
		// throws at edits[i + 1].
		for (int i = 0; i < edits.length; i += 2) {
			text = text.replace(edits[i], edits[i + 1]);
		}
		Files.write(config, text.getBytes(StandardCharsets.UTF_8));
		// A new Server on each call, so permissions and the hand from an earlier start are gone,
		// as harvestNeedsPermission relies on.
		server = new Server(out::add);
		server.load(getClass().getClassLoader(), folder);
	}

	/**
	 * Returns only the lines printed by these inputs, copied so that a later run cannot change the
	 * result.
	 */
	List<String> run(String... lines) {
		out.clear();
		for (String line : lines) {
			server.run(line);
		}
		return new ArrayList<>(out);
	}

	/**
	 * Builds the two lines the server prints after every click. The block prints as typeId:data,
	 * so "59 7" gives "block: 59:7".
	 */
	static List<String> untouched(String block, String hand) {
		return asList("block: " + block.replace(' ', ':'), "hand: " + hand);
	}

	/** Harvests a crop with a new hoe each time, checking the sound and the block left; gives the drops. */
	List<String> harvest(int times, String crop, String sound, String left) {
		List<String> drops = new ArrayList<>();
		for (int i = 0; i < times; i++) {
			// A fresh hoe at damage 0 each time, so the hand line after the click must read damage
			// 1.
			List<String> lines = run("hand WOOD_HOE", "click RIGHT_CLICK_BLOCK " + crop);
			assertEquals("sound: " + sound, lines.get(0));
			assertEquals(untouched(left, "WOOD_HOE 1"), lines.subList(lines.size() - 2, lines.size()));
			// The lines between the sound and the final block and hand lines are the drops.
			drops.addAll(lines.subList(1, lines.size() - 2));
		}
		return drops;
	}

	/** Each item dropped, with the amounts it came in. */
	static String ranges(List<String> drops) {
		// Sorted map and sets keep the string stable: "drop: 3 INK_SACK:3" adds 3 under
		// INK_SACK:3, which prints as {INK_SACK:3=[3]}.
		Map<String, Set<Integer>> ranges = new TreeMap<>();
		for (String drop : drops) {
			String[] words = drop.split(" ");
			ranges.computeIfAbsent(words[2], item -> new TreeSet<>()).add(Integer.parseInt(words[1]));
		}
		return ranges.toString();
	}

	@Test
	void harvestsRipeCropsInRandomAmounts() throws Exception {
		start();
		run("perm " + harvestPermission());
		// A SEEDS amount of 0 is still printed as a drop, and 200 harvests are expected to reach
		// every amount from 0 to 3.
		assertEquals("{SEEDS=[0, 1, 2, 3], WHEAT=[1]}", ranges(harvest(200, "59 7", "STEP_GRAVEL", "59 0")));
		assertEquals("{CARROT_ITEM=[1, 2, 3]}", ranges(harvest(100, "141 7", "STEP_GRAVEL", "141 0")));
		assertEquals("{NETHER_STALK=[2, 3]}", ranges(harvest(100, "115 3", "DIG_STONE", "115 0")));
		assertEquals("{INK_SACK:3=[3]}", ranges(harvest(1, "127 11", "DIG_WOOD", "127 3")));
	}

	@Test
	void potatoesGiveOneToThreeAndRarelyAPoisonousOne() throws Exception {
		start();
		run("perm " + harvestPermission());
		// The bounds accept 101 to 299 poisonous potatoes in 10000 harvests, about 1 to 3 percent.
		List<String> drops = harvest(10000, "142 7", "STEP_GRAVEL", "142 0");
		assertEquals("{POISONOUS_POTATO=[1], POTATO_ITEM=[1, 2, 3]}", ranges(drops));
		int poisonous = Collections.frequency(drops, "drop: 1 POISONOUS_POTATO");
		assertTrue(poisonous > 100 && poisonous < 300, poisonous + " poisonous potatoes in 10000 harvests");
	}

	@Test
	void unripeCropsAndOtherClicksDoNothing() throws Exception {
		start();
		run("perm " + harvestPermission(), "hand WOOD_HOE");
		for (int i = 0; i < CROPS.length; i++) {
			// Damage stays 0 throughout, so no unripe click and no click other than a right click
			// on a block may wear the hoe.
			assertEquals(untouched(UNRIPE[i], "WOOD_HOE 0"), run("click RIGHT_CLICK_BLOCK " + UNRIPE[i]));
			for (String action : asList("LEFT_CLICK_BLOCK", "RIGHT_CLICK_AIR", "LEFT_CLICK_AIR", "PHYSICAL")) {
				assertEquals(untouched(RIPE[i], "WOOD_HOE 0"), run("click " + action + " " + RIPE[i]));
			}
		}
		// From here on, every click is cancelled before listeners see it, so even ripe crops must
		// stay as they are.
		run("guard");
		for (String crop : RIPE) {
			assertEquals(untouched(crop, "WOOD_HOE 0"), run("click RIGHT_CLICK_BLOCK " + crop));
		}
	}

	@Test
	void disabledCropsDoNothing() throws Exception {
		// Every occurrence of "enabled: true" is switched off, so no crop may be harvested.
		start("enabled: true", "enabled: false");
		run("perm " + harvestPermission(), "hand WOOD_HOE");
		for (String crop : RIPE) {
			assertEquals(untouched(crop, "WOOD_HOE 0"), run("click RIGHT_CLICK_BLOCK " + crop));
		}
	}

	@Test
	void aHoeIsNeededAndWornUntilItBreaks() throws Exception {
		start();
		run("perm " + harvestPermission(), "hand AIR");
		for (String crop : RIPE) {
			assertEquals(untouched(crop, "AIR 0"), run("click RIGHT_CLICK_BLOCK " + crop));
		}
		// Each entry is a hoe name and the damage at which it breaks, and hoe i is tried on crop
		// i. For example, a WOOD_HOE at 57 wears to 58, and one at 58 breaks.
		String[] hoes = { "WOOD_HOE 59", "STONE_HOE 131", "IRON_HOE 250", "GOLD_HOE 32", "DIAMOND_HOE 1561" };
		for (int i = 0; i < hoes.length; i++) {
			String hoe = hoes[i].split(" ")[0];
			int limit = Integer.parseInt(hoes[i].split(" ")[1]);
			List<String> worn = run("hand " + hoe + " " + (limit - 2), "click RIGHT_CLICK_BLOCK " + RIPE[i]);
			assertEquals("hand: " + hoe + " " + (limit - 1), worn.get(worn.size() - 1));
			List<String> broken = run("hand " + hoe + " " + (limit - 1), "click RIGHT_CLICK_BLOCK " + RIPE[i]);
			assertEquals("sound: ITEM_BREAK", broken.get(0));
			// More than four lines is taken to mean that drops were printed between the break
			// sound and the closing block and hand lines.
			assertTrue(broken.size() > 4, "the crop is still harvested: " + broken);
			// A broken hoe empties the hand, which the Player prints as an AIR stack at damage 0.
			assertEquals("hand: AIR 0", broken.get(broken.size() - 1));
		}
	}

	@Test
	void anyItemHarvestsAndNothingWearsWithCanUseAnything() throws Exception {
		start("canuseanything: false", "canuseanything: true");
		run("perm " + harvestPermission(), "hand AIR");
		for (String crop : RIPE) {
			List<String> lines = run("click RIGHT_CLICK_BLOCK " + crop);
			assertTrue(lines.get(1).startsWith("drop: "), lines.toString());
		}
		// Wheat prints a sound, WHEAT and SEEDS drops and the block line, so index 4 is the hand
		// line, still at damage 5.
		assertEquals("hand: WOOD_HOE 5", run("hand WOOD_HOE 5", "click RIGHT_CLICK_BLOCK 59 7").get(4));
	}

	@Test
	void aFixedAmountGivesThatManyOfEachDrop() throws Exception {
		start("amount: 0", "amount: 2");
		run("perm " + harvestPermission());
		// Replacing "amount: 0" with 2 turns the random amounts above into exactly two of every
		// drop, poisonous potato included.
		assertEquals("{SEEDS=[2], WHEAT=[2]}", ranges(harvest(1, "59 7", "STEP_GRAVEL", "59 0")));
		assertEquals("{POISONOUS_POTATO=[2], POTATO_ITEM=[2]}", ranges(harvest(1, "142 7", "STEP_GRAVEL", "142 0")));
		assertEquals("{CARROT_ITEM=[2]}", ranges(harvest(1, "141 7", "STEP_GRAVEL", "141 0")));
		assertEquals("{NETHER_STALK=[2]}", ranges(harvest(1, "115 3", "DIG_STONE", "115 0")));
		assertEquals("{INK_SACK:3=[2]}", ranges(harvest(1, "127 9", "DIG_WOOD", "127 1")));
	}

	@Test
	void harvestNeedsPermission() throws Exception {
		String[] names = { "wheat", "potatoes", "carrots", "nether wart", "cocoa beans" };
		start();
		run("hand WOOD_HOE");
		for (int i = 0; i < CROPS.length; i++) {
			List<String> denied = run("click RIGHT_CLICK_BLOCK " + RIPE[i]);
			assertEquals("message: §cYou may not harvest " + names[i] + ".", denied.get(0));
			// The same hoe wears once for each crop already allowed, so at crop i its damage is i.
			assertEquals(untouched(RIPE[i], "WOOD_HOE " + i), denied.subList(1, 3));
			run("perm easycrops." + CROPS[i]);
			assertTrue(run("click RIGHT_CLICK_BLOCK " + RIPE[i]).get(1).startsWith("drop: "));
		}
		// A second start gives a new server without permissions; with the message off, a denied
		// click prints only the usual two lines.
		start("permdenymessage: true", "permdenymessage: false");
		run("hand WOOD_HOE");
		for (String crop : RIPE) {
			assertEquals(untouched(crop, "WOOD_HOE 0"), run("click RIGHT_CLICK_BLOCK " + crop));
		}
	}
}
