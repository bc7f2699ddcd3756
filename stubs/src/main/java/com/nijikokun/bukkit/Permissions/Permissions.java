package com.nijikokun.bukkit.Permissions;

import com.nijiko.permissions.PermissionHandler;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Permissions plug-in, not the real one: the stand-in server enables it as
 * "Permissions" when started with --permissions.
 */
public class Permissions extends JavaPlugin {
	public PermissionHandler getHandler() {
		return new PermissionHandler();
	}
}
