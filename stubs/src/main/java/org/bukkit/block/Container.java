// Stand-in for the Bukkit API: the state of a chest or barrel, with the inventory kept with its block.
package org.bukkit.block;

import org.bukkit.inventory.BlockInventoryHolder;
import org.bukkit.inventory.Inventory;

public class Container extends BlockState implements BlockInventoryHolder {
	private final Inventory inventory = new Inventory(27);

	public Inventory getInventory() {
		return inventory;
	}
}
