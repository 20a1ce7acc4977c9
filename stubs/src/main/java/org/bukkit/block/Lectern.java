// Stand-in for the Bukkit API: a lectern holds an inventory but is no Container.
package org.bukkit.block;

import org.bukkit.inventory.BlockInventoryHolder;

public class Lectern extends BlockState implements BlockInventoryHolder {
}
