/*
 * Checks that belong to this part only. The default config must be copied only when the data
 * folder has none. The easycrops command must reload an edited config only for a player holding
 * easycrops.reload. With amountperm on, per-crop amount permissions must set how many of each drop
 * fall.
 */
package me.ObnoLix.EasyCrops;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;

class EasyCrops001Test extends CropsTest {
	@Test
	void startWritesTheDefaultConfigOnlyWhereNoneIs() throws Exception {
		Path config = folder.toPath().resolve("config.yml");
		new Server(out::add).load(getClass().getClassLoader(), folder);
		// Load alone must write the bundled config byte for byte, and after the file is rewritten,
		// a second load must keep the new text.
		assertArrayEquals(Files.readAllBytes(Paths.get(getClass().getResource("/config.yml").toURI())), Files.readAllBytes(config));
		Files.write(config, "settings: {}\n".getBytes(StandardCharsets.UTF_8));
		new Server(out::add).load(getClass().getClassLoader(), folder);
		assertEquals("settings: {}\n", new String(Files.readAllBytes(config), StandardCharsets.UTF_8));
	}

	@Test
	void reloadAppliesTheChangedConfigForWhoMayReload() throws Exception {
		start();
		run("perm easycrops.all", "hand WOOD_HOE");
		assertEquals("drop: 1 WHEAT", run("click RIGHT_CLICK_BLOCK 59 7").get(1));
		Path config = folder.toPath().resolve("config.yml");
		String text = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
		Files.write(config, text.replace("enabled: true", "enabled: false").getBytes(StandardCharsets.UTF_8));
		// Without easycrops.reload the command returns false, so the server answers with the usage
		// and the old config stays in force.
		assertEquals(asList("message: /easycrops"), run("cmd easycrops"));
		assertEquals("drop: 1 WHEAT", run("click RIGHT_CLICK_BLOCK 59 7").get(1));
		run("perm easycrops.reload");
		assertEquals(asList("message: \u00a7aReloaded config!"), run("cmd easycrops"));
		assertEquals(untouched("59 7", "WOOD_HOE 2"), run("click RIGHT_CLICK_BLOCK 59 7"));
	}

	@Test
	void amountPermissionsSetTheAmountAndNoneHeldDropsNothing() throws Exception {
		// Adds a top amount of 5 beside "vip: 3", indented to sit in the same section.
		start("amountperm: false", "amountperm: true", "vip: 3", "vip: 3\n      top: 5");
		run("perm easycrops.all", "hand WOOD_HOE");
		// Holding no amount permission plays the sound and wears the hoe, but nothing drops and
		// the block is left as it was.
		assertEquals(asList("sound: STEP_GRAVEL", "block: 59:7", "hand: WOOD_HOE 1"), run("click RIGHT_CLICK_BLOCK 59 7"));
		run("perm easycrops.wheat.top");
		assertEquals("{SEEDS=[5], WHEAT=[5]}", ranges(harvest(1, "59 7", "STEP_GRAVEL", "59 0")));
		run("perm easycrops.wheat.vip");
		// With both permissions held, the vip amount of 3 wins over top's 5.
		assertEquals("{SEEDS=[3], WHEAT=[3]}", ranges(harvest(1, "59 7", "STEP_GRAVEL", "59 0")));
		run("perm easycrops.cocoabean.vip");
		assertEquals("{INK_SACK:3=[3]}", ranges(harvest(1, "127 10", "DIG_WOOD", "127 2")));
	}
}
