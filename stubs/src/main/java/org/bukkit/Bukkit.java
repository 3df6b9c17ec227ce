package org.bukkit;

import org.bukkit.inventory.Inventory;

// Stand-in for the game server's static entry point.
public class Bukkit {
	public static Inventory createInventory(Object holder, int size, String title) {
		return new Inventory(size, title);
	}
}
