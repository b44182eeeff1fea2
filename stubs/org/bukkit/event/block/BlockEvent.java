// Stand-in of the Bukkit API: an event about a block that a player acted on.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class BlockEvent {
	private final Block block;
	private final Player player;

	public BlockEvent(Block block, Player player) {
		this.block = block;
		this.player = player;
	}
	public Block getBlock() {
		return block;
	}
	public Player getPlayer() {
		return player;
	}
}
