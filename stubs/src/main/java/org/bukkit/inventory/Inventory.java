/*
 * It keeps no holder, unlike the server's inventory.
 */
package org.bukkit.inventory;

// Stand-in for the game server's inventory: titled slots.
public class Inventory {
	final ItemStack[] items;
	final String title;

	public Inventory(int size, String title) {
		items = new ItemStack[size];
		this.title = title;
	}

	public String getName() {
		return title;
	}

	public int getSize() {
		return items.length;
	}

	public void clear() {
		java.util.Arrays.fill(items, null);
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}
}
