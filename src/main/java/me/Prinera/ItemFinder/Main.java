/*
 * Keeps per-player location lists and a list of sneaking names in static, thread-safe collections
 * that other classes can reach. On enable it registers a listener and the toggle command. A
 * repeating asynchronous task draws aqua dust at each stored location for each online player in
 * the sneaking list. Lists are seeded empty at startup, and the x, y and z radii are loaded from
 * config, with negative values replaced by 5.
 */
package me.Prinera.ItemFinder;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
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

public class Main extends JavaPlugin implements Listener {


    /**
     * Returns the live shared list, not a copy, so changes made through it are seen by every
     * thread.
     */
    public static synchronized List<String> sneaked() {
        return sneaking;
    }

    public static YamlConfiguration config;
    /**
     * Copy-on-write lets the particle task iterate while other threads add or remove names.
     */
    public static CopyOnWriteArrayList<String> sneaking = new CopyOnWriteArrayList<String>();
    public static Hashtable<String, ArrayList<Location>> locations = new Hashtable<>();

    public static ArrayList<Player> toggled = new ArrayList<>();
    public static int xRadius;
    public static int yRadius;
    public static int zRadius;

    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(new Events(), this);
        this.getCommand("toggle").setExecutor(new Toggle());
        onStart();
        runnable();
        configurize();
    }

    @Override
    public void onDisable() {
    }

    public void runnable() {
        // Starts with no delay and repeats every 2 ticks, off the main thread.
        new BukkitRunnable() {
            @Override
            public void run() {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    // Calling spawnParticle on the player shows the particles to that player
                    // alone.
                    if (sneaked().contains(player.getName())) {
                        if (!locations.get(player.getName()).isEmpty()) {
                            for (Location loc : locations.get(player.getName())) {
                                player.spawnParticle(Particle.REDSTONE, loc.getX(), loc.getY(), loc.getZ(), 0, 0.001, 1, 0, 1, new Particle.DustOptions(Color.AQUA, 5f));
                            }
                        }
                    }
                }
            }
        }.runTaskTimerAsynchronously(this, 0, 2);
    }

    public void onStart() {
        new BukkitRunnable() {
            @Override
            public void run() {
                for (Player player : Bukkit.getOnlinePlayers()) {
                    // Each player online at startup gets an empty list, replacing any existing
                    // entry.
                    locations.put(player.getName(), new ArrayList<>());
                }
            }
        }.runTaskAsynchronously(this);
    }

    private void configurize() {
        saveDefaultConfig();
        config = (YamlConfiguration) getConfig();

        // A key missing from both the file and the defaults yields 0, so only explicitly negative
        // values reach the fallbacks below.
        xRadius = config.getInt("radius.x");
        yRadius = config.getInt("radius.y");
        zRadius = config.getInt("radius.z");

        // Negative radii fall back to the default of 5
        if (config.getInt("radius.x") < 0) {
            xRadius = 5;
            Bukkit.getLogger().info("[ItemFinder] You did not fill out the x radius! Defaulting to 5!");
        }
        if (config.getInt("radius.y") < 0) {
            Bukkit.getLogger().info("[ItemFinder] You did not fill out the y radius! Defaulting to 5!");
            yRadius = 5;
        }
        if (config.getInt("radius.z") < 0) {
            Bukkit.getLogger().info("[ItemFinder] You did not fill out the z radius! Defaulting to 5!");
            zRadius = 5;
        }
    }
}
