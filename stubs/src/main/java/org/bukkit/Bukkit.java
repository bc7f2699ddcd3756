package org.bukkit;

import org.bukkit.entity.Player;

/**
 * Stand-in for the game server's API, not the real one: static access to the running stand-in
 * server.
 */
public class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	/** The online player of that name, else null. */
	public static Player getPlayer(String name) {
		return server.getPlayer(name);
	}
}
