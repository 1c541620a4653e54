/*
 * A static 40x40 item that scrolls at groundSpeed while in state 1. On pickup it hands itself to
 * Player.collect, where getValue() supplies its value.
 */
package com.obvelin.game.zboss_xmas.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public final class Pickup extends Body {
	private Bitmap sheet;
	private int value;
	private int pickupDelay, tick;
	
	public Pickup(Bitmap spriteSheet, int left, int top, int value) {
		this.sheet = spriteSheet;
		this.x = left;
		this.y = top;
		pickupDelay = 10;
		tick = 0;
		this.value = value;
		state = 1;
		
		setWidth(40);
		setHeight(40);
		// The hit box is inset 2 px on each side.
		setHitBox(2, 2, 2, 2);
	}
	
	@Override
	public void draw(Canvas canvas) {
		if (state == 1) {
			Rect src = new Rect(0, 0, 40, 40);
			Rect dest = new Rect(getLeft(), getTop(), getRight(), getBottom());
			canvas.drawBitmap(sheet, src, dest, null);
		}
	}
	
	@Override
	public void onCollect(Player player) {
		player.collect(this);
	}
	
	public int getValue() {
		return value;
	}
	
	@Override
	public void update() {
		if (state == 1) {
			// Scrolls by groundSpeed per update.
			x += GameUIModel.groundSpeed;
		}
	}
}
