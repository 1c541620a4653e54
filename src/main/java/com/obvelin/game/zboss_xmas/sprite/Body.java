/*
 * Abstract base for collectables: each subclass decides what touching it does to the player.
 * getKind defaults to 0.
 */
package com.obvelin.game.zboss_xmas.sprite;

/**
 * Something lying in the player's way that the player collects on touch. State 1 is live; the
 * model sets 2 before onCollect and drops a body whose state is not 1 afterwards.
 */
public abstract class Body extends Layer {

	public abstract void onCollect(Player player);

	public int getKind() {
		return 0;
	}
}
