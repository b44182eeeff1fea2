// Stand-in of the Bukkit API: an item by its type id.
package org.bukkit.inventory;

public class ItemStack {
	private final int typeId;

	public ItemStack(int typeId) {
		this.typeId = typeId;
	}
	public int getTypeId() {
		return typeId;
	}
}
