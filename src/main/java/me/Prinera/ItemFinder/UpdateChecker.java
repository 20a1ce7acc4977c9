package me.Prinera.ItemFinder;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class UpdateChecker {
	
	private JavaPlugin plugin;
	private int resourceId;
	
	public UpdateChecker(JavaPlugin plugin, int resourceId) {
		this.plugin = plugin;
		this.resourceId = resourceId;
	}
	
	/**
	 * Reads the resource's latest version from the update API off the main thread and hands its first
	 * word to the consumer. The system property itemfinder.update-url replaces the API's address.
	 */
	public void getVersion(final Consumer<String> consumer) {
		// The consumer runs on the async thread and is skipped on an empty reply or an
		// IOException.
		new BukkitRunnable() {
			@Override
			public void run() {
				// Read on each check; the id is appended, so the address must end before it, as
				// "...resource=" does.
				String base = System.getProperty("itemfinder.update-url", "https://api.spigotmc.org/legacy/update.php?resource=");
				try (InputStream inputStream = new URL(base + resourceId).openStream(); Scanner scanner = new Scanner(inputStream)) {
					if (scanner.hasNext()) {
						consumer.accept(scanner.next());
					}
				} catch (IOException e) {
					Bukkit.getLogger().info("[ItemFinder] Cannot look for updates: " + e);
				}
			}
		}.runTaskAsynchronously(plugin);
	}
}
