package org.bukkit.entity;

import org.bukkit.command.CommandSender;

/**
 * Stand-in for the game server's API, not the real one: a player, known by name.
 */
public class Player extends CommandSender {
	public Player(String name) {
		super(name, false);
	}
}
