// Stand-in for the Bukkit API: a world of blocks that reports each item dropped in it.
package org.bukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class World {
	private final Map<List<Integer>, Block> blocks = new HashMap<>();
	private final Consumer<String> out;

	public World(Consumer<String> out) {
		this.out = out;
	}

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(Arrays.asList(x, y, z), key -> new Block(new Location(this, x, y, z)));
	}

	public void dropItem(Location location, ItemStack item) {
		out.accept("drop: " + item.getAmount() + " " + item.getType()
				+ (item.getDurability() == 0 ? "" : ":" + item.getDurability()));
	}
}
