package org.bukkit.command;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the game server's API, not the real one: a player or the console. A message
 * prints as "to NAME: TEXT", without colour codes. An operator holds every permission.
 */
public class CommandSender {
	private final String name;
	private final Set<String> granted = new HashSet<>();
	private boolean op;

	public CommandSender(String name, boolean op) {
		this.name = name;
		this.op = op;
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public void grant(String node) {
		granted.add(node);
	}

	public boolean hasPermission(String node) {
		return op || granted.contains(node);
	}

	public void sendMessage(String message) {
		System.out.println("to " + name + ": " + message.replaceAll("\u00a7.", ""));
	}
}
