/*
 * Plugin entry point that holds all shared state as static fields and starts the background work.
 * onEnable registers the listener and the /if executor and tab completer, fills location sets and
 * radii for players already online, starts a repeating task that draws each sneaking player's
 * stored points as particles, and reads the max radius from the config. It then asks UpdateChecker
 * for the published version and logs whether it matches. The other classes read and change these
 * statics directly.
 */
package me.Prinera.ItemFinder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class ItemFinder extends JavaPlugin implements Listener {
	
	public static YamlConfiguration config;
	/**
	 * Names of players currently sneaking with searching on.
	 */
	public static CopyOnWriteArrayList<String> sneaking = new CopyOnWriteArrayList<String>();
	/**
	 * Keyed by player name; holds the particle points found by that player's latest search.
	 */
	public static Hashtable<String, HashSet<Location>> locations = new Hashtable<String, HashSet<Location>>();
	public static Set<Player> toggled = new HashSet<Player>();
	public static Set<Player> searchEmpty = new HashSet<Player>();
	/**
	 * Per-player search radius, set to radius on join, clamped to it by setRange and lowered by
	 * setMax.
	 */
	public static HashMap<Player, Integer> radii = new HashMap<Player, Integer>();
	/**
	 * While an override is true, players without the matching bypass permission cannot change
	 * their own entry in toggled or searchEmpty.
	 */
	public static boolean overridePlayerToggle = false;
	public static boolean overrideAirSearch = false;
	/** The states that operators force while the overrides above are on. */
	public static boolean forcedToggleOn = false;
	public static boolean forcedAirSearchOn = false;
	/**
	 * Max search radius, read from the config on enable and changeable by setMax.
	 */
	public static int radius;

	/**
	 * All callers reach the sneaking list through this accessor; the lock covers only returning
	 * the reference, and the list itself is a CopyOnWriteArrayList.
	 */
	public static synchronized List<String> sneaked() {
		return sneaking;
	}
	
	public void onEnable() {
		getServer().getPluginManager().registerEvents(new Events(), this);
		getCommand("if").setExecutor(new MainCommand());
		getCommand("if").setTabCompleter(new CommandCompleter());
		onStart();
		runnable();
		configurize();
		
		// The result arrives in the callback; a case-insensitive match with the plugin's own
		// version counts as up to date, and any other value is logged as a new version.
		new UpdateChecker(this, 88777).getVersion(version -> {
	        if (this.getDescription().getVersion().equalsIgnoreCase(version)) {
	            Bukkit.getLogger().info("[ItemFinder] You are up to date");
	        }else {
	        	Bukkit.getLogger().info("[ItemFinder] There is a new version availible!");
	        }
		});
	}

	public void onDisable() {
		
	}

	public void runnable() {
		new BukkitRunnable() {
			@Override
			public void run() {
				for (final Player player: Bukkit.getOnlinePlayers()) {
					if (sneaked().contains(player.getName())) {
						// onSneak puts a set for a name each time it adds that name to the sneaked
						// list, so this lookup finds one.
						if (!locations.get(player.getName()).isEmpty()) {
							for (Location loc: locations.get(player.getName())) {
								// Runs every 2 ticks on the main thread, like the sneak handler that
								// changes these sets. spawnParticle on the player shows the
								// markers only to that player.
								player.spawnParticle(Particle.REDSTONE, loc.getX(), loc.getY(), loc.getZ(), 0, 0.001, 1, 0, 1, 
										new Particle.DustOptions(Color.AQUA, 5));
							}
						}
					}
				}
			}
		}.runTaskTimer(this, 0, 2);
	}
	
	public void onStart() {
		new BukkitRunnable() {
			@Override
			public void run() {
				for (final Player player: Bukkit.getOnlinePlayers()) {
					locations.put(player.getName(), new HashSet<Location>());
					radii.put(player, radius);
				}
			}
		}.runTaskAsynchronously(this);
	}
	
	private void configurize() {
		saveDefaultConfig();
		config = (YamlConfiguration) this.getConfig();
		
		// A negative configured radius falls back to 5; zero and positive values are used as
		// given.
		if (config.getInt("radius") < 0) {
			radius = 5;
			Bukkit.getLogger().info("[ItemFinder] You did not fill out the x radius properly! Defaulting to 5!");
		} else {
			radius = config.getInt("radius");
		}
	}
}
