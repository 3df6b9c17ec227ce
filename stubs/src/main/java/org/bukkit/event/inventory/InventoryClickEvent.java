/*
 * Cancelling is only recorded; no click here moves an item, unlike the server.
 */
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

// Stand-in for the game server's event of a click in a player's open inventory.
public class InventoryClickEvent {
	final Player who;
	final int slot;
	final ClickType click;
	boolean cancelled;

	public InventoryClickEvent(Player who, int slot, ClickType click) {
		this.who = who;
		this.slot = slot;
		this.click = click;
	}

	public Player getWhoClicked() {
		return who;
	}

	public Inventory getInventory() {
		return who.open;
	}

	public int getSlot() {
		return slot;
	}

	public ClickType getClick() {
		return click;
	}

	public ItemStack getCurrentItem() {
		return who.open.getItem(slot);
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
