package org.bukkit;

/**
 * Stand-in for the game server's API, not the real one: the colours the parts use, as the
 * game's colour codes.
 */
public enum ChatColor {
	GREEN('a'), GOLD('6');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
