package org.bukkit.event;

/**
 * Stand-in for the game server's API, not the real one: a class whose @EventHandler methods
 * receive events.
 */
public interface Listener {
}
