// Stand-in for the Bukkit API: a player on the stand-in server; what they are sent and see is printed.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
	private final String name;
	private final Location location;
	private final Consumer<String> out;
	private final Inventory enderChest = new Inventory(27);
	private final PlayerInventory inventory = new PlayerInventory();
	private final Set<String> permissions = new HashSet<>();
	private boolean op;

	public Player(String name, Location location, Consumer<String> out) {
		this.name = name;
		this.location = location;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	public Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Inventory getEnderChest() {
		return enderChest;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public void addPermission(String node) {
		permissions.add(node.toLowerCase());
	}

	@Override
	public boolean hasPermission(String node) {
		return op || permissions.contains(node.toLowerCase());
	}

	@Override
	public void sendMessage(String message) {
		out.accept("[" + name + "] " + ChatColor.stripColor(message));
	}

	/**
	 * Bukkit sends the particles to the player's client, but this stub only prints the particle
	 * and position and ignores count, offsets, extra and data.
	 */
	public <T> void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX,
			double offsetY, double offsetZ, double extra, T data) {
		out.accept(name + " sees " + particle + " at " + x + ", " + y + ", " + z);
	}
}
