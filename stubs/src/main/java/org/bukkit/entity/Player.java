/*
 * openInventory returns nothing here, where the server returns the view; like the server, it first
 * closes the previous inventory with its event.
 */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

// Stand-in for the game server's player; the messages it is sent are printed and kept.
public class Player implements CommandSender {
	final String name;
	final Server server;
	final PlayerInventory inventory = new PlayerInventory();
	public boolean op, online;
	public Inventory open;
	public final Set<String> permissions = new HashSet<String>();
	public final List<String> messages = new ArrayList<String>();

	public Player(String name, Server server) {
		this.name = name;
		this.server = server;
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	public boolean isOnline() {
		return online;
	}

	// an op has every node, anyone else only the nodes granted to them
	public boolean hasPermission(String node) {
		return op || permissions.contains(node);
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
		messages.add(message);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public void openInventory(Inventory inventory) {
		closeInventory();
		open = inventory;
	}

	public void closeInventory() {
		if (open != null)
			server.getPluginManager().callEvent(new InventoryCloseEvent(this, open));
		open = null;
	}
}
