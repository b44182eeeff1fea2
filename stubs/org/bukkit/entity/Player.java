// Stand-in of the Bukkit API: a player with a position, a view direction, an item in hand, permissions and metadata, who keeps the messages sent to it.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.MetadataValue;

public class Player implements CommandSender {
	public final List<String> messages = new ArrayList<>();
	public final Set<String> permissions = new HashSet<>();
	public double x, y, z;
	public double[] look = {0, 0, 1};
	public int item;
	private final World world;
	private final Map<String, List<MetadataValue>> metadata = new HashMap<>();

	public Player(World world) {
		this.world = world;
	}
	public World getWorld() {
		return world;
	}
	public Location getLocation() {
		return new Location(x, y, z);
	}
	public ItemStack getItemInHand() {
		return new ItemStack(item);
	}
	public void sendMessage(String message) {
		messages.add(message);
		System.out.println(message);
	}
	public boolean hasPermission(String name) {
		return permissions.contains(name);
	}
	public void setMetadata(String key, MetadataValue value) {
		List<MetadataValue> values = metadata.computeIfAbsent(key, k -> new ArrayList<>());
		values.removeIf(v -> v.getOwningPlugin() == value.getOwningPlugin());
		values.add(value);
	}
	public List<MetadataValue> getMetadata(String key) {
		return metadata.getOrDefault(key, Collections.emptyList());
	}
	/**
	 * The first non-air block along the line of sight from eye height, or the block at the end of
	 * that line. Only air is taken as transparent, as the plugin's null asks.
	 */
	public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) {
		double length = Math.sqrt(look[0] * look[0] + look[1] * look[1] + look[2] * look[2]);
		Block block = null;
		for (double step = 0; step <= maxDistance && (block == null || block.getTypeId() == 0); step += 0.05) {
			Location at = new Location(x + look[0] * step / length, y + 1.62 + look[1] * step / length, z + look[2] * step / length);
			block = world.getBlockAt(at.getBlockX(), at.getBlockY(), at.getBlockZ());
		}
		return block;
	}
}
