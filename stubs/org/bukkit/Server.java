// Stands in for a Bukkit server: loads the plugin by its plugin.yml, keeps one world and one player, and runs a console of typed lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Bukkit's Server is an interface. This class instead owns one world, one player and the console,
 * and fires events and commands itself.
 */
public class Server {
	public final World world = new World();
	public final Player player = new Player(world);
	public final ConsoleCommandSender console = new ConsoleCommandSender();
	private final PluginManager pluginManager = new PluginManager();
	private final List<Player> online = new ArrayList<>();
	private JavaPlugin plugin;

	public PluginManager getPluginManager() {
		return pluginManager;
	}
	public List<Player> getOnlinePlayers() {
		return online;
	}
	/** Creates the class that plugin.yml on the class path names as main, and enables it. */
	public JavaPlugin load() throws ReflectiveOperationException {
		PluginDescriptionFile description = new PluginDescriptionFile(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description);
		plugin.onEnable();
		return plugin;
	}
	public void join(Player player) {
		online.add(player);
		pluginManager.callEvent(new PlayerJoinEvent(player, null));
	}
	/** A command line without its slash, matched by a command's name or alias. */
	public void dispatch(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		for (Map.Entry<String, Map<String, Object>> command : plugin.getDescription().getCommands().entrySet()) {
			Object aliases = command.getValue().get("aliases");
			if (words[0].equalsIgnoreCase(command.getKey()) || aliases instanceof List && ((List<?>) aliases).stream().anyMatch(alias -> words[0].equalsIgnoreCase(alias.toString()))) {
				try {
					if (!plugin.onCommand(sender, new Command(command.getKey()), words[0], Arrays.copyOfRange(words, 1, words.length))) {
						sender.sendMessage(command.getValue().get("usage").toString().replace("<command>", words[0]));
					}
				} catch (RuntimeException e) {
					System.err.println(e);
					sender.sendMessage("An internal error occurred while attempting to perform this command");
				}
				return;
			}
		}
		sender.sendMessage("Unknown command.");
	}
	public void place(Player player, int x, int y, int z, int id) {
		Block block = world.getBlockAt(x, y, z);
		block.setTypeId(id);
		// The event fires after the block is set and cannot be cancelled here, unlike Bukkit's
		// BlockPlaceEvent.
		pluginManager.callEvent(new BlockPlaceEvent(block, player));
	}
	public void breakBlock(Player player, int x, int y, int z) {
		Block block = world.getBlockAt(x, y, z);
		BlockBreakEvent event = new BlockBreakEvent(block, player);
		pluginManager.callEvent(event);
		if (!event.isCancelled()) {
			block.setTypeId(0);
		}
	}
	public void click(Player player, Action action) {
		pluginManager.callEvent(new PlayerInteractEvent(player, action));
	}
	/** One console line, acted by the player unless it starts with "console". */
	public void run(String line) {
		// Not part of Bukkit: each typed line becomes a command, a block change, a click, an item,
		// a move, a permission change or a printout of a box's non-air blocks. A line of no known
		// kind throws IllegalArgumentException, which main reports.
		line = line.trim();
		String[] w = line.split(" +");
		int[] n = new int[w.length];
		if (w[0].matches("place|break|hold|show")) {
			for (int i = 1; i < w.length; i++) {
				n[i] = Integer.parseInt(w[i]);
			}
		}
		if (w[0].startsWith("/")) {
			dispatch(player, line.substring(1));
		} else if (w[0].equals("console") && w[1].startsWith("/")) {
			dispatch(console, line.substring(line.indexOf('/') + 1));
		} else if (w[0].equals("place")) {
			place(player, n[1], n[2], n[3], n[4]);
		} else if (w[0].equals("break")) {
			breakBlock(player, n[1], n[2], n[3]);
		} else if (w[0].equals("click")) {
			click(player, Action.valueOf(w[1].toUpperCase() + "_CLICK_BLOCK"));
		} else if (w[0].equals("hold")) {
			player.item = n[1];
		} else if (w[0].equals("tp") || w[0].equals("look")) {
			double[] to = {Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3])};
			if (w[0].equals("look")) {
				player.look = to;
			} else {
				player.x = to[0];
				player.y = to[1];
				player.z = to[2];
			}
		} else if (line.equals("perm on")) {
			player.permissions.add("brushes.basic");
		} else if (line.equals("perm off")) {
			player.permissions.remove("brushes.basic");
		} else if (w[0].equals("show")) {
			for (int x = n[1]; x <= n[4]; x++) {
				for (int y = n[2]; y <= n[5]; y++) {
					for (int z = n[3]; z <= n[6]; z++) {
						int id = world.getBlockTypeIdAt(x, y, z);
						if (id != 0) {
							System.out.println(x + " " + y + " " + z + " " + id);
						}
					}
				}
			}
		} else {
			throw new IllegalArgumentException();
		}
	}
	/** The console: one player with brushes.basic joins, then every line of standard input is run. */
	public static void main(String[] args) throws Exception {
		Server server = new Server();
		JavaPlugin plugin = server.load();
		server.player.permissions.add("brushes.basic");
		server.join(server.player);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			try {
				server.run(line);
			} catch (RuntimeException e) {
				System.out.println("Cannot read: " + line + " (see the README for the console's lines)");
			}
		}
		plugin.onDisable();
	}
}
