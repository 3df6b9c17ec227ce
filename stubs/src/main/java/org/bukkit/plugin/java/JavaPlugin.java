/*
 * It is set up by init rather than by a plug-in loader, and it keeps no enabled flag, unlike the
 * server's plug-in.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

// Stand-in for the game server's plug-in base class: its server, logger, config.yml in plugins/NAME and jar resources.
public class JavaPlugin {
	Server server;
	Logger logger;
	File configFile;
	FileConfiguration config;

	public void init(String name, Server server) {
		this.server = server;
		logger = Logger.getLogger(name);
		configFile = new File("plugins/" + name, "config.yml");
	}

	public Logger getLogger() {
		return logger;
	}

	public Server getServer() {
		return server;
	}

	public FileConfiguration getConfig() {
		if (config == null)
			reloadConfig();
		return config;
	}

	public void reloadConfig() {
		config = new FileConfiguration(configFile, getResource("config.yml"));
	}

	public void saveDefaultConfig() {
		if (configFile.exists())
			return;
		configFile.getParentFile().mkdirs();
		try (InputStream in = getResource("config.yml")) {
			Files.copy(in, configFile.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public InputStream getResource(String name) {
		return getClass().getClassLoader().getResourceAsStream(name);
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
