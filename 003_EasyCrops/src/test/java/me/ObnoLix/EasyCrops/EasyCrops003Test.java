/*
 * Harvesting needs easycrops.use here. The inherited checks grant it, and the overridden test
 * shows that easycrops.all plus every per-crop permission still harvest nothing and print no
 * denial.
 */
package me.ObnoLix.EasyCrops;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class EasyCrops003Test extends CropsTest {
	@Override
	String harvestPermission() {
		return "easycrops.use";
	}

	@Override
	@Test
	void harvestNeedsPermission() throws Exception {
		start();
		run("perm easycrops.all", "hand WOOD_HOE");
		for (String crop : CROPS) {
			run("perm easycrops." + crop);
		}
		for (String crop : RIPE) {
			assertEquals(untouched(crop, "WOOD_HOE 0"), run("click RIGHT_CLICK_BLOCK " + crop));
		}
	}
}
