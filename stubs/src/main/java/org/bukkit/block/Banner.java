package org.bukkit.block;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.DyeColor;
import org.bukkit.block.banner.Pattern;

// Stand-in for the game server's banner state: a base colour and its layers, not placed in a world.
public class Banner {
	DyeColor base;
	List<Pattern> patterns = new ArrayList<Pattern>();

	public Banner copy() {
		Banner b = new Banner();
		b.base = base;
		b.patterns.addAll(patterns);
		return b;
	}

	public DyeColor getBaseColor() {
		return base;
	}

	public void setBaseColor(DyeColor color) {
		base = color;
	}

	public void addPattern(Pattern pattern) {
		patterns.add(pattern);
	}

	public Pattern removePattern(int i) {
		return patterns.remove(i);
	}

	public Pattern getPattern(int i) {
		return patterns.get(i);
	}

	public int numberOfPatterns() {
		return patterns.size();
	}

	public List<Pattern> getPatterns() {
		return new ArrayList<Pattern>(patterns);
	}

	public void setPatterns(List<Pattern> patterns) {
		this.patterns = new ArrayList<Pattern>(patterns);
	}

	// nothing to write back: the state is not placed in a world
	public boolean update() {
		return true;
	}

	public String toString() {
		String text = "" + base;
		for (Pattern p : patterns)
			text += " " + p;
		return text;
	}
}
