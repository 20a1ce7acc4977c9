// Stand-in for the Bukkit API: a fixed number of slots, each empty or holding one stack.
package org.bukkit.inventory;

import org.bukkit.Material;

public class Inventory {
	private final ItemStack[] slots;

	public Inventory(int size) {
		slots = new ItemStack[size];
	}

	public int firstEmpty() {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] == null) return i;
		}
		return -1;
	}

	public boolean contains(Material type) {
		for (ItemStack item : slots) {
			if (item != null && item.getType() == type) return true;
		}
		return false;
	}

	/**
	 * Throws when full; Bukkit returns the leftovers instead.
	 */
	public void addItem(ItemStack item) {
		slots[firstEmpty()] = item;
	}
}
