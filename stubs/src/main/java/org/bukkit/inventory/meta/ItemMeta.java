package org.bukkit.inventory.meta;

// Stand-in for the game server's item meta: a display name.
public class ItemMeta implements Cloneable {
	String displayName;

	public void setDisplayName(String name) {
		displayName = name;
	}

	public ItemMeta clone() {
		try {
			return (ItemMeta) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	public String toString() {
		return displayName;
	}
}
