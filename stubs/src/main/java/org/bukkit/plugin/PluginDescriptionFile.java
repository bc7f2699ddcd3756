package org.bukkit.plugin;

import java.util.Map;

/**
 * Stand-in for the game server's API, not the real one: the name and version from a plug-in's
 * plugin.yml.
 */
public class PluginDescriptionFile {
	private final String name;
	private final String version;

	public PluginDescriptionFile(Map<String, Object> yaml) {
		name = (String) yaml.get("name");
		version = String.valueOf(yaml.get("version"));
	}

	public String getName() {
		return name;
	}

	public String getFullName() {
		return name + " v" + version;
	}
}
