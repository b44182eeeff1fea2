// Stand-in of the Bukkit API: one block position in a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * A plain class here, where Bukkit's Block is an interface.
 */
public class Block {
	private final World world;
	private final int x, y, z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}
	public int getTypeId() {
		return world.getBlockTypeIdAt(x, y, z);
	}
	public void setTypeId(int id) {
		world.setBlockTypeIdAt(x, y, z, id);
	}
	public int getX() {
		return x;
	}
	public int getY() {
		return y;
	}
	public int getZ() {
		return z;
	}
	public Location getLocation() {
		return new Location(x, y, z);
	}
}
