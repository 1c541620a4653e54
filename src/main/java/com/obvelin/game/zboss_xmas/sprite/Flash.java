/*
 * Three-frame 55x70 flash animation that advances one frame every three updates. After the third
 * frame it sets frame and active to 0, so nothing more is drawn.
 */
package com.obvelin.game.zboss_xmas.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * 宽 55 高 70
 */
public final class Flash extends Layer {
	
	/** 动画帧 */
	private int frame;
	/**
	 * 1 while animating, 0 once the last frame has played; getActive returns it as an int.
	 */
	private int active;
	private int frameLength;
	private int tick;

	private Bitmap sheet;

	public Flash (int horizontal, int vertical, Bitmap image ) {

		x = horizontal;
		y = vertical;
		width = 55;
		height = 70;
		
		frame = 1;
		// 有效
		active = 1;
		
		// 更换每帧时常
		frameLength = 3;
		tick = 0;

		sheet = image;

	}
	
	public final int getActive() {
		return active;
	}

	/**
	 * 绘制
	 */
	@Override
	public final void draw(Canvas g) {

		int thisFrame = this.frame - 1;
		// Frame 0 maps to -1 here, so drawing is skipped.
		if (thisFrame >= 0) {

			Rect src = new Rect(thisFrame * 55, 0, thisFrame * 55 + 55, 70);
			Rect dst = new Rect(this.x, this.y, this.x + 55, this.y + 70);
			g.drawBitmap(sheet, src, dst, null);

		}
	}
	
	/**
	 * 帧动画
	 */
	public final void advance() {
		// Once inactive, further calls leave frame and tick unchanged; a full run takes nine
		// updates.
		if (active != 0) {

			tick++;

			if (tick >= frameLength) {//超过每帧时长
				tick = 0;//时长清零
				if (this.frame == 1) {
					this.frame = 2;
				} else if (this.frame == 2) {
					this.frame = 3;
				} else if (this.frame == 3) {
					this.frame = 0;
					this.active = 0;
				}
			}

		}

	}
	
	@Override
	public final void update() {
		// 调用更新函数
		advance();
		
	}
	
}
