/*
 * With the default config unedited, easycrops.wheat.vip and easycrops.cocoabean.vip must each give
 * 3 of every drop of their crop, besides all the inherited checks.
 */
package me.ObnoLix.EasyCrops;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class EasyCrops002Test extends CropsTest {
	@Test
	void anAmountPermissionSetsTheAmountWithoutAmountPerm() throws Exception {
		start();
		run("perm easycrops.all", "perm easycrops.wheat.vip", "perm easycrops.cocoabean.vip");
		assertEquals("{SEEDS=[3], WHEAT=[3]}", ranges(harvest(1, "59 7", "STEP_GRAVEL", "59 0")));
		assertEquals("{INK_SACK:3=[3]}", ranges(harvest(1, "127 10", "DIG_WOOD", "127 2")));
	}
}
