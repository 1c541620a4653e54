/*
 * Bell pickup that scrolls with the ground and, when the player touches it, calls the player's
 * bell handler.
 */
package com.obvelin.game.zboss_xmas.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/** 铃铛 */
public final class Bell extends Body {
	
	/** 分数 */
	private int value;
	
	private Bitmap bitmap;
	
	/** 计数器 */
	private int frameCounter;
	
	private int velocityX;
	private int velocityY;
	public Bell(Bitmap image, int horizontal, int vertical) {
		
		bitmap = image;
		
		x = horizontal;
		y = vertical;
		
		value = 10;
		frameCounter = 0;
		
		// 祖辈 Layer 中定义
		state = 1;
		
		// 不动
		velocityX = 0;
		velocityY = 0;

		setWidth(40);
		setHeight(40);
		setHitBox(2, 2, 2, 2);
	}
	
	/** 绘图 */
	@Override
	public final void draw(Canvas g) {
		
		// Only state 1 is drawn; the 40x40 source cell is scaled to the body's bounds.
		if (state == 1) {

			Rect src = new Rect(0, 0, 40, 40);
			Rect dst = new Rect(this.getLeft(), this.getTop(), this.getRight(), this.getBottom());
	        g.drawBitmap(bitmap, src, dst, null);

		}
		
	}
	
	/** 元素冲突 */
	@Override
	public final void onCollect(Player p) {
		p.ringBell();
	}
	
	@Override
	public final void update() {
		
		// 在地上
		if (this.state == 1) {
			// Items on the ground move by the shared ground speed each update, so they keep pace
			// with the scrolling floor.
			x = x + GameUIModel.groundSpeed;
			
		}
		// 跳动
		else if (this.state == 2) {
			// State 2 moves by the bell's own velocity, which the constructor sets to zero.
			x = x + this.velocityX;
			y = y + this.velocityY;
		}
		
	}
}
