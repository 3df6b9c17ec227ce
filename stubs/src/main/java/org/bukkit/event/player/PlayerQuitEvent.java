package org.bukkit.event.player;

import org.bukkit.entity.Player;

// Stand-in for the game server's event of a player leaving.
public class PlayerQuitEvent {
	final Player player;

	public PlayerQuitEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}
}
