/*
 * Harvests ripe crops in place on right-click, dropping configured items and setting the block
 * back to its first growth stage instead of breaking it. onPlayerInteraction picks a branch by
 * block type and growth data, and each branch runs the same gates in order: the crop's enabled
 * flag, its permission, an optional hoe requirement that may wear the hoe through durability, then
 * an optional sound. The drop count comes from per-permission amounts, from a fixed amount, or,
 * when that amount is 0, from random or a fixed number. Settings are read from the plugin's config
 * on each click, so a reload applies at once.
 */
package me.ObnoLix.EasyCrops;

import java.util.Iterator;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class EasyCropsListener implements Listener {
	/**
	 * Plugin whose config is queried on every event; set once by the constructor.
	 */
	EasyCropsMain plugin;

	public EasyCropsListener(EasyCropsMain instance) {
		plugin = instance;
	}

	public void durability(Player player) { //takes one durability away and breaks the hoe once it is used up
		// Adds one point of wear to the held item whatever its type; only the five hoe types
		// checked below are ever removed from the hand.
		player.getItemInHand().setDurability(
				(short) (player.getItemInHand().getDurability() + 1));
		if (player.getItemInHand().getType() == Material.WOOD_HOE) {
			// A new wooden hoe starts at wear 0 and reaches 59 on its 59th harvest, so it is
			// removed on that use.
			if (player.getItemInHand().getDurability() >= 59) {
				// Clearing the hand slot and pushing the inventory to the client shows the removal
				// at once; the sound mimics a tool breaking.
				player.setItemInHand(null);
				player.updateInventory();
				player.playSound(player.getLocation(), Sound.ITEM_BREAK, 1f,
						0.7f);
			}
		} else if (player.getItemInHand().getType() == Material.STONE_HOE) {
			if (player.getItemInHand().getDurability() >= 131) {
				player.setItemInHand(null);
				player.updateInventory();
				player.playSound(player.getLocation(), Sound.ITEM_BREAK, 1f,
						0.7f);
			}
		} else if (player.getItemInHand().getType() == Material.IRON_HOE) {
			if (player.getItemInHand().getDurability() >= 250) {
				player.setItemInHand(null);
				player.updateInventory();
				player.playSound(player.getLocation(), Sound.ITEM_BREAK, 1f,
						0.7f);
			}
		} else if (player.getItemInHand().getType() == Material.GOLD_HOE) {
			// Gold has the lowest limit here, so a new gold hoe is removed on its 32nd harvest.
			if (player.getItemInHand().getDurability() >= 32) {
				player.setItemInHand(null);
				player.updateInventory();
				player.playSound(player.getLocation(), Sound.ITEM_BREAK, 1f,
						0.7f);
			}
		} else if (player.getItemInHand().getType() == Material.DIAMOND_HOE) {
			if (player.getItemInHand().getDurability() >= 1561) {
				player.setItemInHand(null);
				player.updateInventory();
				player.playSound(player.getLocation(), Sound.ITEM_BREAK, 1f,
						0.7f);
			}
		}
	}
	
	/**
	 * Returns a random count for a crop name by picking one character from a digit string and
	 * parsing it, so the range is the set of digits, each equally likely: wheat 0 to 3, potato and
	 * carrot 1 to 3, netherwart 2 or 3.
	 */
	public int random(String s) {
		if (s == "wheat") {
			int length = 1;
			String numbers = "0123";
			String myresult = "";
			Random rand = new Random();
			// With length 1 the loop runs exactly once, e.g. nextInt(4) giving 2 picks '2' and the
			// method returns 2.
			while (myresult.length() < length) {
				int g = rand.nextInt(numbers.length());
				myresult += numbers.charAt(g);
			}
			return Integer.parseInt(myresult);
		} else if (s == "poison") {
			// Keeps the first two decimals, such as 42 from 0.4271, and 0 from a roll under 0.01.
			// The result runs from 0 to 99.
			return (int) (Math.random() * 100);
		} else if (s == "potato") {
			int length = 1;
			String numbers = "123";
			String myresult = "";
			Random rand = new Random();
			while (myresult.length() < length) {
				int g = rand.nextInt(numbers.length());
				myresult += numbers.charAt(g);
			}
			return Integer.parseInt(myresult);
		} else if (s == "carrot") {
			int length = 1;
			String numbers = "123";
			String myresult = "";
			Random rand = new Random();
			while (myresult.length() < length) {
				int g = rand.nextInt(numbers.length());
				myresult += numbers.charAt(g);
			}
			return Integer.parseInt(myresult);
		} else if (s == "netherwart") {
			int length = 1;
			String numbers = "23";
			String myresult = "";
			Random rand = new Random();
			while (myresult.length() < length) {
				int g = rand.nextInt(numbers.length());
				myresult += numbers.charAt(g);
			}
			return Integer.parseInt(myresult);
		}
		// Any unlisted name yields 0.
		return 0;
	}
	
	/**
	 * ignoreCancelled skips clicks another plugin has already cancelled.
	 */
	@EventHandler(ignoreCancelled = true)
	public void onPlayerInteraction(PlayerInteractEvent e) {
		Player player = e.getPlayer();
		// Left clicks, air clicks and physical actions are ignored, which also means
		// getClickedBlock below has a block to return.
		if (e.getAction() != Action.RIGHT_CLICK_BLOCK) {
			return;
		}
		Block block = e.getClickedBlock();
		if (block.getTypeId() == 59 && block.getData() == 7) { //fully grown wheat
			// The empty branches here and below mean "carry on"; the else returns, so each check
			// acts as a gate.
			if (plugin.getConfig().getBoolean("settings.wheat.enabled")) { //check if wheat harvesting is enabled
				
			} else {
				return;
			}
			// easycrops.all grants every crop; otherwise the crop's own node is needed.
			if (player.hasPermission("easycrops.all")
					|| player.hasPermission("easycrops.wheat")) {

			} else {
				if (plugin.getConfig().getBoolean(
						"settings.wheat.permdenymessage")) {
					// Each & in the configured message becomes the section sign, so colour codes
					// such as &a show as colour.
					player.sendMessage(plugin.getConfig().getString("settings.wheat.denymessage").replace("&", "§"));
				}
				return;
			}
			// Drops spawn at the block's own location, its integer corner.
			Location loc = e.getClickedBlock().getLocation();
			// When any item may be used, both the hoe check and the wear are skipped, even if
			// takedurability is set.
			if (plugin.getConfig().getBoolean("settings.wheat.canuseanything")) {

			} else {
				// With canuseanything off, only the five hoes pass; any other item ends the click
				// with no effect.
				if (player.getItemInHand().getType() == Material.WOOD_HOE
						|| player.getItemInHand().getType() == Material.STONE_HOE
						|| player.getItemInHand().getType() == Material.IRON_HOE
						|| player.getItemInHand().getType() == Material.GOLD_HOE
						|| player.getItemInHand().getType() == Material.DIAMOND_HOE) {

				} else {
					return;
				}
				// Wear is applied before any drop, and durability may remove the hoe from the
				// hand.
				if (plugin.getConfig().getBoolean("settings.wheat.takedurability")) {
					durability(player);
				}
			}
			if (plugin.getConfig().getBoolean("settings.wheat.sound")) {
				player.playSound(player.getLocation(), Sound.STEP_GRAVEL, 1f,
						0.7f);
			}
			// Per-permission mode: each key under amounts maps to a node easycrops.wheat.<key>,
			// and the first key, in the order the section returns them, that the player holds sets
			// the count for every drop; a key vip with value 5 gives a holder of
			// easycrops.wheat.vip five of each.
			if (plugin.getConfig().getBoolean("settings.wheat.amountperm")) {
				// getKeys(true) lists nested paths too, so a key a.b is tested as
				// easycrops.wheat.a.b.
				for (String s : plugin.getConfig()
						.getConfigurationSection("settings.wheat.amounts")
						.getKeys(true)) {
					if (player.hasPermission("easycrops.wheat." + s)) {
						for (String st : plugin.getConfig().getStringList(
								"settings.wheat.drops")) {
							// Drop names are looked up with Material.getMaterial, so they must be
							// Bukkit material names such as WHEAT.
							Material m = Material.getMaterial(st);
							loc.getWorld().dropItem(
									loc,
									new ItemStack(m, plugin.getConfig().getInt(
											"settings.wheat.amounts." + s)));
						}
						// Data 0 is the first growth stage, so the crop stays planted and regrows
						// instead of being broken.
						loc.getBlock().setData((byte) 0);
						return;
					}
				}
				// If no amount key matches, nothing drops and the crop stays ripe.
				return;
			}
			// An amount of 0 switches to random counts rather than dropping nothing.
			if (plugin.getConfig().getInt("settings.wheat.amount") == 0) {
				for (String s : plugin.getConfig().getStringList(
						"settings.wheat.drops")) {
					Material m = Material.getMaterial(s);
					// In random mode the wheat item itself drops exactly one, while every other
					// listed drop, such as seeds, gets 0 to 3 from random.
					if (m == Material.WHEAT) {
						loc.getWorld().dropItem(loc, new ItemStack(m, 1));
					} else {
						loc.getWorld().dropItem(loc,
								new ItemStack(m, random("wheat")));
					}
				}
				loc.getBlock().setData((byte) 0);
				return;
			} else {
				// Any non-zero amount is used for every listed drop, e.g. amount 2 with drops
				// WHEAT and SEEDS gives two of each.
				for (String s : plugin.getConfig().getStringList(
						"settings.wheat.drops")) {
					Material m = Material.getMaterial(s);
					loc.getWorld().dropItem(
							loc,
							new ItemStack(m, plugin.getConfig().getInt(
									"settings.wheat.amount")));
				}
				loc.getBlock().setData((byte) 0);
				return;
			}
		} else if (block.getTypeId() == 142 && block.getData() == 7) { //fully grown potatoes
			if (plugin.getConfig().getBoolean("settings.potato.enabled")) {
				
			} else {
				return;
			}
			if (player.hasPermission("easycrops.all")
					|| player.hasPermission("easycrops.potato")) {

			} else {
				if (plugin.getConfig().getBoolean(
						"settings.potato.permdenymessage")) {
					player.sendMessage(plugin.getConfig().getString("settings.potato.denymessage").replace("&", "§"));
				}
				return;
			}
			Location loc = e.getClickedBlock().getLocation();
			if (plugin.getConfig().getBoolean("settings.potato.canuseanything")) {

			} else {
				if (player.getItemInHand().getType() == Material.WOOD_HOE
						|| player.getItemInHand().getType() == Material.STONE_HOE
						|| player.getItemInHand().getType() == Material.IRON_HOE
						|| player.getItemInHand().getType() == Material.GOLD_HOE
						|| player.getItemInHand().getType() == Material.DIAMOND_HOE) {

				} else {
					return;
				}
				if (plugin.getConfig().getBoolean("settings.potato.takedurability")) {
					durability(player);
				}
			}
			if (plugin.getConfig().getBoolean("settings.potato.sound")) {
				player.playSound(player.getLocation(), Sound.STEP_GRAVEL, 1f,
						0.7f);
			}
			// Same per-permission lookup as wheat, using easycrops.potato.<key> nodes and the
			// potato amounts section.
			if (plugin.getConfig().getBoolean("settings.potato.amountperm")) {
				for (String s : plugin.getConfig()
						.getConfigurationSection("settings.potato.amounts")
						.getKeys(true)) {
					if (player.hasPermission("easycrops.potato." + s)) {
						for (String st : plugin.getConfig().getStringList(
								"settings.potato.drops")) {
							Material m = Material.getMaterial(st);
							loc.getWorld().dropItem(
									loc,
									new ItemStack(m, plugin.getConfig().getInt(
											"settings.potato.amounts." + s)));
						}
						loc.getBlock().setData((byte) 0);
						return;
					}
				}
				return;
			}
			if (plugin.getConfig().getInt("settings.potato.amount") == 0) {
				for (String s : plugin.getConfig().getStringList(
						"settings.potato.drops")) {
					Material m = Material.getMaterial(s);
					// Poisonous potatoes roll 0 to 99 and drop one only on 1 or 2, a 2 in 100
					// chance; other drops get 1 to 3 each.
					if (m == Material.POISONOUS_POTATO) {
						int i = random("poison");
						if (i==1 || i==2) {
							loc.getWorld().dropItem(loc, new ItemStack(m, 1));
						}
					} else {
						loc.getWorld().dropItem(loc, new ItemStack(m, random("potato")));
					}
				}
				loc.getBlock().setData((byte) 0);
				return;
			} else {
				for (String s : plugin.getConfig().getStringList(
						"settings.potato.drops")) {
					Material m = Material.getMaterial(s);
					loc.getWorld().dropItem(
							loc,
							new ItemStack(m, plugin.getConfig().getInt(
									"settings.potato.amount")));
				}
				// Potatoes reset to data 0 like wheat, so the same block regrows.
				loc.getBlock().setData((byte) 0);
				return;
			}
		} else if (block.getTypeId() == 141 && block.getData() == 7) { //fully grown carrots
			if (plugin.getConfig().getBoolean("settings.carrot.enabled")) {
				
			} else {
				return;
			}
			if (player.hasPermission("easycrops.all")
					|| player.hasPermission("easycrops.carrot")) {

			} else {
				if (plugin.getConfig().getBoolean(
						"settings.carrot.permdenymessage")) {
					player.sendMessage(plugin.getConfig().getString("settings.carrot.denymessage").replace("&", "§"));
				}
				return;
			}
			Location loc = e.getClickedBlock().getLocation();
			if (plugin.getConfig().getBoolean("settings.carrot.canuseanything")) {

			} else {
				if (player.getItemInHand().getType() == Material.WOOD_HOE
						|| player.getItemInHand().getType() == Material.STONE_HOE
						|| player.getItemInHand().getType() == Material.IRON_HOE
						|| player.getItemInHand().getType() == Material.GOLD_HOE
						|| player.getItemInHand().getType() == Material.DIAMOND_HOE) {

				} else {
					return;
				}
				if (plugin.getConfig().getBoolean("settings.carrot.takedurability")) {
					durability(player);
				}
			}
			if (plugin.getConfig().getBoolean("settings.carrot.sound")) {
				player.playSound(player.getLocation(), Sound.STEP_GRAVEL, 1f,
						0.7f);
			}
			// Carrots follow the wheat and potato flow, with easycrops.carrot.<key> nodes in
			// per-permission mode.
			if (plugin.getConfig().getBoolean("settings.carrot.amountperm")) {
				for (String s : plugin.getConfig()
						.getConfigurationSection("settings.carrot.amounts")
						.getKeys(true)) {
					if (player.hasPermission("easycrops.carrot." + s)) {
						for (String st : plugin.getConfig().getStringList(
								"settings.carrot.drops")) {
							Material m = Material.getMaterial(st);
							loc.getWorld().dropItem(
									loc,
									new ItemStack(m, plugin.getConfig().getInt(
											"settings.carrot.amounts." + s)));
						}
						loc.getBlock().setData((byte) 0);
						return;
					}
				}
				return;
			}
			// In random mode each listed carrot drop gets its own independent roll of 1 to 3.
			if (plugin.getConfig().getInt("settings.carrot.amount") == 0) {
				for (String s : plugin.getConfig().getStringList(
						"settings.carrot.drops")) {
					Material m = Material.getMaterial(s);
					loc.getWorld().dropItem(loc, new ItemStack(m, random("carrot")));
				}
				loc.getBlock().setData((byte) 0);
				return;
			} else {
				for (String s : plugin.getConfig().getStringList(
						"settings.carrot.drops")) {
					Material m = Material.getMaterial(s);
					loc.getWorld().dropItem(
							loc,
							new ItemStack(m, plugin.getConfig().getInt(
									"settings.carrot.amount")));
				}
				loc.getBlock().setData((byte) 0);
				return;
			}
		} else if (block.getTypeId() == 115 && block.getData() == 3) { //fully grown nether wart
			if (plugin.getConfig().getBoolean("settings.netherwart.enabled")) {
				
			} else {
				return;
			}
			if (player.hasPermission("easycrops.all")
					|| player.hasPermission("easycrops.netherwart")) {

			} else {
				if (plugin.getConfig().getBoolean(
						"settings.netherwart.permdenymessage")) {
					player.sendMessage(plugin.getConfig().getString("settings.netherwart.denymessage").replace("&", "§"));
				}
				return;
			}
			Location loc = e.getClickedBlock().getLocation();
			if (plugin.getConfig().getBoolean("settings.netherwart.canuseanything")) {

			} else {
				if (player.getItemInHand().getType() == Material.WOOD_HOE
						|| player.getItemInHand().getType() == Material.STONE_HOE
						|| player.getItemInHand().getType() == Material.IRON_HOE
						|| player.getItemInHand().getType() == Material.GOLD_HOE
						|| player.getItemInHand().getType() == Material.DIAMOND_HOE) {

				} else {
					return;
				}
				if (plugin.getConfig().getBoolean("settings.netherwart.takedurability")) {
					durability(player);
				}
			}
			// Nether wart plays a stone digging sound instead of the gravel step used for the
			// field crops.
			if (plugin.getConfig().getBoolean("settings.netherwart.sound")) {
				player.playSound(player.getLocation(), Sound.DIG_STONE, 1f,
						0.7f);
			}
			if (plugin.getConfig().getBoolean("settings.netherwart.amountperm")) {
				for (String s : plugin.getConfig()
						.getConfigurationSection("settings.netherwart.amounts")
						.getKeys(true)) {
					if (player.hasPermission("easycrops.netherwart." + s)) {
						for (String st : plugin.getConfig().getStringList(
								"settings.netherwart.drops")) {
							Material m = Material.getMaterial(st);
							loc.getWorld().dropItem(
									loc,
									new ItemStack(m, plugin.getConfig().getInt(
											"settings.netherwart.amounts." + s)));
						}
						loc.getBlock().setData((byte) 0);
						return;
					}
				}
				return;
			}
			// With amount 0 each listed drop rolls 2 or 3.
			if (plugin.getConfig().getInt("settings.netherwart.amount") == 0) {
				for (String s : plugin.getConfig().getStringList(
						"settings.netherwart.drops")) {
					Material m = Material.getMaterial(s);
					loc.getWorld().dropItem(loc, new ItemStack(m, random("netherwart")));
				}
				// Data 0 puts nether wart back at its first stage too, although ripeness was
				// tested at data 3 rather than 7.
				loc.getBlock().setData((byte) 0);
				return;
			} else {
				for (String s : plugin.getConfig().getStringList(
						"settings.netherwart.drops")) {
					Material m = Material.getMaterial(s);
					loc.getWorld().dropItem(
							loc,
							new ItemStack(m, plugin.getConfig().getInt(
									"settings.netherwart.amount")));
				}
				loc.getBlock().setData((byte) 0);
				return;
			}
		} else if (block.getTypeId() == 127 && block.getData() >= 8 && block.getData() <= 11) { //ripe cocoa, one data value per facing
			if (plugin.getConfig().getBoolean("settings.cocoabean.enabled")) {
				
			} else {
				return;
			}
			if (player.hasPermission("easycrops.all")
					|| player.hasPermission("easycrops.cocoabean")) {

			} else {
				if (plugin.getConfig().getBoolean(
						"settings.cocoabean.permdenymessage")) {
					player.sendMessage(plugin.getConfig().getString("settings.cocoabean.denymessage").replace("&", "§"));
				}
				return;
			}
			Location loc = e.getClickedBlock().getLocation();
			if (plugin.getConfig().getBoolean("settings.cocoabean.canuseanything")) {

			} else {
				if (player.getItemInHand().getType() == Material.WOOD_HOE
						|| player.getItemInHand().getType() == Material.STONE_HOE
						|| player.getItemInHand().getType() == Material.IRON_HOE
						|| player.getItemInHand().getType() == Material.GOLD_HOE
						|| player.getItemInHand().getType() == Material.DIAMOND_HOE) {

				} else {
					return;
				}
				if (plugin.getConfig().getBoolean("settings.cocoabean.takedurability")) {
					durability(player);
				}
			}
			if (plugin.getConfig().getBoolean("settings.cocoabean.sound")) {
				player.playSound(player.getLocation(), Sound.DIG_WOOD, 1f,
						0.7f);
			}
			if (plugin.getConfig().getBoolean("settings.cocoabean.amountperm")) {
				for (String s : plugin.getConfig()
						.getConfigurationSection("settings.cocoabean.amounts")
						.getKeys(true)) {
					if (player.hasPermission("easycrops.cocoabean." + s)) {
						for (String st : plugin.getConfig().getStringList(
								"settings.cocoabean.drops")) {
							// A drop named cocoa, in any letter case, is built as an ink sack with
							// data 3 instead of going through getMaterial; continue skips the
							// plain lookup below.
							if (st.equalsIgnoreCase("cocoa")) {
								ItemStack item = new ItemStack(Material.INK_SACK, plugin.getConfig().getInt(
										"settings.cocoabean.amounts." + s));
								item.setDurability((short) 3);
								loc.getWorld().dropItem(loc, item);
								continue;
							}
							Material m = Material.getMaterial(st);
							loc.getWorld().dropItem(
									loc,
									new ItemStack(m, plugin.getConfig().getInt(
											"settings.cocoabean.amounts." + s)));
						}
						//reset to the first growth stage, keeping the facing
						if (block.getData() == 8) {
							// Subtracting 8 keeps the facing and returns to stage 0, e.g. ripe
							// data 9 becomes 1.
							block.setData((byte) 0);
						} else if (block.getData() == 9) {
							block.setData((byte) 1);
						} else if (block.getData() == 10) {
							block.setData((byte) 2);
						} else if (block.getData() == 11) {
							block.setData((byte) 3);
						}
						return;
					}
				}
				return;
			}
			// Cocoa has no random roll: an amount of 0 drops a fixed three of each listed item.
			if (plugin.getConfig().getInt("settings.cocoabean.amount") == 0) {
				for (String s : plugin.getConfig().getStringList(
						"settings.cocoabean.drops")) {
					if (s.equalsIgnoreCase("cocoa")) {
						//cocoa beans are ink sacks with data value 3
						ItemStack item = new ItemStack(Material.INK_SACK, 3);
						item.setDurability((short) 3);
						loc.getWorld().dropItem(loc, item);
					} else {
						Material m = Material.getMaterial(s);
						loc.getWorld().dropItem(loc, new ItemStack(m, 3));
					}
				}
				// Same reset as above: ripe data 8 to 11 goes back to 0 to 3, e.g. 10 becomes 2.
				if (block.getData() == 8) {
					block.setData((byte) 0);
				} else if (block.getData() == 9) {
					block.setData((byte) 1);
				} else if (block.getData() == 10) {
					block.setData((byte) 2);
				} else if (block.getData() == 11) {
					block.setData((byte) 3);
				}
				return;
			} else {
				for (String s : plugin.getConfig().getStringList(
						"settings.cocoabean.drops")) {
					// Fixed-amount mode builds the cocoa stack with the configured count, then
					// sets its data to 3 so it is a bean rather than a plain ink sack.
					if (s.equalsIgnoreCase("cocoa")) {
						ItemStack item = new ItemStack(Material.INK_SACK, plugin.getConfig().getInt(
								"settings.cocoabean.amount"));
						item.setDurability((short) 3);
						loc.getWorld().dropItem(loc, item);
						continue;
					}
					Material m = Material.getMaterial(s);
					loc.getWorld().dropItem(
							loc,
							new ItemStack(m, plugin.getConfig().getInt(
									"settings.cocoabean.amount")));
				}
				if (block.getData() == 8) {
					block.setData((byte) 0);
				} else if (block.getData() == 9) {
					block.setData((byte) 1);
				} else if (block.getData() == 10) {
					block.setData((byte) 2);
				} else if (block.getData() == 11) {
					block.setData((byte) 3);
				}
				return;
			}
		}
	}
}
