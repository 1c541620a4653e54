/*
 * An effect pinned 9 px left of and 7 px above its Player, repositioned on each draw. It cycles
 * through three 70x80 columns, and its frame counter advances every 4 updates.
 */
package com.obvelin.game.zboss_xmas.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public final class Explosion2 extends Layer {
	private Bitmap spriteSheet;
	private int frameMax, tick;
	public int frame;
	private Paint paint;
	private Player owner;
	
	public Explosion2(Bitmap spriteSheet, Player owner) {
		this.spriteSheet = spriteSheet;
		x = owner.getLeft() - 9;
		y = owner.getTop() - 7;
		frame = 1;
		frameMax = 4;
		tick = 0;
		paint = new Paint();
		paint.setColor(Color.BLACK);
		this.owner = owner;
		
		setWidth(70);
		setHeight(80);
		setHitBox(0, 0, 0, 0); 
	}
	
	@Override
	public void draw(Canvas canvas) {
		int j = (frame - 1) % 3;
		x = owner.getLeft() - 9;
		y = owner.getTop() - 7;
		
		// Frames 120..150 blink by alternating alpha between 150 and 225. Past frame 150, about
		// 600 updates in, nothing is drawn.
		if (frame <= 150) {
			if (frame >= 120) {
				paint.setColor(Color.BLACK);
				paint.setAlpha(150+ (150 - frame) % 2 * 75);
				Rect src = new Rect(j * 70, 0, ++j * 70, 80);
				Rect dest = new Rect(x, y, x + 70, y + 80);
				canvas.drawBitmap(spriteSheet, src, dest, paint);
			} else {
				Rect src = new Rect(j * 70, 0, ++j * 70, 80);
				Rect dest = new Rect(x, y, x + 70, y + 80);
				canvas.drawBitmap(spriteSheet, src, dest, null);
			}
		}
	}
	
	@Override
	public void update() {
		if (++tick >= frameMax) {
			tick = 0;
			frame++;
		}
	}
}
