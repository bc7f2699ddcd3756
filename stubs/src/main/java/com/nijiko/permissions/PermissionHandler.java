package com.nijiko.permissions;

import org.bukkit.entity.Player;

/**
 * Stand-in for the Permissions plug-in's handler, not the real one: it answers whether the
 * stand-in server granted the player the node.
 */
public class PermissionHandler {
	public boolean has(Player player, String node) {
		return player.hasPermission(node);
	}
}
