/*
 * Routes the /if command, or the itemfinder label, to the player and admin handlers by its first
 * argument, compared without case. The whole args array is passed on, so handlers read their value
 * from args[1]. help is answered here and lists only the lines the sender has permission for.
 */
package me.Prinera.ItemFinder;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class MainCommand implements CommandExecutor {
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (label.equalsIgnoreCase("itemfinder") || label.equalsIgnoreCase("if")) {
			// Returning false here also makes Bukkit show the command's usage text, unlike every
			// other path, which returns true.
			if (args == null || args.length == 0) {
				sender.sendMessage(ChatColor.RED + "Correct syntax: /if <subcommand> <argument if nescecary>");
				return false;
			}
			
			// toggle and searchempty take no value, so only the sender is passed.
			if (args[0].equalsIgnoreCase("toggle")) {
				PlayerCommands.toggle(sender);
			} else if (args[0].equalsIgnoreCase("setrange")) {
				PlayerCommands.setRange(sender, args);
			} else if (args[0].equalsIgnoreCase("searchempty")) {
				PlayerCommands.setEmpty(sender);
			} else if (args[0].equalsIgnoreCase("forcetoggle")) {
				AdminCommands.forcetoggle(sender, args);
			} else if (args[0].equalsIgnoreCase("setmax")) {
				AdminCommands.setMax(sender, args);
			} else if (args[0].equalsIgnoreCase("forceemptysearch")) {
				AdminCommands.forceAirSearch(sender, args);
			} else if (args[0].equalsIgnoreCase("help")) {
				// The header line is always sent; each command line below appears only with its
				// own permission.
				sender.sendMessage(ChatColor.GREEN + "ItemFinder Commands");
				if (sender.hasPermission("itemfinder.player.toggle")) {
					sender.sendMessage(ChatColor.GREEN + "/if toggle: Toggles searching on and off");
				}
				if (sender.hasPermission("itemfinder.player.setrange")) {
					sender.sendMessage(ChatColor.GREEN + "/if setrange <number>: sets searching range");
				}
				if (sender.hasPermission("itemfinder.player.searchempty")) {
					sender.sendMessage(ChatColor.GREEN + "/if searchempty: toggles whether empty chests "
							+ "should be searched for when holding nothing");
				}
				if (sender.hasPermission("itemfinder.admin.force")) {
					sender.sendMessage(ChatColor.GREEN + "/if forcetoggle <true/false/off>: forces players to have a certain toggle state");
				}
				if (sender.hasPermission("itemfinder.admin.setmax")) {
					sender.sendMessage(ChatColor.GREEN + "/if setmax <number>: sets a temporary maximum for the search range");
				}
			} else {
				sender.sendMessage(ChatColor.RED + "Correct syntax: /if <subcommand> <argument if nescecary>");
			}
		}
		// Each subcommand sends its own messages, so Bukkit adds no usage text.
		return true;
	}
}
