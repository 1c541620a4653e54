/*
 * Plain holder of the view size. The constructor does not set left, so it stays 0 until assigned.
 */
package com.obvelin.game.zboss_xmas.sprite;

/** The size of the game view in pixels; left is where the HUD's left column starts. */
public final class Screen {
	public int width;
	public int height;
	public int left;

	public Screen(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
