/*
 * Supplies tab completions for the plugin's command. The first argument completes to a subcommand
 * name, and the second argument of forcetoggle or forceemptysearch completes to true, false or
 * off. Both lists are narrowed to what has been typed.
 */
package me.Prinera.ItemFinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class CommandCompleter implements TabCompleter {
	
	public List<String> onTabComplete(CommandSender sender, Command cmd, String alias, String[] args) {
		List<String> options = new ArrayList<String>();
		if (args.length == 1) {
			options = Arrays.asList("toggle", "setrange", "searchempty", "forcetoggle", "setmax", "forceemptysearch", "help");
		} else if (args.length == 2 && (args[0].equalsIgnoreCase("forcetoggle") || args[0].equalsIgnoreCase("forceemptysearch"))) {
			options = Arrays.asList("true", "false", "off");
		}
		
		// Only the options that start with what has been typed of the last argument are offered.
		List<String> completions = new ArrayList<String>();
		for (String option : options) {
			// Every option is lowercase, so lowercasing the typed text makes the match case-blind:
			// "F" gives forcetoggle and forceemptysearch. With no args, or a second argument of
			// any other subcommand, options is empty and this line never runs.
			if (option.startsWith(args[args.length - 1].toLowerCase())) {
				completions.add(option);
			}
		}
		return completions;
	}
}
