/*
 * Plugin entry point: enabling writes the bundled default config if none exists and registers the
 * crop listener, and the easycrops command reloads that config for holders of easycrops.reload.
 */
package me.ObnoLix.EasyCrops;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class EasyCropsMain extends JavaPlugin {

	public void onEnable() {
		saveDefaultConfig();
		getServer().getPluginManager().registerEvents(new EasyCropsListener(this), this);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (label.equalsIgnoreCase("easycrops")) {
			if (sender.hasPermission("easycrops.reload")) {
				reloadConfig();
				sender.sendMessage(ChatColor.GREEN + "Reloaded config!");
				return true;
			}
		}
		// Returning false makes Bukkit print the command's usage, which also happens when the
		// permission is missing.
		return false;
	}
}
