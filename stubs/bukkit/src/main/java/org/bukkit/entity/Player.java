// Stand-in for the Bukkit API: one player, who reports each message and sound sent to it.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player implements CommandSender {
	private final Set<String> permissions = new HashSet<>();
	private final Location location;
	private final Consumer<String> out;
	private ItemStack hand;

	public Player(Location location, Consumer<String> out) {
		this.location = location;
		this.out = out;
		setItemInHand(null);
	}

	public ItemStack getItemInHand() {
		return hand;
	}

	/** Null empties the hand, which then holds an AIR stack. */
	public void setItemInHand(ItemStack item) {
		hand = item == null ? new ItemStack(Material.AIR, 0) : item;
	}

	public void updateInventory() {
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		out.accept("sound: " + sound);
	}

	public Location getLocation() {
		return location;
	}

	public void addPermission(String name) {
		permissions.add(name);
	}

	@Override
	public boolean hasPermission(String name) {
		return permissions.contains(name);
	}

	@Override
	public void sendMessage(String message) {
		out.accept("message: " + message);
	}
}
