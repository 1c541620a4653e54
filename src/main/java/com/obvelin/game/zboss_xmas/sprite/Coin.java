/*
 * Coin pickup that scrolls with the ground and tells the player to add a coin when it is
 * collected.
 */
package com.obvelin.game.zboss_xmas.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/** 金币 */
public final class Coin extends Body {
	
	/** 分数 */
	private int value;
	
	private Bitmap bitmap;
	
	/** 计数器 */
	private int frameCounter;
	
	private int velocityX;
	private int velocityY;
	public Coin(Bitmap image, int horizontal, int vertical ) {
		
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
		setWidth(35);
		setHeight(35);
		setHitBox(2, 2, 2, 2);
	}
	
	/** 绘图 */
	@Override
	public final void draw(Canvas g) {
		
		// Unlike the bell, a coin is drawn in every state, scaling its 35x35 cell to its bounds.
		Rect src = new Rect(0, 0, 35, 35);
		Rect dst = new Rect(this.getLeft(), this.getTop(), this.getRight(), this.getBottom());
        g.drawBitmap(bitmap, src, dst, null);
        
	}
	
	/** 元素冲突 */
	@Override
	public final void onCollect(Player p) {
		p.collectCoin();
	}
	
	@Override
	public final void update() {
		
		// 在地上
		if (this.state == 1) {
			// State 1 rides the ground speed; state 2 uses velocityX and velocityY, which the
			// constructor sets to zero.
			x = x + GameUIModel.groundSpeed;
		}
		// 跳动
		else if (this.state == 2) {
			x = x + this.velocityX;
			y = y + this.velocityY;
		}
		
	}
}
