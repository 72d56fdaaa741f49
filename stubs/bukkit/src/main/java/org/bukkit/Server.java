// Stand-in for a Bukkit server: starts one plug-in jar and plays one player in one world from
// lines of input, printing what happens a line each.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final Consumer<String> out;
	private final Block block;
	private final Player player;
	private JavaPlugin plugin;
	private Map<?, ?> commands;
	private boolean guarded;

	public Server(Consumer<String> out) {
		this.out = out;
		World world = new World(out);
		block = world.getBlockAt(0, 64, 1);
		player = new Player(new Location(world, 0, 64, 0), out);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** Reads plugin.yml through the loader, creates its main class and enables it. */
	public void load(ClassLoader loader, File dataFolder) throws Exception {
		Map<?, ?> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		Object declared = description.get("commands");
		commands = declared instanceof Map ? (Map<?, ?>) declared : Collections.emptyMap();
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, dataFolder);
		plugin.onEnable();
	}

	/** Runs one line: perm NODE, hand MATERIAL [DAMAGE], guard, click ACTION TYPEID DATA or cmd LABEL [ARGS...]. */
	public void run(String line) {
		String[] words = line.trim().split("\\s+");
		switch (words[0]) {
		case "perm":
			player.addPermission(words[1]);
			break;
		case "hand":
			ItemStack item = new ItemStack(Material.valueOf(words[1]), 1);
			item.setDurability(words.length > 2 ? Short.parseShort(words[2]) : 0);
			player.setItemInHand(item);
			break;
		case "guard":
			// As an area protection plug-in would: every later click is cancelled before others see it.
			guarded = true;
			break;
		case "click":
			block.setTypeId(Integer.parseInt(words[2]));
			block.setData(Byte.parseByte(words[3]));
			PlayerInteractEvent event = new PlayerInteractEvent(player, Action.valueOf(words[1]), block);
			event.setCancelled(guarded);
			pluginManager.callEvent(event);
			out.accept("block: " + block.getTypeId() + ":" + block.getData());
			out.accept("hand: " + player.getItemInHand().getType() + " " + player.getItemInHand().getDurability());
			break;
		case "cmd":
			if (commands.containsKey(words[1])) {
				if (!plugin.onCommand(player, new Command(), words[1], Arrays.copyOfRange(words, 2, words.length))) {
					// A command that returns false is answered with its usage, as a server does.
					out.accept("message: " + ((Map<?, ?>) commands.get(words[1])).get("usage"));
				}
			} else {
				out.accept("unknown command: " + words[1]);
			}
			break;
		default:
			out.accept("unknown input: " + line);
		}
	}

	/** java -jar stand-in.jar PLUGIN_JAR DATA_FOLDER, then lines on standard input. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(System.out::println);
		URL jar = new File(args[0]).toURI().toURL();
		server.load(new URLClassLoader(new URL[] { jar }, Server.class.getClassLoader()), new File(args[1]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			if (!line.trim().isEmpty()) {
				server.run(line);
			}
		}
	}
}
