// Stand-in for the Bukkit API: the materials that the plug-in and its default config name.
package org.bukkit;

public enum Material {
	AIR, WOOD_HOE, STONE_HOE, IRON_HOE, GOLD_HOE, DIAMOND_HOE,
	WHEAT, SEEDS, POTATO_ITEM, POISONOUS_POTATO, CARROT_ITEM, NETHER_STALK, INK_SACK;

	/** The constant of exactly that name, or null. */
	public static Material getMaterial(String name) {
		for (Material material : values()) {
			if (material.name().equals(name)) {
				return material;
			}
		}
		return null;
	}
}
