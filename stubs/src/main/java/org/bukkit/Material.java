// Stand-in for the Bukkit API: the block and item types the stand-in console takes.
package org.bukkit;

public enum Material {
	AIR, STONE, DIRT, DIAMOND, IRON_INGOT, CHEST, BARREL, ENDER_CHEST, LECTERN
}
