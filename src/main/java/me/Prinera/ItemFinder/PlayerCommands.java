/*
 * Player-only subcommands that change the caller's own search settings in ItemFinder's shared
 * collections. toggle and setEmpty flip the player's membership in toggled and searchEmpty, and
 * each refuses while the matching operator override is on unless the player has its bypass
 * permission. setRange stores a personal radius clamped to the server max. Each method turns away
 * console senders first.
 */
package me.Prinera.ItemFinder;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PlayerCommands {
	public static void toggle(CommandSender sender) {
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + "You must be a player to run this command!");
			return;
		}
		
		// The override check comes before the permission check, so even players with toggle
		// permission are stopped while operators force the state.
		if (!sender.hasPermission("itemfinder.admin.force.bypass") && ItemFinder.overridePlayerToggle) {
			sender.sendMessage(ChatColor.GREEN + "Operators currently have toggling disabled!");
			return;
		}
		
		Player player = (Player) sender;
		if (player.hasPermission("itemfinder.player.toggle") || player.hasPermission("itemfinder.player") 
				|| player.hasPermission("itemfinder.*")) {
			// toggled holds the state before flipping, and negating it afterwards gives the new
			// state for the message.
			boolean toggled = false;
			if (ItemFinder.toggled.contains(player)) {
				toggled = true;
			}
			
			if (toggled) {
				ItemFinder.toggled.remove(player);
			} else {
				ItemFinder.toggled.add(player);
			}
			
			toggled = !toggled;
			player.sendMessage(ChatColor.AQUA + "Locator set to " + toggled);
		} else {
			player.sendMessage(ChatColor.DARK_RED + "You do not have permission to run this command!");
		}
	}
	
	public static void setRange(CommandSender sender, String[] args) {
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + "You must be a player to run this command!");
			return;
		}
		
		Player player = (Player) sender;
		if (!player.hasPermission("itemfinder.*") && !player.hasPermission("itemfinder.player") 
				&& !player.hasPermission("itemfinder.player.setrange")) {
			player.sendMessage(ChatColor.DARK_RED + "You do not have permission to run this command!");
			return;
		}
		
		int maxRad = ItemFinder.radius;
		int setRad = 0;
		
		try {
			// A missing or non-integer value falls back to the max instead of failing.
			setRad = Integer.parseInt(args.length > 1 ? args[1] : "");
		} catch (NumberFormatException e) {
			player.sendMessage(ChatColor.RED + "This must be an integer! Setting radius to default of " + maxRad + "!");
			setRad = maxRad;
		}
		
		// Out-of-range values also become the max. For example, with max 5, an input of 8 or 0
		// ends as 5, while 3 is kept.
		if (setRad > maxRad || setRad < 1) {
			player.sendMessage(ChatColor.GREEN + "Your radius was outside the bounds of 1 and " + maxRad + ", defaulting to " + maxRad);
			setRad = maxRad;
		}
		
		ItemFinder.radii.remove(player);
		ItemFinder.radii.put(player, setRad);
		player.sendMessage(ChatColor.AQUA + "Radius set to " + ChatColor.GOLD + setRad);
	}
	
	public static void setEmpty(CommandSender sender) {
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.RED + "You must be a player to run this command!");
			return;
		}
		
		if (!sender.hasPermission("itemfinder.admin.searchempty.bypass") && ItemFinder.overrideAirSearch) {
			sender.sendMessage(ChatColor.GREEN + "Operators currently have toggling disabled!");
			return;
		}
		
		Player player = (Player) sender;
		// Only the specific permission is checked here, while toggle and setRange also accept
		// itemfinder.player and itemfinder.*.
		if (player.hasPermission("itemfinder.player.searchempty")) {
			// Captured before flipping, so !toggled in the message below is the new state.
			boolean toggled = ItemFinder.searchEmpty.contains(player);
			
			if (ItemFinder.searchEmpty.contains(player)) {
				ItemFinder.searchEmpty.remove(player);
			} else {
				ItemFinder.searchEmpty.add(player);
			}
			
			player.sendMessage(ChatColor.AQUA + "Searching for empty chests set to " + !toggled);
		} else {
			player.sendMessage(ChatColor.DARK_RED + "You do not have permission to run this command!");
		}
	}
}
