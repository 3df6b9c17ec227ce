package org.bukkit.block.banner;

import org.bukkit.DyeColor;

// Stand-in for the game server's banner layer: a pattern in a colour.
public class Pattern {
	final DyeColor color;
	final PatternType pattern;

	public Pattern(DyeColor color, PatternType pattern) {
		this.color = color;
		this.pattern = pattern;
	}

	public DyeColor getColor() {
		return color;
	}

	public PatternType getPattern() {
		return pattern;
	}

	public String toString() {
		return pattern + " " + color;
	}
}
