package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.bukkit.configuration.InvalidConfigurationException;

/**
 * Stand-in for the game server's API, not the real one: a YAML configuration file.
 */
public class YamlConfiguration extends FileConfiguration {
	/** An empty configuration for a missing file; a bad file is reported and reads empty. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(file.getPath());
		} catch (FileNotFoundException e) {
			// nothing to load yet
		} catch (IOException | InvalidConfigurationException e) {
			System.out.println("Cannot load " + file + ": " + e.getMessage());
		}
		return config;
	}
}
