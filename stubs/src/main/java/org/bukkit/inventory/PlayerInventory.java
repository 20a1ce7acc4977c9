// Stand-in for the Bukkit API: the item in a player's main hand, an AIR stack when the hand is empty.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
	private ItemStack mainHand = new ItemStack(Material.AIR);

	public ItemStack getItemInMainHand() {
		return mainHand;
	}

	/**
	 * Stores null as given; Bukkit reads it back as AIR.
	 */
	public void setItemInMainHand(ItemStack item) {
		mainHand = item;
	}
}
