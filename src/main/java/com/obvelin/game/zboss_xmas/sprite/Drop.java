/*
 * A boss fireball that scrolls with the ground and bobs vertically in a band above groundY. Once
 * switched to mode 2, for example by a laser hit, it plays a four-frame burst and then ends in
 * mode 0. update() drives both the frame cycle and the bob, and draw() picks the sheet by mode.
 */
package com.obvelin.game.zboss_xmas.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Modes: 1 fireball (fireballSheet, 40x40, 3 looping frames), 2 burst (burstSheet, 70x70, 4
 * frames), 0 finished (frame 0, not drawn).
 */
public final class Drop extends Layer {
	private int frame;
	private int tick;
	private int frameTicks;
	private Bitmap fireballSheet, burstSheet;
	private int dir, stepY, minY, maxY;
	private int mode;

	public Drop(int left, int top, int groundY, Bitmap fireballSheet, Bitmap burstSheet) {
		this.x = left;
		this.y = top;
		this.width = 40;
		this.height = 40;
		frameTicks = 3;
		tick = 0;
		this.fireballSheet = fireballSheet;
		this.burstSheet = burstSheet;
		
		dir = 1;
		// The vertical step is 6, 9 or 12 px per frame tick.
		stepY = GameUIModel.random.nextInt(3) * 3 + 6;
		// The band spans 238 to 148 px above groundY. With groundY 480, a fireball dropped from
		// the boss falls until it bounces between 242 and 332.
		minY = groundY - 200 - 38;
		maxY = minY + 90;
		
		setMode(1);
	}
	
	/**
	 * Resizes about the current centre; going from 40 to 70 moves left and top back 15 px, so the
	 * burst stays over the fireball.
	 */
	private void center(int w, int h) {
		int newX = this.x + (this.width - w) / 2;
		int newY = this.y + (this.height - h) / 2;
		this.x = newX;
		this.y = newY;
		this.width = w;
		this.height = h;
	}
	
	public int getMode() {
		return mode;
	}
	
	public void setMode(int m) {
		if (m == 1) {
			frame = 1;
			center(40, 40);
		} else if (m == 2) {
			frame = 1;
			center(70, 70);
		}
		
		mode = m;
	}
	
	@Override
	public void draw(Canvas canvas) {
		int sf = frame - 1;
		if (sf >= 0) {
			Rect src = new Rect(sf * width, 0, sf * width + width, height);
			Rect dest = new Rect(x, y, x + width, y + height);
			if (mode == 1) {
				canvas.drawBitmap(fireballSheet, src, dest, null);
			} else if (mode == 2) {
				canvas.drawBitmap(burstSheet, src, dest, null);
			}
		}
	}
	
	
	@Override
	public void update() {
		// The horizontal scroll runs on every update, even after the burst has ended.
		x += GameUIModel.groundSpeed - 1;
		
		if (mode != 0) {
			if (++tick >= frameTicks) {
				tick = 0;
				
				if (mode == 1) {
					if (frame == 1) {
						frame = 2;
					} else if (frame == 2) {
						frame = 3;
					} else if (frame == 3) {
						frame = 1;
					}
				} else if (mode == 2) {
					if (frame == 1) {
						frame = 2;
					} else if (frame == 2) {
						frame = 3;
					} else if (frame == 3) {
						frame = 4;
					} else if (frame == 4) {
						mode = 0;
						frame = 0;
					}
				}
	
				if (mode == 1) {
					int predictTop = y + (dir * stepY);
					
					if (predictTop < minY) {
						dir = 1;
						y += (dir * stepY);
					} else if (predictTop > maxY) {
						dir = -1;
						y += (dir * stepY);
					} else {
						y = predictTop;
					}
				}
			}
		}
	}
}
