/*
 * Handles the operator subcommands that change plugin-wide state held in ItemFinder's static
 * fields. forcetoggle and forceAirSearch share one three-way scheme: "off" clears the override
 * flag so players may toggle again, "false" sets the override with the forced state off and
 * empties the matching player set, and "true" sets it with the forced state on and adds every
 * online player. setMax replaces the shared max radius and lowers any per-player radius above it.
 * Each method checks its own permission first and returns early after sending a message.
 */
package me.Prinera.ItemFinder;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AdminCommands {
	public static void forcetoggle(CommandSender sender, String[] args) {
		if (!sender.hasPermission("itemfinder.admin.forcetoggle")) {
			sender.sendMessage(ChatColor.DARK_RED + "You do not have permission to run this command!");
			return;
		}
		
		// A missing value gets the syntax line at the end.
		String input = args.length > 1 ? args[1] : "";
		// "off" only lifts the override; the toggled set is left as it is, so players keep their
		// current state until they toggle it themselves.
		if (input.equalsIgnoreCase("off")) {
			ItemFinder.overridePlayerToggle = false;
			Bukkit.broadcastMessage(ChatColor.GREEN + "Operators have enabled toggling for chest searches!");
			return;
		}
		if (input.equalsIgnoreCase("false")) {
			ItemFinder.overridePlayerToggle = true;
			ItemFinder.forcedToggleOn = false;
			// Clearing the set stops everyone's searching at once, and while the override stays on
			// PlayerCommands.toggle refuses to add players back unless they hold the bypass
			// permission.
			ItemFinder.toggled.clear();
			Bukkit.broadcastMessage(ChatColor.GREEN + "Operators have disabled toggling for chest searching. It is set to " + ChatColor.GOLD + "off");
			return;
		}
		
		if (input.equalsIgnoreCase("true")) {
			ItemFinder.overridePlayerToggle = true;
			ItemFinder.forcedToggleOn = true;
			// Only players online now are added here; later joiners are added by Events.onJoin,
			// which checks forcedToggleOn.
			for (Player p: Bukkit.getOnlinePlayers()) {
				if (!ItemFinder.toggled.contains(p)) {
					ItemFinder.toggled.add(p);
				}
			}
			Bukkit.broadcastMessage(ChatColor.GREEN + "Operators have disabled toggling for chest searching. It is set to " 
					+ ChatColor.GOLD + "on");
			return;
		}
		
		sender.sendMessage(ChatColor.RED + "Correct syntax: /if forcetoggle <true/false/off>");
		return;
	}
	
	public static void setMax(CommandSender sender, String[] args) {
		if (!sender.hasPermission("itemfinder.admin.setmax")) {
			sender.sendMessage(ChatColor.DARK_RED + "You do not have permission to run this command!");
			return;
		}
		
		int setTo = 0;
		try {
			// A missing argument parses the empty string, which throws and takes the "Must be a
			// number!" path.
			setTo = Integer.parseInt(args.length > 1 ? args[1] : "");
		} catch (NumberFormatException e) {
			sender.sendMessage(ChatColor.RED + "Must be a number!");
			return;
		}
		
		// Only the in-memory max changes; nothing is written to the config here.
		ItemFinder.radius = setTo;
		for (Player p: ItemFinder.radii.keySet()) {
			// Radii at or below the new max are kept. For example, with setTo 3, a player at 5
			// drops to 3 and is told, while a player at 2 stays at 2 and gets no message.
			if (ItemFinder.radii.get(p) > setTo) {
				// replacing the value of an existing key keeps the key set iteration valid
				ItemFinder.radii.put(p, setTo);
				p.sendMessage(ChatColor.GREEN + "Operators have changed the max search radius to " + ChatColor.GOLD 
						+ setTo + ChatColor.GREEN + ". Adjusting your radius to match");
			}
		}
		sender.sendMessage(ChatColor.GREEN + "Operation complete. Take caution, this change is only temporary");
	}
	
	public static void forceAirSearch(CommandSender sender, String[] args) {
		if (!sender.hasPermission("itemfinder.admin.emptysearch")) {
			sender.sendMessage(ChatColor.DARK_RED + "You do not have permission to run this command!");
			return;
		}
		
		String input = args.length > 1 ? args[1] : "";
		// Same three-way scheme as forcetoggle, applied to the empty-chest set and its two flags.
		if (input.equalsIgnoreCase("off")) {
			ItemFinder.overrideAirSearch = false;
			Bukkit.broadcastMessage(ChatColor.GREEN + "Operators have enabled toggling searching for empty chests!");
			return;
		}
		if (input.equalsIgnoreCase("false")) {
			ItemFinder.overrideAirSearch = true;
			ItemFinder.forcedAirSearchOn = false;
			ItemFinder.searchEmpty.clear();
			Bukkit.broadcastMessage(ChatColor.GREEN + "Operators have disabled toggling for empty chest searching. It is set to "
					+ ChatColor.GOLD + "off");
			return;
		}
		
		if (input.equalsIgnoreCase("true")) {
			ItemFinder.overrideAirSearch = true;
			ItemFinder.forcedAirSearchOn = true;
			for (Player p: Bukkit.getOnlinePlayers()) {
				if (!ItemFinder.searchEmpty.contains(p)) {
					ItemFinder.searchEmpty.add(p);
				}
			}
			Bukkit.broadcastMessage(ChatColor.GREEN + "Operators have disabled toggling for empty chest searching. It is set to " 
					+ ChatColor.GOLD + "on");
			return;
		}
		
		sender.sendMessage(ChatColor.RED + "Correct syntax: /if forceemptysearch <true/false/off>");
		return;
	}
}
