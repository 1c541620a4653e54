/*
 * Snowball projectile launched from the player that moves 9 pixels right per update. While x is
 * under 180 it drifts one pixel down for kind 1 or one pixel up for kind 2; kind 0 flies straight.
 */
package com.obvelin.game.zboss_xmas.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/** 雪球 */
public final class Snowball extends TimedSprite {
	
	/** 雪球图片 */
	private Bitmap bitmap;
	
	private int direction;
	
	private int tickCount;
	/** 动画帧 */
	private int frame;
	/** 帧最大值 */
	private int maxFrames;
	
	public Snowball(Bitmap image, Player player, int kind) {
		
		bitmap = image;
		
		// 偏移量
		y = player.getTop() + 13;
		x = player.getLeft() + 64;
		
		frame = 1;
		maxFrames = 4;
		tickCount = 0;
		direction = kind;
		
		// 实际宽度
		setWidth(34);
		// 实际高度
		setHeight(34);
		setHitBox(0, 12, 0, 12);
	}
	
	/**
	 * frame is only set in the constructor, so this returns true for every snowball.
	 */
	@Override
	public final boolean isActive() {
		// 帧动画
		return frame <= 4;
	}
	
	@Override
	public final void draw(Canvas g) {
		Rect src = new Rect(0, 0, 24, 24);
		Rect dst = new Rect(x, y, x + 34, y + 34);
		// 设置绘图位置
		g.drawBitmap(bitmap, src, dst, null);
	}
	
	@Override
	public final void update() {
		if (direction != 0) {
			if (direction == 1) {
				if (x < 180) {
					y++;
				}
				x = x + 9;
				return;
			}
			else if (direction != 2) {
				// Kinds other than 0, 1 or 2 do not move at all.
				return;
			}
			if (x < 180) {
				y--;
			}
		}
		x = x + 9;
	}
	
}
