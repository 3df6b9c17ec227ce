package org.bukkit.event.inventory;

// Stand-in for the game server's mouse click kinds.
public enum ClickType {
	LEFT, RIGHT
}
