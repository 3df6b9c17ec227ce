package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Stand-in for the game server's player inventory: the stack in hand and the rest.
public class PlayerInventory {
	ItemStack hand = new ItemStack(org.bukkit.Material.AIR, 1);
	public final List<ItemStack> items = new ArrayList<ItemStack>();

	public ItemStack getItemInMainHand() {
		return hand;
	}

	public void setItemInMainHand(ItemStack item) {
		hand = item;
	}

	public void addItem(ItemStack... stacks) {
		Collections.addAll(items, stacks);
	}
}
