// Stand-in for the Bukkit API: marks a block state that holds an inventory.
package org.bukkit.inventory;

/**
 * Empty here; Bukkit's interface extends InventoryHolder and declares getBlock.
 */
public interface BlockInventoryHolder {
}
