package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.DyeColor;
import org.bukkit.block.Banner;
import org.bukkit.block.banner.Pattern;

// Stand-in for the game server's meta of a banner item: its base colour and layers.
public class BannerMeta extends ItemMeta {
	Banner banner = new Banner();

	public void setPatterns(List<Pattern> patterns) {
		banner.setPatterns(patterns);
	}

	public void setBaseColor(DyeColor color) {
		banner.setBaseColor(color);
	}

	public BannerMeta clone() {
		BannerMeta meta = (BannerMeta) super.clone();
		meta.banner = banner.copy();
		return meta;
	}

	public String toString() {
		return "[" + banner + "]";
	}
}
