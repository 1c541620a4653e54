package com.obvelin.game.zboss_xmas.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * The beam lives 4 frames of 4 updates each and follows its owner. bossHit is the flag that
 * Turret uses to mark a boss hit.
 */
public final class Laser extends TimedSprite {
	private Player owner;
	private Bitmap spriteSheet;
	private int frameMax, tick;
	public int frame;
	public boolean bossHit;
	
	public Laser(Bitmap spriteSheet, Player owner) {
		this.spriteSheet = spriteSheet;
		this.owner = owner;
		x = owner.getLeft() + 58;
		y = owner.getTop() - 5;
		frame = 1;
		frameMax = 4;
		tick = 0;
		bossHit = false;
		
		setWidth(550);
		setHeight(65);
		setHitBox(0, 5, 0, 5); 
	}
	
	@Override
	public void draw(Canvas canvas) {
		if (frame > 4) {
			return;
		}
		
		x = owner.getLeft() + 58;
		y = owner.getTop() - 5;
		// Frames 1..4 are 550 px columns.
		Rect src = new Rect((frame - 1) * 550, 0, frame * 550, 65);
		Rect dest = new Rect(x, y, x + 550, y + 65);
		canvas.drawBitmap(spriteSheet, src, dest, null);
	}
	
	@Override
	public boolean isActive() {
		return frame <= 4;
	}
	
	@Override
	public void update() {
		if (++tick >= frameMax) {
			tick = 0;
			frame++;
		}
	}
}
