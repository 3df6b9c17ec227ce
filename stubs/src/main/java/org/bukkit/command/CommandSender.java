package org.bukkit.command;

// Stand-in for the game server's command sender.
public interface CommandSender {
	void sendMessage(String message);
}
