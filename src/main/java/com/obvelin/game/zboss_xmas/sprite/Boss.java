/*
 * Boss sprite drawn with one of three images picked by its state. It can also draw one animation
 * cell from an effect sheet, placed relative to its left edge and 150 px above its top. Its
 * position scrolls with the ground on each update. Its bounds come from a fixed 400-pixel width
 * and the standing image's height, so they do not change with the image being drawn.
 */
package com.obvelin.game.zboss_xmas.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Boss
 */
public final class Boss extends Layer {

	private Bitmap normalBitmap;
	private Bitmap hurtBitmap;
	private Bitmap attackBitmap;
	private Bitmap effectSheet;

	/** 宽度，便于碰撞 */
	private int bodyWidth;

	private int baseY;
	/** 横坐标（便于计算左右边界） */
	private int xFixed;
	/** 底部偏移量 */
	private int bottomOffset;
	/** Boss 所处状态 1：正常，2：进攻 ，3：受伤*/
	private int state;


	private int hitTicks;
	private int hitLimit;

	private int moveTicks;

	private boolean defeated;

	private boolean active;

	private int effectFrame;
	private int effectX;
	private int effectY;

	/**
	 * x is stored times 10 to keep tenths of a pixel, e.g. horizontal 50 gives xFixed 500, and
	 * getLeft() reads it back as 50.
	 */
	public Boss(Bitmap standImg, Bitmap hurtImg, Bitmap attackImg, Bitmap effectImg, int horizontal, int vertical, int startFrame, int effX) {

		normalBitmap = standImg;
		hurtBitmap = hurtImg;
		attackBitmap = attackImg;
		effectSheet = effectImg;

		// 横坐标放大 10 倍存储
		xFixed = horizontal * 10;
		baseY = vertical;

		// 宽度
		bodyWidth = 400;
		// The bottom bound uses the standing image's height for every state.
		bottomOffset = standImg.getHeight();

		// 进攻状态
		state = 2;
		hitTicks = 0;
		hitLimit = 10;
		moveTicks = 0;
		defeated = false;
		active = false;

		effectFrame = startFrame;
		effectX = effX;
		effectY = -150;

	}

	/** 绘制 */
	@Override
	public final void draw(Canvas g) {
		
		Bitmap b;
		// States 1, 2 and 3 pick the normal, attack and hurt image; any other value falls back to
		// the normal image.
		switch(state) {
			case 1:
				b = normalBitmap;
				break;
			case 2:
				b = attackBitmap;
				break;
			case 3:
				b = hurtBitmap;
				break;
			default:
				b = normalBitmap;
				break;
		}
        g.drawBitmap(b, xFixed / 10, baseY, null);

		// effectFrame is 1-based: 0 draws no effect, and frame n cuts an 84x150 cell starting at x
		// (n-1)*84, e.g. frame 3 reads 168..252.
		if (this.effectFrame != 0) {
			int frame = effectFrame - 1;
			Rect srcEffects2 = new Rect(frame * 84, 0, frame * 84 + 84, 150);
			int x = xFixed / 10 + effectX;
			int y = baseY + effectY;
			Rect dstEffects2 = new Rect(x, y, x + 84, y + 150);
			g.drawBitmap(effectSheet, srcEffects2, dstEffects2, null);
		}
		
	}
	
	@Override
	public final void update() {

		// Ground speed is scaled by 10 to match the fixed-point xFixed, so the boss moves one
		// screen pixel per unit of ground speed.
		this.moveHorizontal(GameUIModel.groundSpeed * 10);
		
	}
	
	@Override
	public final int getLeft() {
		return this.xFixed / 10;
	}
	
	@Override
	public final int getRight() {
		return this.xFixed / 10 + this.bodyWidth;
	}
	
	@Override
	public final int getTop() {
		return baseY;
	}
	
	@Override
	public final int getBottom() {
		return this.baseY + this.bottomOffset;
	}
	
	@Override
	public final void moveHorizontal(int speed) {
		this.xFixed = this.xFixed + speed;
	}
	
}
