// Stand-in of the Bukkit API: block type ids by position, 0 (air) wherever nothing was set.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
	private final Map<String, Integer> ids = new HashMap<>();

	public int getBlockTypeIdAt(int x, int y, int z) {
		return ids.getOrDefault(x + " " + y + " " + z, 0);
	}
	public void setBlockTypeIdAt(int x, int y, int z, int id) {
		ids.put(x + " " + y + " " + z, id);
	}
	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}
}
