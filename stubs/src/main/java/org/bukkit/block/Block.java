package org.bukkit.block;

/**
 * Stand-in for the game server's API, not the real one: a block, known by its type id.
 */
public class Block {
	private final int typeId;

	public Block(int typeId) {
		this.typeId = typeId;
	}

	public int getTypeId() {
		return typeId;
	}
}
