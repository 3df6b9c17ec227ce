/*
 * The amount is ignored here, unlike the server's stack.
 */
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.BannerMeta;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.ItemMeta;

// Stand-in for the game server's item stack; its meta is handed out and stored as copies.
public class ItemStack {
	final Material type;
	final short data;
	ItemMeta meta;

	public ItemStack(Material type, int amount) {
		this(type, amount, (short) 0);
	}

	public ItemStack(Material type, int amount, short data) {
		this.type = type;
		this.data = data;
	}

	public Material getType() {
		return type;
	}

	public short getDurability() {
		return data;
	}

	public ItemMeta getItemMeta() {
		if (meta != null)
			return meta.clone();
		// Air gets a plain meta here; the server gives null.
		return type == Material.SHIELD ? new BlockStateMeta() : type == Material.BANNER ? new BannerMeta() : new ItemMeta();
	}

	public boolean setItemMeta(ItemMeta meta) {
		this.meta = meta.clone();
		return true;
	}

	public ItemStack clone() {
		ItemStack item = new ItemStack(type, 1, data);
		item.meta = meta == null ? null : meta.clone();
		return item;
	}

	public String toString() {
		return type + ":" + data + (meta == null ? "" : " " + meta);
	}
}
