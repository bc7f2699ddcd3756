package org.bukkit.configuration;

/**
 * Stand-in for the game server's API, not the real one: a file that is not valid YAML.
 */
public class InvalidConfigurationException extends Exception {
	public InvalidConfigurationException(String message) {
		super(message);
	}
}
