/*
 * Handles right-clicks on grown wheat, potato, carrot, nether wart and cocoa blocks, and harvests
 * them in place: it drops items at the block and lowers its data value instead of breaking it.
 * Each crop branch reads its own "settings.<crop>" section of the plugin config. It checks in
 * order whether the crop is enabled, the player's permission, the held tool, and an optional
 * sound. It then picks the drop amount: first from permission tiers, then randomly when "amount"
 * is 0, and otherwise from the fixed "amount". durability wears the held hoe, and random supplies
 * the random counts.
 */
package me.ObnoLix.EasyCrops;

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
	 * Source of every config lookup in the handler; set once by the constructor and read on each
	 * click.
	 */
	EasyCropsMain plugin;

	public EasyCropsListener(EasyCropsMain instance) {
		this.plugin = instance;
	}

	/**
	 * Called only from the harvest branches, after they have confirmed that the held item is one
	 * of the five hoes. It adds one point of wear and removes the item once its wear reaches the
	 * limit for that hoe type.
	 */
	public void durability(final Player player) {
		// The wear is raised before the type checks, so the limit compare below sees the new
		// value. For example, a wooden hoe at 58 becomes 59 and is removed on this same click.
		player.getItemInHand().setDurability((short) (player.getItemInHand().getDurability() + 1));
		if (player.getItemInHand().getType() == Material.WOOD_HOE) {
			if (player.getItemInHand().getDurability() >= 59) {
				// Clearing the hand and then pushing an inventory update makes the removal show on
				// the client at once; the break sound follows.
				player.setItemInHand(null);
				player.updateInventory();
				player.playSound(player.getLocation(), Sound.ITEM_BREAK, 1f, 0.7f);
			}
		}
		else if (player.getItemInHand().getType() == Material.STONE_HOE) {
			if (player.getItemInHand().getDurability() >= 131) {
				player.setItemInHand(null);
				player.updateInventory();
				player.playSound(player.getLocation(), Sound.ITEM_BREAK, 1f, 0.7f);
			}
		}
		else if (player.getItemInHand().getType() == Material.IRON_HOE) {
			if (player.getItemInHand().getDurability() >= 250) {
				player.setItemInHand(null);
				player.updateInventory();
				player.playSound(player.getLocation(), Sound.ITEM_BREAK, 1f, 0.7f);
			}
		}
		else if (player.getItemInHand().getType() == Material.GOLD_HOE) {
			if (player.getItemInHand().getDurability() >= 32) {
				player.setItemInHand(null);
				player.updateInventory();
				player.playSound(player.getLocation(), Sound.ITEM_BREAK, 1f, 0.7f);
			}
		}
		else if (player.getItemInHand().getType() == Material.DIAMOND_HOE) {
			if (player.getItemInHand().getDurability() >= 1561) {
				player.setItemInHand(null);
				player.updateInventory();
				player.playSound(player.getLocation(), Sound.ITEM_BREAK, 1f, 0.7f);
			}
		}
	}

	/**
	 * Returns a random drop count for the given crop name. Each crop branch except "poison" builds
	 * a one-character string from its digit set and parses it, so the result is one of those
	 * digits, each equally likely.
	 */
	public int random(String s) {
		if (s == "wheat") {
			int length = 1;
			// With length 1 the loop below runs once; if nextInt gives 2, the digit '2' is taken
			// and 2 is returned, so wheat counts run from 0 to 3.
			String numbers = "0123";
			String myresult = "";
			Random rand = new Random();
			while (myresult.length() < length) {
				int g = rand.nextInt(numbers.length());
				myresult += numbers.charAt(g);
			}
			// The string holds exactly one digit from the set, so parseInt cannot fail here.
			return Integer.parseInt(myresult);
		}
		else if (s == "poison") {
			// The random double is scaled by 100 and its fraction dropped, so 0.0213... gives 2.
			// This gives a whole number from 0 to 99.
			return (int) (Math.random() * 100);
		}
		else if (s == "potato") {
			int length = 1;
			// Potato counts run from 1 to 3, so the random mode never gives an empty stack;
			// carrots below use the same set.
			String numbers = "123";
			String myresult = "";
			Random rand = new Random();
			while (myresult.length() < length) {
				int g = rand.nextInt(numbers.length());
				myresult += numbers.charAt(g);
			}
			return Integer.parseInt(myresult);
		}
		else if (s == "carrot") {
			int length = 1;
			String numbers = "123";
			String myresult = "";
			Random rand = new Random();
			while (myresult.length() < length) {
				int g = rand.nextInt(numbers.length());
				myresult += numbers.charAt(g);
			}
			return Integer.parseInt(myresult);
		}
		else if (s == "netherwart") {
			int length = 1;
			// Nether wart counts are either 2 or 3.
			String numbers = "23";
			String myresult = "";
			Random rand = new Random();
			while (myresult.length() < length) {
				int g = rand.nextInt(numbers.length());
				myresult += numbers.charAt(g);
			}
			return Integer.parseInt(myresult);
		}
		// Any other name falls through to a count of 0.
		return 0;
	}

	/**
	 * Events that are already cancelled are skipped, so a harvest never overrides another
	 * handler's cancel.
	 */
	@EventHandler(ignoreCancelled = true)
	public void onPlayerInteraction(PlayerInteractEvent e) {
		final Player player = e.getPlayer();
		// Only right-clicks on a block go on; this also keeps getClickedBlock from being used on
		// clicks into the air.
		if(e.getAction() != Action.RIGHT_CLICK_BLOCK)
			return;
		Block block = e.getClickedBlock();


		//If player harvests ripe wheat
		if (block.getTypeId() == 59 && block.getData() == 7) {
			// Every crop branch below follows the same order. The enabled flag is checked first,
			// so a disabled crop does nothing at all: there is no message and no return before it.
			if (this.plugin.getConfig().getBoolean("settings.wheat.enabled")) {
				// Either the "easycrops.all" node or the crop's own node lets the player harvest.
				if (!player.hasPermission("easycrops.all") && !player.hasPermission("easycrops.wheat")) {
					if (this.plugin.getConfig().getBoolean("settings.wheat.permdenymessage")) {
						// Turns '&' into '§' so color codes written in the config show as
						// formatting in chat.
						player.sendMessage(this.plugin.getConfig().getString("settings.wheat.denymessage").replace("&", "§"));
					}
					return;
				}
				final Location loc = e.getClickedBlock().getLocation();
				// When "canuseanything" is false, only the five hoes may harvest, and any other
				// item ends the handler before sound or drops.
				if (!this.plugin.getConfig().getBoolean("settings.wheat.canuseanything")) {
					if ((player.getItemInHand().getType() != Material.WOOD_HOE) && (player.getItemInHand().getType() != Material.STONE_HOE) && (player.getItemInHand().getType() != Material.IRON_HOE) && (player.getItemInHand().getType() != Material.GOLD_HOE) && (player.getItemInHand().getType() != Material.DIAMOND_HOE)) return;
					// Tool wear lives inside the hoe-only block, so it is never taken when
					// "canuseanything" is true.
					if (this.plugin.getConfig().getBoolean("settings.wheat.takedurability")) {
						durability(player);
					}
				}
				if (this.plugin.getConfig().getBoolean("settings.wheat.sound")) {
					player.playSound(player.getLocation(), Sound.STEP_GRAVEL, 1f, 0.7f);
				}
				// Permission tiers are checked before the plain amount. The first key under
				// "amounts" that the player holds "easycrops.wheat.<key>" for sets the stack size
				// for every drop, and the later amount settings are skipped.
				for (String s : this.plugin.getConfig().getConfigurationSection("settings.wheat.amounts").getKeys(true)) {
					if (player.hasPermission("easycrops.wheat." + s)) {
						for (String st : this.plugin.getConfig().getStringList("settings.wheat.drops")) {
							final Material m = Material.getMaterial(st);
							loc.getWorld().dropItem(loc, new ItemStack(m, this.plugin.getConfig().getInt("settings.wheat.amounts." + s)));
						}
						// Setting data to 0 leaves the crop block in place with its data reset,
						// instead of removing it.
						loc.getBlock().setData((byte) 0);
						return;
					}
				}
				// An "amount" of 0 switches to random counts per drop instead of a fixed stack
				// size.
				if (this.plugin.getConfig().getInt("settings.wheat.amount") == 0) {
					for (String s : this.plugin.getConfig().getStringList("settings.wheat.drops")) {
						final Material m = Material.getMaterial(s);
						// The WHEAT entry always drops exactly one; every other listed drop gets 0
						// to 3 from random.
						if (m == Material.WHEAT) {
							loc.getWorld().dropItem(loc, new ItemStack(m, 1));
						} else {
							loc.getWorld().dropItem(loc, new ItemStack(m, random("wheat")));
						}
					}
					loc.getBlock().setData((byte) 0);
					return;
				}
				// Any non-zero "amount" is used as the stack size for each listed drop.
				for (String s : this.plugin.getConfig().getStringList("settings.wheat.drops")) {
					final Material m = Material.getMaterial(s);
					loc.getWorld().dropItem(loc, new ItemStack(m, this.plugin.getConfig().getInt("settings.wheat.amount")));
				}
				loc.getBlock().setData((byte) 0);
			}
		}

		//If player harvests ripe potatos
		else if (block.getTypeId() == 142 && block.getData() == 7) {
			// The potato branch repeats the wheat flow with the "settings.potato" keys.
			if (this.plugin.getConfig().getBoolean("settings.potato.enabled")) {
				if (!player.hasPermission("easycrops.all") && !player.hasPermission("easycrops.potato")) {
					if (this.plugin.getConfig().getBoolean("settings.potato.permdenymessage")) {
						player.sendMessage(this.plugin.getConfig().getString("settings.potato.denymessage").replace("&", "§"));
					}
					return;
				}
				final Location loc = e.getClickedBlock().getLocation();
				if (!this.plugin.getConfig().getBoolean("settings.potato.canuseanything")) {
					if ((player.getItemInHand().getType() != Material.WOOD_HOE) && (player.getItemInHand().getType() != Material.STONE_HOE) && (player.getItemInHand().getType() != Material.IRON_HOE) && (player.getItemInHand().getType() != Material.GOLD_HOE) && (player.getItemInHand().getType() != Material.DIAMOND_HOE)) return;
					if (this.plugin.getConfig().getBoolean("settings.potato.takedurability")) {
						durability(player);
					}
				}
				if (this.plugin.getConfig().getBoolean("settings.potato.sound")) {
					player.playSound(player.getLocation(), Sound.STEP_GRAVEL, 1f, 0.7f);
				}
				for (String s : this.plugin.getConfig().getConfigurationSection("settings.potato.amounts").getKeys(true)) {
					if (player.hasPermission("easycrops.potato." + s)) {
						for (String st : this.plugin.getConfig().getStringList("settings.potato.drops")) {
							final Material m = Material.getMaterial(st);
							loc.getWorld().dropItem(loc, new ItemStack(m, this.plugin.getConfig().getInt("settings.potato.amounts." + s)));
						}
						loc.getBlock().setData((byte) 0);
						return;
					}
				}
				if (this.plugin.getConfig().getInt("settings.potato.amount") == 0) {
					for (String s : this.plugin.getConfig().getStringList("settings.potato.drops")) {
						final Material m = Material.getMaterial(s);
						// The POISONOUS_POTATO entry drops only when the roll of 0 to 99 is 1 or
						// 2, a 2 in 100 chance, and then drops a single item.
						if (m == Material.POISONOUS_POTATO) {
							final int i = random("poison");
							if (i == 1 || i == 2) {
								loc.getWorld().dropItem(loc, new ItemStack(m, 1));
							}
						} else {
							// Other potato drops get 1 to 3 each.
							loc.getWorld().dropItem(loc, new ItemStack(m, random("potato")));
						}
					}
					loc.getBlock().setData((byte) 0);
					return;
				}
				for (String s : this.plugin.getConfig().getStringList("settings.potato.drops")) {
					final Material m = Material.getMaterial(s);
					loc.getWorld().dropItem(loc, new ItemStack(m, this.plugin.getConfig().getInt("settings.potato.amount")));
				}
				loc.getBlock().setData((byte) 0);
			}
		}

		//If player harvests ripe carrots
		else if (block.getTypeId() == 141 && block.getData() == 7) {
			// The carrot branch repeats the same flow with the "settings.carrot" keys.
			if (this.plugin.getConfig().getBoolean("settings.carrot.enabled")) {
				if (!player.hasPermission("easycrops.all") && !player.hasPermission("easycrops.carrot")) {
					if (this.plugin.getConfig().getBoolean("settings.carrot.permdenymessage")) {
						player.sendMessage(this.plugin.getConfig().getString("settings.carrot.denymessage").replace("&", "§"));
					}
					return;
				}
				final Location loc = e.getClickedBlock().getLocation();
				if (!this.plugin.getConfig().getBoolean("settings.carrot.canuseanything")) {
					if ((player.getItemInHand().getType() != Material.WOOD_HOE) && (player.getItemInHand().getType() != Material.STONE_HOE) && (player.getItemInHand().getType() != Material.IRON_HOE) && (player.getItemInHand().getType() != Material.GOLD_HOE) && (player.getItemInHand().getType() != Material.DIAMOND_HOE)) return;
					if (this.plugin.getConfig().getBoolean("settings.carrot.takedurability")) {
						durability(player);
					}
				}
				if (this.plugin.getConfig().getBoolean("settings.carrot.sound")) {
					player.playSound(player.getLocation(), Sound.STEP_GRAVEL, 1f, 0.7f);
				}
				for (String s : this.plugin.getConfig().getConfigurationSection("settings.carrot.amounts").getKeys(true)) {
					if (player.hasPermission("easycrops.carrot." + s)) {
						for (String st : this.plugin.getConfig().getStringList("settings.carrot.drops")) {
							final Material m = Material.getMaterial(st);
							loc.getWorld().dropItem(loc, new ItemStack(m, this.plugin.getConfig().getInt("settings.carrot.amounts." + s)));
						}
						loc.getBlock().setData((byte) 0);
						return;
					}
				}
				if (this.plugin.getConfig().getInt("settings.carrot.amount") == 0) {
					for (String s : this.plugin.getConfig().getStringList("settings.carrot.drops")) {
						final Material m = Material.getMaterial(s);
						// In random mode, every carrot drop entry gets 1 to 3, with no special
						// case for a single material.
						loc.getWorld().dropItem(loc, new ItemStack(m, random("carrot")));
					}
					loc.getBlock().setData((byte) 0);
					return;
				}
				for (String s : this.plugin.getConfig().getStringList("settings.carrot.drops")) {
					final Material m = Material.getMaterial(s);
					loc.getWorld().dropItem(loc, new ItemStack(m, this.plugin.getConfig().getInt("settings.carrot.amount")));
				}
				loc.getBlock().setData((byte) 0);
			}
		}

		//If player harvests ripe netherwart
		else if (block.getTypeId() == 115 && block.getData() == 3) {
			// The nether wart branch follows the same flow but checks a different data value, and
			// plays a different sound below.
			if (this.plugin.getConfig().getBoolean("settings.netherwart.enabled")) {
				if (!player.hasPermission("easycrops.all") && !player.hasPermission("easycrops.netherwart")) {
					if (this.plugin.getConfig().getBoolean("settings.netherwart.permdenymessage")) {
						player.sendMessage(this.plugin.getConfig().getString("settings.netherwart.denymessage").replace("&", "§"));
					}
					return;
				}
				final Location loc = e.getClickedBlock().getLocation();
				if (!this.plugin.getConfig().getBoolean("settings.netherwart.canuseanything")) {
					if ((player.getItemInHand().getType() != Material.WOOD_HOE) && (player.getItemInHand().getType() != Material.STONE_HOE) && (player.getItemInHand().getType() != Material.IRON_HOE) && (player.getItemInHand().getType() != Material.GOLD_HOE) && (player.getItemInHand().getType() != Material.DIAMOND_HOE)) return;
					if (this.plugin.getConfig().getBoolean("settings.netherwart.takedurability")) {
						durability(player);
					}
				}
				if (this.plugin.getConfig().getBoolean("settings.netherwart.sound")) {
					player.playSound(player.getLocation(), Sound.DIG_STONE, 1f, 0.7f);
				}
				for (String s : this.plugin.getConfig().getConfigurationSection("settings.netherwart.amounts").getKeys(true)) {
					if (player.hasPermission("easycrops.netherwart." + s)) {
						for (String st : this.plugin.getConfig().getStringList("settings.netherwart.drops")) {
							final Material m = Material.getMaterial(st);
							loc.getWorld().dropItem(loc, new ItemStack(m, this.plugin.getConfig().getInt("settings.netherwart.amounts." + s)));
						}
						loc.getBlock().setData((byte) 0);
						return;
					}
				}
				if (this.plugin.getConfig().getInt("settings.netherwart.amount") == 0) {
					for (String s : this.plugin.getConfig().getStringList("settings.netherwart.drops")) {
						final Material m = Material.getMaterial(s);
						// In random mode, each nether wart drop gets 2 or 3.
						loc.getWorld().dropItem(loc, new ItemStack(m, random("netherwart")));
					}
					loc.getBlock().setData((byte) 0);
					return;
				}
				for (String s : this.plugin.getConfig().getStringList("settings.netherwart.drops")) {
					final Material m = Material.getMaterial(s);
					loc.getWorld().dropItem(loc, new ItemStack(m, this.plugin.getConfig().getInt("settings.netherwart.amount")));
				}
				loc.getBlock().setData((byte) 0);
			}
		}

		//If player harvests ripe cocoa beans
		else if (block.getTypeId() == 127 && block.getData() >= 8 && block.getData() <= 11) {
			// Cocoa is accepted at data 8 through 11. It uses the same flow as the other crops,
			// except for the special "cocoa" drop entry and its data reset.
			if (this.plugin.getConfig().getBoolean("settings.cocoabean.enabled")) {
				if (!player.hasPermission("easycrops.all") && !player.hasPermission("easycrops.cocoabean")) {
					if (this.plugin.getConfig().getBoolean("settings.cocoabean.permdenymessage")) {
						player.sendMessage(this.plugin.getConfig().getString("settings.cocoabean.denymessage").replace("&", "§"));
					}
					return;
				}
				final Location loc = e.getClickedBlock().getLocation();
				if (!this.plugin.getConfig().getBoolean("settings.cocoabean.canuseanything")) {
					if ((player.getItemInHand().getType() != Material.WOOD_HOE) && (player.getItemInHand().getType() != Material.STONE_HOE) && (player.getItemInHand().getType() != Material.IRON_HOE) && (player.getItemInHand().getType() != Material.GOLD_HOE) && (player.getItemInHand().getType() != Material.DIAMOND_HOE)) return;
					if (this.plugin.getConfig().getBoolean("settings.cocoabean.takedurability")) {
						durability(player);
					}
				}
				if (this.plugin.getConfig().getBoolean("settings.cocoabean.sound")) {
					player.playSound(player.getLocation(), Sound.DIG_WOOD, 1f, 0.7f);
				}
				for (String s : this.plugin.getConfig().getConfigurationSection("settings.cocoabean.amounts").getKeys(true)) {
					if (player.hasPermission("easycrops.cocoabean." + s)) {
						for (String st : this.plugin.getConfig().getStringList("settings.cocoabean.drops")) {
							// A "cocoa" entry, in any letter case, is not looked up as a material
							// name. It becomes an INK_SACK stack with durability 3, and continue
							// skips the generic drop.
							if (st.equalsIgnoreCase("cocoa")) {
								final ItemStack item = new ItemStack(Material.INK_SACK, this.plugin.getConfig().getInt("settings.cocoabean.amounts." + s));
								item.setDurability((short) 3);
								loc.getWorld().dropItem(loc, item);
								continue;
							}
							final Material m = Material.getMaterial(st);
							loc.getWorld().dropItem(loc, new ItemStack(m, this.plugin.getConfig().getInt("settings.cocoabean.amounts." + s)));
						}
						// Clearing the 8 keeps the low two bits: 8 becomes 0, 9 becomes 1, 10
						// becomes 2 and 11 becomes 3. The pod stays in place with the same low
						// bits and its higher value cleared.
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
				// Unlike the other crops, the cocoa branch with "amount" 0 gives a fixed three of
				// each drop, with no call to random.
				if (this.plugin.getConfig().getInt("settings.cocoabean.amount") == 0) {
					for (String s : this.plugin.getConfig().getStringList("settings.cocoabean.drops")) {
						if (s.equalsIgnoreCase("cocoa")) {
							final ItemStack item = new ItemStack(Material.INK_SACK, 3);
							item.setDurability((short) 3);
							loc.getWorld().dropItem(loc, item);
						} else {
							final Material m = Material.getMaterial(s);
							loc.getWorld().dropItem(loc, new ItemStack(m, 3));
						}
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
				// Any non-zero amount is applied to each entry, and "cocoa" entries again become
				// INK_SACK items with durability 3.
				for (String s : this.plugin.getConfig().getStringList("settings.cocoabean.drops")) {
					if (s.equalsIgnoreCase("cocoa")) {
						final ItemStack item = new ItemStack(Material.INK_SACK, this.plugin.getConfig().getInt("settings.cocoabean.amount"));
						item.setDurability((short) 3);
						loc.getWorld().dropItem(loc, item);
						continue;
					}
					final Material m = Material.getMaterial(s);
					loc.getWorld().dropItem(loc, new ItemStack(m, this.plugin.getConfig().getInt("settings.cocoabean.amount")));
				}
				// This resets the data the same way as the tier and zero-amount paths, keeping the
				// low two bits.
				if (block.getData() == 8) {
					block.setData((byte) 0);
				} else if (block.getData() == 9) {
					block.setData((byte) 1);
				} else if (block.getData() == 10) {
					block.setData((byte) 2);
				} else if (block.getData() == 11) {
					block.setData((byte) 3);
				}
			}
		}
	}
}
