package org.bukkit.plugin;

/**
 * Stand-in for the game server's API, not the real one: a plug-in the server has loaded.
 */
public interface Plugin {
	PluginDescriptionFile getDescription();

	void onEnable();

	void onDisable();
}
