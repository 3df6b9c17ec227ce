package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

// Stand-in for the game server's Server: its plug-in and service managers and its players.
public class Server {
	final PluginManager pluginManager = new PluginManager();
	final ServicesManager servicesManager = new ServicesManager();
	final Map<String, Player> players = new HashMap<String, Player>();

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public Player getPlayerExact(String name) {
		Player p = players.get(name);
		return p != null && p.isOnline() ? p : null;
	}
}
