/*
 * Gift pickup carrying a weapon kind. It scrolls with the ground while in state 1 and hands itself
 * to the player on contact, so the player can read its kind.
 */
package com.obvelin.game.zboss_xmas.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/** 礼物 */
public final class Present extends Body {
	
	private Bitmap bitmap;
	
	/** 速度 */
	private int speed;
	private int bobOffset;
	
	private int kind;
	
	/** 构造函数 */
	public Present(Bitmap image, int horizontal, int vertical, int weaponKind) {
		
		bitmap = image;
		
		x = horizontal;
		y = vertical;
		
		speed = 10;
		
		bobOffset = 0;
		
		kind = weaponKind;
		
		// 在地上
		state = 1;
		
		// 实际宽度
		setWidth(40);
		// 实际高度
		setHeight(40);
		setHitBox(2, 2, 2, 2);
		
	}
	
	/** 绘图 */
	@Override
	public final void draw(Canvas g) {
		
		// Only state 1 is drawn or moved, so any other state leaves the present frozen and
		// invisible.
		if (state == 1) {

			Rect src = new Rect(0, 0, 40, 40);
			Rect dst = new Rect(this.getLeft(), this.getTop(), this.getRight(), this.getBottom());
	        g.drawBitmap(bitmap, src, dst, null);

		}
		
	}
	
	/** 元素冲突 */
	@Override
	public final void onCollect(Player p) {
		p.collect(this);
	}
	
	/**
	 * Returns the value passed in as weaponKind.
	 */
	public final int getKind() {
		return kind;
	}
	
	@Override
	public final void update() {
		
		// 在地上
		if (state == 1) {
			this.x = x + GameUIModel.groundSpeed;
		}

	}
	
}
