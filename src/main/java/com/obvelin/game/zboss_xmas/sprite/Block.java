/*
 * A road block drawn as one of two bitmaps according to its state, and slid along each frame by
 * the shared ground step.
 */
package com.obvelin.game.zboss_xmas.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.obvelin.game.zboss_xmas.SLDemoApplication;

/**
 * A road block, 40x65. State 0 while intact; consume() breaks it once it has hit the player, and
 * it then shows roadblock1. It moves with the live ground step, like the other things on the road,
 * so speed (the step when it was laid) and kind (only one exists) are not needed after creation.
 */
public final class Block extends Layer {
	private Bitmap bitmap;

	public Block(Bitmap bitmap, int x, int y, int speed, int kind) {
		this.bitmap = bitmap;
		this.x = x;
		this.y = y;
		state = 0;
		setWidth(40);
		setHeight(65);
		// Insets of 5 px on the left, top and right and none at the bottom leave a 30x60 hit box
		// inside the 40x65 bounds.
		setHitBox(5, 5, 5, 0);
	}

	public void consume() {
		state = 1;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(state == 0 ? bitmap : SLDemoApplication.roadblockAlt, x, y, null);
	}

	@Override
	public void update() {
		x += GameUIModel.groundSpeed;
	}
}
