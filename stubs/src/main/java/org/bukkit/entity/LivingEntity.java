package org.bukkit.entity;

/**
 * Stand-in for the game server's API, not the real one: a mob, with the player who killed it.
 */
public class LivingEntity {
	private final EntityType type;
	private final Player killer;

	public LivingEntity(EntityType type, Player killer) {
		this.type = type;
		this.killer = killer;
	}

	public EntityType getType() {
		return type;
	}

	public Player getKiller() {
		return killer;
	}
}
