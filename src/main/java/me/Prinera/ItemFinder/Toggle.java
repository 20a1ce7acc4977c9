/*
 * Handles the toggle command by adding the player to the shared ItemFinder.toggled collection if
 * absent, or removing them if present, then reporting the new state.
 */
package me.Prinera.ItemFinder;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Toggle implements CommandExecutor{

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(label.equalsIgnoreCase("toggle")){
			if(!(sender instanceof Player)){
				sender.sendMessage("You cannot run this command!");
				return false;
			}
			final Player player = (Player) sender;
			if(!player.hasPermission("ItemFindeder.toggle")){
				return false;
			}
			boolean toggled = false;
			if(ItemFinder.toggled.contains(player)){
				toggled = true;
			}
			if(toggled){
				ItemFinder.toggled.remove(player);
			}
			else{
				ItemFinder.toggled.add(player);
			}
			// Flipped so the message shows the state after the change; a player just added sees
			// true.
			toggled = !toggled;
			player.sendMessage(ChatColor.AQUA + "Locator set to " + toggled);
		}
		return true;
	}

}
