/*
 * Keeps the description and loads the configuration on first use.
 */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Stand-in for the game server's API, not the real one: the base of a plug-in's main class. Its
 * configuration is plugins/NAME/config.yml, relative to the server folder.
 */
public class JavaPlugin implements Plugin, CommandExecutor {
	private PluginDescriptionFile description;
	private FileConfiguration config;

	public void init(PluginDescriptionFile description) {
		this.description = description;
	}

	@Override
	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public Command getCommand(String name) {
		return getServer().getPluginCommand(name);
	}

	/**
	 * Unlike the real JavaPlugin, sets no defaults from the config.yml inside the plug-in jar.
	 */
	public FileConfiguration getConfig() {
		if (config == null) {
			config = YamlConfiguration.loadConfiguration(new File(configFile()));
		}
		return config;
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private String configFile() {
		return "plugins/" + description.getName() + "/config.yml";
	}

	@Override
	public void onEnable() {
	}

	@Override
	public void onDisable() {
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
