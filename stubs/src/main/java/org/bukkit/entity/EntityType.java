package org.bukkit.entity;

/**
 * Stand-in for the game server's API, not the real one: an entity type, known by its name
 * such as "Zombie".
 */
public class EntityType {
	private final String name;

	public EntityType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
