// Stand-in for a Minecraft server and its console: one world, the players, the plugins in plugins/, their
// commands and event handlers, and the scheduler's ticks. main reads one console action a line.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.block.Block;
import org.bukkit.block.Container;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Bukkit's Server is an interface that the platform implements. This stub is a class that also
 * plays the console: it loads plugins, reads one action line at a time, joins every player at
 * (0.5, 64, 0.5) and advances the scheduler only when told.
 */
public class Server {
	private record Task(Runnable task, long delay, long period) {
	}

	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<Task> tasks = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager();
	private final World world = new World();
	private final Logger logger = Logger.getAnonymousLogger();
	private final File folder;
	private final Consumer<String> out;
	private final CommandSender console;
	private long ticks;

	/** A server whose plugins and their data live in folder, and which prints each line to out. */
	public Server(File folder, Consumer<String> out) {
		this.folder = folder;
		this.out = out;
		Bukkit.server = this;
		console = new CommandSender() {
			public void sendMessage(String message) {
				out.accept("[CONSOLE] " + ChatColor.stripColor(message));
			}

			public boolean hasPermission(String node) {
				return true;
			}
		};
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				out.accept(record.getMessage());
				if (record.getThrown() != null) record.getThrown().printStackTrace();
			}

			public void flush() {
			}

			public void close() {
			}
		});
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"), System.out::println);
		File[] jars = server.folder.listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.enable(new URLClassLoader(new URL[] {jar.toURI().toURL()}));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			server.run(line);
		}
	}

	/** Reads plugin.yml from the plugin's class loader, registers its commands and enables its main class. */
	public void enable(ClassLoader loader) throws ReflectiveOperationException {
		PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader)
				.getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(folder, description.getName()));
		description.getCommands().forEach((name, entries) -> {
			PluginCommand command = new PluginCommand();
			commands.put(name.toLowerCase(), command);
			Object aliases = entries == null ? null : entries.get("aliases");
			if (aliases instanceof List<?> list) list.forEach(alias -> commands.put(alias.toString().toLowerCase(), command));
		});
		plugin.onEnable();
		logger.info("Enabled " + description.getName() + " " + description.getVersion());
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public Logger getLogger() {
		return logger;
	}

	/**
	 * Bukkit's broadcastMessage reaches only receivers holding bukkit.broadcast.user and returns
	 * how many got it. This stub sends to every player and the console and returns nothing.
	 */
	public void broadcastMessage(String message) {
		players.values().forEach(player -> player.sendMessage(message));
		console.sendMessage(message);
	}

	/** Runs task on each tick that delay and period fall on. */
	public void schedule(Runnable task, long delay, long period) {
		tasks.add(new Task(task, delay, period));
	}

	/** Carries out one console line. */
	public void run(String line) {
		String[] words = line.split(" ", -1);
		try {
			switch (words[0]) {
				case "join" -> {
					Player player = new Player(words[1], new Location(world, 0.5, 64, 0.5), out);
					players.put(words[1], player);
					pluginManager.callEvent(new PlayerJoinEvent(player));
				}
				case "quit" -> pluginManager.callEvent(new PlayerQuitEvent(players.remove(player(words[1]).getName())));
				case "op" -> player(words[1]).setOp(true);
				case "perm" -> player(words[1]).addPermission(words[2]);
				case "hold" -> player(words[1]).getInventory().setItemInMainHand(new ItemStack(material(words[2])));
				case "ender" -> fill(player(words[1]).getEnderChest(), words, 2);
				case "block" -> {
					Block block = world.getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]),
							Integer.parseInt(words[3]));
					block.setType(material(words[4]));
					if (words.length > 5) fill(((Container) block.getState()).getInventory(), words, 5);
				}
				case "sneak" -> pluginManager.callEvent(new PlayerToggleSneakEvent(player(words[1])));
				case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
				case "tab" -> {
					String[] args = Arrays.copyOfRange(words, 3, words.length);
					String label = words[2].substring(1);
					Player player = player(words[1]);
					player.sendMessage("completions: " + String.join(" ", getPluginCommand(label).tabComplete(player, label, args)));
				}
				default -> {
					if (words[0].startsWith("/")) {
						dispatch(console, words, 0);
					} else if (words.length > 1 && words[1].startsWith("/")) {
						dispatch(player(words[0]), words, 1);
					} else {
						out.accept("Unknown line: " + line);
					}
				}
			}
		} catch (Exception e) {
			out.accept("Could not run '" + line + "': " + e);
		}
	}

	private Player player(String name) {
		Player player = players.get(name);
		if (player == null) throw new IllegalArgumentException(name + " is not online");
		return player;
	}

	private static Material material(String name) {
		return Material.valueOf(name.toUpperCase());
	}

	private static void fill(Inventory inventory, String[] words, int from) {
		for (int i = from; i < words.length; i++) {
			inventory.addItem(new ItemStack(material(words[i])));
		}
	}

	private void dispatch(CommandSender sender, String[] words, int at) {
		String label = words[at].substring(1);
		PluginCommand command = getPluginCommand(label);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		try {
			command.execute(sender, label, Arrays.copyOfRange(words, at + 1, words.length));
		} catch (RuntimeException e) {
			sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
			logger.log(Level.SEVERE, "Could not run /" + label, e);
		}
	}

	/**
	 * Scheduled tasks run only when a tick line advances the count, whereas a real server ticks on
	 * its own about twenty times a second.
	 */
	private void tick(int count) {
		for (int i = 0; i < count; i++, ticks++) {
			for (Task task : tasks) {
				if (ticks >= task.delay() && (ticks - task.delay()) % task.period() == 0) task.task().run();
			}
		}
	}
}
