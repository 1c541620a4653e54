/*
 * Base sprite whose isActive reports false unless a subclass overrides it.
 */
package com.obvelin.game.zboss_xmas.sprite;

public class TimedSprite extends Layer {
	
	public boolean isActive() {
		return false;
	}
	
}
