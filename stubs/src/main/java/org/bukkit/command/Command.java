package org.bukkit.command;

// Stand-in for the game server's command, as declared in plugin.yml.
public class Command {
	final String name;

	public Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
