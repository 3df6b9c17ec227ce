package org.bukkit;

// Stand-in for the game server's dye colours, in the order of their data values.
public enum DyeColor {
	BLACK, RED, GREEN, BROWN, BLUE, PURPLE, CYAN, SILVER, GRAY, PINK, LIME, YELLOW, LIGHT_BLUE, MAGENTA, ORANGE, WHITE
}
