/*
 * Plain mutable sprite base. Subclasses set x, y, size and hit-box insets; the model then calls
 * update and draw each frame, and isHitBy for collisions.
 */
package com.obvelin.game.zboss_xmas.sprite;

import android.graphics.Canvas;

/**
 * Base of every sprite and of the model: position (x, y), size, hit-box insets, bounds, one hit
 * test, a state, draw and update. Subclasses that override the bounds (Boss, Explosion) change
 * what the hit test sees.
 */
public class Layer {
	protected int x;
	protected int y;
	protected int width;
	protected int height;
	protected int state;
	/** Insets of the hit box from each edge of the bounds. */
	private int hitLeft, hitTop, hitRight, hitBottom;

	public void setLeft(int left) {
		x = left;
	}

	public void setTop(int top) {
		y = top;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setHitBox(int left, int top, int right, int bottom) {
		hitLeft = left;
		hitTop = top;
		hitRight = right;
		hitBottom = bottom;
	}

	public int getLeft() {
		return x;
	}

	public int getTop() {
		return y;
	}

	public int getRight() {
		return x + width;
	}

	public int getBottom() {
		return y + height;
	}

	public int getState() {
		return state;
	}

	public void moveHorizontal(int steps) {
		x += steps;
	}

	public void moveVertical(int steps) {
		y += steps;
	}

	/**
	 * True when the two hit boxes, each the bounds less its insets, overlap.
	 */
	public boolean isHitBy(Layer other) {
		// Strict less-than on all four sides means boxes that only share an edge do not hit.
		// Example: a 40 px wide layer at x 0 with side insets of 5 spans 5 to 35, so another hit
		// box starting at 35 misses and one starting at 34 hits. The test is symmetric, and each
		// side uses its own insets.
		return getLeft() + hitLeft < other.getRight() - other.hitRight
				&& other.getLeft() + other.hitLeft < getRight() - hitRight
				&& getTop() + hitTop < other.getBottom() - other.hitBottom
				&& other.getTop() + other.hitTop < getBottom() - hitBottom;
	}

	public void draw(Canvas canvas) {
	}

	public void update() {
	}
}
