package org.bukkit.inventory.meta;

import org.bukkit.block.Banner;

// Stand-in for the game server's meta of a shield: the banner on it, handed out and stored as copies.
public class BlockStateMeta extends ItemMeta {
	Banner state;

	public boolean hasBlockState() {
		return state != null;
	}

	public Banner getBlockState() {
		return state == null ? new Banner() : state.copy();
	}

	public void setBlockState(Banner banner) {
		state = banner.copy();
	}

	public String toString() {
		return "[" + state + "]";
	}
}
