// Stand-in for the Bukkit API: a block of the stand-in world, its type and the state that goes with it.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	private BlockState state = new BlockState();

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		return type;
	}

	public void setType(Material type) {
		this.type = type;
		if (type == Material.CHEST || type == Material.BARREL) {
			state = new Container();
		} else {
			state = type == Material.LECTERN ? new Lectern() : new BlockState();
		}
	}

	/**
	 * Same object each call, unlike Bukkit's new snapshot.
	 */
	public BlockState getState() {
		return state;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}
}
