/*
 * Heads-up display drawn over the game: a pause button, two 60x60 action buttons with pressed
 * frames, a five-digit score, the current item icon and count, a bar sized by the model's speed
 * factor, and hint images. Slot bounds are read through getX, getY, getRight and getBottom by
 * index 1 to 5 and 7, and draw uses the same getters. update blinks a marker over the pause
 * button, and nextTick and isReady advance a counter that start() arms with a 90-tick delay.
 */
package com.obvelin.game.zboss_xmas.sprite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * HUD 面板
 */
public final class HudPanel extends Layer {
	
	/** 物品条图片 */
	private Bitmap itemSheet;
	/** 暂停按钮 */
	private Bitmap pauseSheet;
	private Bitmap spareSheet;
	private Bitmap slot1Sheet;
	private Bitmap slot2Sheet;
	/** 分数数字 */
	private Bitmap digitSheet;
	/** 分数背景：130*40 */
	private Bitmap slot4Sheet;

	private Bitmap markerBitmap;

	private Bitmap barSheet;

	private Bitmap alertBitmap;

	private GameUIModel model;
	private boolean paused;
	/** true 可见，false 不可见 */
	private boolean visible;
	/** 模式计数器，从 0 到 readyTime */
	private int tick;
	
	/** 坐标 1 */
	private int slot1X;
	private int slot1Y;
	/** 坐标 2 */
	private int slot2X;
	private int slot2Y;
	/** 坐标 暂停按钮 */
	private int slot3X;
	private int slot3Y;
	/** 坐标 分数 */
	private int slot4X;
	private int slot4Y;
	/** 坐标 5 */
	private int slot5X;
	private int slot5Y;
	/** 坐标 7 */
	private int slot7X;
	private int slot7Y;
	/** 坐标 物品 */
	private int itemX;
	private int itemY;
	
	/** 动画帧状态 */
	private int slot1State;
	private int slot2State;
	private int slot3State;
	/** 物品 */
	private int itemKind;
	private int itemCount;
	/**
	 * Counts how many times the pause marker has blinked back on; above 3 the marker stays off.
	 */
	private int blinkCount;
	
	/** 提示闪烁 */
	private int blinkTick;
	private boolean blinkOn;
	/** 开始动画 */
	private int readyTime;
	
	/** 更新计数器 */
	private int updateTicks;
	/** 分数 */
	private int score;
	private int spare;
	
	/** 分数数字字体 */
	private Paint paint;

	/**
	 * Ticks until the next blink toggle: 3 for the first toggle, then 5 while off and 25 while on.
	 */
	private int blinkInterval = 3;

	
	public HudPanel(Bitmap jumpButton, Bitmap fireButton, Bitmap pauseButton, Bitmap scoreSheet, Bitmap scorePanel, Bitmap spareSheet,
			Bitmap itemIcons, Bitmap markerBitmap, Bitmap barSheet, Bitmap alertBitmap, int x1, int y1, int x2, int y2,
			int x3, int x4, GameUIModel uiModel, Context context ) {

		slot1Sheet = jumpButton;
		slot2Sheet = fireButton;
		pauseSheet = pauseButton;
		digitSheet = scoreSheet;
		slot4Sheet = scorePanel;
		this.spareSheet = spareSheet;
		itemSheet = itemIcons;
		this.markerBitmap = markerBitmap;
		this.barSheet = barSheet;
		this.alertBitmap = alertBitmap;

		model = uiModel;

		slot1X = x1;
		slot1Y = y1;
		slot2X = x2;
		slot2Y = y2;
		slot3X = x3;
		slot3Y = 5;
		slot4X = x4;
		slot4Y = 2;
		slot5X = 80;
		slot5Y = 5;
		itemX = 80;
		itemY = 5;
		// Centers the 200-wide slot 7 horizontally, e.g. screen width 800 gives x 300.
		slot7X = (model.screen.width - 200) / 2;
		slot7Y = 80;

		spare = 0;
		slot1State = 1;
		slot2State = 1;
		slot3State = 1;
		itemKind = 1;
		itemCount = 0;
		blinkCount = 0;
		blinkTick = 0;
		blinkOn = true;
		updateTicks = 0;
		score = 0;

		paint = new Paint();
		paint.setColor(Color.GREEN);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(20);
		paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/b.ttf"));

		visible = false;
		tick = 0;
		readyTime = 0;
		
	}
	
	/**
	 * Returns the 1-based sheet column. Slots 1 and 2 use column 2 while pressed (state other than
	 * 1), slots 3 to 5 always use column 1, and any other index gives 0.
	 */
	private int frameIndex(int frameNum) {
		if (frameNum == 1)
			return this.slot1State != 1 ? 2 : 1;
		else if (frameNum == 2)
			return this.slot2State != 1 ? 2 : 1;
		else if (frameNum == 3 || frameNum == 4 || frameNum == 5)
			return 1;
		else
			return 0;
	}
	
	/**
	 * Resets the counter so nextTick returns 0 for the first 89 calls.
	 */
	public final void start() {
		visible = true;
		tick = 0;
		readyTime = 90;
	}
	
	public final void setPaused(boolean paused) {
		this.paused = paused;
	}
	
	public final void setScore(int newScore) {
		score = newScore;
	}
	
	/**
	 * Only item kinds 2 and 3 draw an icon; a count above 0 draws the 'X n' label.
	 */
	public final void setItem(int newItem, int count) {
		itemKind = newItem;
		itemCount = count;
	}
	
	public final int getX(int indexNum) {
		if (indexNum == 1)
			return this.slot1X;
		else if (indexNum == 2)
			return this.slot2X;
		else if (indexNum == 3)
			return this.slot3X;
		else if (indexNum == 4)
			return this.slot4X;
		else if (indexNum == 5)
			return this.slot5X;
		else if (indexNum == 7)
			return this.slot7X;
		else
			return this.slot1X;
	}
	
	public final int getY(int indexNum) {
		if (indexNum == 1)
			return this.slot1Y;
		else if (indexNum == 2)
			return this.slot2Y;
		else if (indexNum == 3)
			return this.slot3Y;
		else if (indexNum == 4)
			return this.slot4Y;
		else if (indexNum == 5)
			return this.slot5Y;
		else if (indexNum == 7)
			return this.slot7Y;
		else
			return this.slot1Y;
	}
	
	/**
	 * 获取右边界
	 */
	public final int getRight(int indexNum) {

		if (indexNum == 1)
			return this.slot1X + 60;
		else if (indexNum == 2)
			return this.slot2X + 60;
		else if (indexNum == 3)
			return this.slot3X + 30;
		else if (indexNum == 4)
			return this.slot4X + 130;
		else if (indexNum == 5)
			return this.slot5X + 28;
		else if (indexNum == 7)
			return this.slot7X + 200;
		else
			return this.slot1X + 60;
	}
	
	/**
	 * 获取下边界
	 */
	public final int getBottom(int indexNum) {

		// Heights are 60 for the buttons, 30 for pause, 40 for the score panel, 28 for slot 5 and
		// 45 for slot 7; unknown indexes use slot1Y + 40.
		return (indexNum == 1 ? this.slot1Y + 60
				: indexNum == 2 ? this.slot2Y + 60
						: indexNum == 3 ? this.slot3Y + 30
								: indexNum == 4 ? this.slot4Y + 40
										: indexNum == 5 ? this.slot5Y + 28
												: indexNum == 7 ? this.slot7Y + 45
														: this.slot1Y + 40);
	}
	
	public final int nextTick() {
		tick++;
		if (tick < readyTime) {
			return 0;
		}
		// Shift binds after the addition, so the result is ((tick - readyTime) / 3 + 1) * 8: e.g.
		// 8 at tick = readyTime, and 16 three calls later.
		return (tick - readyTime) / 3 + 1 << 3;
		
	}
	
	public final boolean isVisible() {
		return visible;
	}
	
	/**
	 * Each call advances the counter through nextTick, so how often this is polled sets how soon
	 * it turns true. It becomes true once the returned value reaches screen width + 150.
	 */
	public final boolean isReady() {
		return nextTick() >= model.screen.width + 150;
	}
	
	/**
	 * Slots 1 and 2 are exclusive: pressing one releases the other. Slot 3 is pressed
	 * independently, which also stops the pause marker blinking in update.
	 */
	public final void activateItem(int indexNum) {

		if (indexNum == 1) {
			slot1State = 2;
			slot2State = 1;
		} else if (indexNum == 2) {
			slot2State = 2;
			slot1State = 1;
		} else if (indexNum == 3) {
			slot3State = 2;
		}
	}
	
	public final void deactivateItem(int indexNum) {
		if (indexNum == 1)
			slot1State = 1;
		else if (indexNum == 2)
			slot2State = 1;
		else if (indexNum == 3)
			slot3State = 1;
	}
	
	@Override
	public final void draw(Canvas g) {

		// 绘制暂停按钮
		g.drawBitmap(this.pauseSheet, getX(3), getY(3), null);

		// 绘制图标 1，60*60
		Rect src = new Rect((frameIndex(1)-1) * 60, 0, (frameIndex(1)-1) * 60 + 60, 60);
		Rect dst = new Rect(getX(1), getY(1), getRight(1), getBottom(1));
		g.drawBitmap(this.slot1Sheet, src, dst, null);

		// 绘制图标 2，60*60
		src.set((frameIndex(2)-1) * 60, 0, (frameIndex(2)-1)*60 + 60, 60);
		dst.set(getX(2), getY(2), getRight(2), getBottom(2));
		g.drawBitmap(this.slot2Sheet, src, dst, null);

		// 得分背景，130*40
		src.set((frameIndex(4)-1) * 130, 0, (frameIndex(4)-1) * 130 + 130, 40);
		dst.set(getX(4), getY(4), getRight(4), getBottom(4));
		g.drawBitmap (this.slot4Sheet, src, dst, null);

		// 获得分数
		String scoreLabel = String.format("%05d", score);

		// 绘制分数
		for (int d = 0; d < 5; d++) {
			// score is zero-padded to five digits, and each digit picks a 19x23 cell at x
			// digit*19, e.g. score 42 gives '00042' with the last digit cut from 38..57.
			int index = Integer.parseInt(scoreLabel.substring(d, d + 1));
			src.set(index * 19, 0, index * 19 + 19, 23);
			dst.set(getX(4) + d*19 + 9, getY(4) + 9,
					getX(4) + (d + 1)*19 + 9, getY(4) + 9 + 23);
			g.drawBitmap(this.digitSheet, src, dst, null);
		}

		// 绘制物品图标
		if(itemKind == 2) {
			// The item sheet holds two 55x30 icons side by side: kind 2 uses the left one and kind
			// 3 the right one.
			src.set(0, 0, 55, 30);
			dst.set(itemX, itemY, itemX + 55, itemY + 30);
			g.drawBitmap(itemSheet, src, dst, null);
		} else if (itemKind == 3) {
			src.set(55, 0, 110, 30);
			dst.set(itemX, itemY, itemX + 55, itemY + 30);
			g.drawBitmap(itemSheet, src, dst, null);
		}

		// 绘制物品数量
		if(itemCount > 0) {
			paint.setTextSize(12);
			g.drawText("X", itemX+60, itemY+18, paint);
			paint.setTextSize(20);
			g.drawText(itemCount + "", itemX+73, itemY+20, paint);
		}

		// 绘制装备提示
		if(blinkOn) {
			int imageX = getX(3) - 4;
			int imageY = getY(3) - 4;
			g.drawBitmap(markerBitmap, imageX, imageY, null);
		}

		// 进攻装备提示
		if(model.player.getBombs() > 0) {
			// An alert image appears above and to the left of the fire slot whenever the player
			// has bombs.
			int imageX = getX(2) - 50;
			int imageY = getY(2) - 30;
			g.drawBitmap(alertBitmap, imageX, imageY, null);
		}

		// 绘制进度条
		int leftX = itemX + 125;
		int leftY = itemY - 5;

		// The bar frame is the 170x36 left part of barSheet; the fill is the 132-px strip at
		// 171..303, drawn from 37 px into the frame.
		src.set(0, 0, 170, 36);
		dst.set(leftX, leftY, leftX + 170, leftY + 36);
		g.drawBitmap(barSheet, src, dst, null);

		// Fill width is 132 times the speed factor: e.g. 0.5 gives 66, so the 132-px strip is
		// squeezed into 65 px (leftX+1 to leftX+66).
		int factor = (int)(132 * model.getSpeedFactor());
		leftX += 36;
		src.set(171, 0, 303, 36);
		dst.set(leftX + 1, leftY, leftX + factor, leftY + 36);
		g.drawBitmap(barSheet, src, dst, null);

		if(model.player.getBombs() > 0) {
			paint.setTextSize(20);
			g.drawText(model.player.getBombs()+"", leftX+144, itemY+23, paint);
		}

	}
	
	@Override
	public final void update() {
		
		// 更新提示闪烁
		updateTicks++;
		// The first 49 updates change nothing; after update 300 the marker keeps whatever state it
		// had.
		if (updateTicks < 50)
			return;
		else if (updateTicks <= 300){
			if(blinkCount > 3) {
				blinkOn = false;
			} else if (slot3State == 2) {
				// Pressing the pause slot ends the blinking for good by pushing blinkCount past 3.
				blinkCount = 4;
				blinkOn = false;
			} else {
				blinkTick++;
				if(blinkTick >= blinkInterval) {
					blinkTick = 0;
					blinkOn = !blinkOn;
					// Each switch to on counts one blink and holds it for 25 ticks, while off
					// phases last 5. After the fourth blink, the next update hides the marker.
					if(blinkOn) {
						blinkInterval = 25;
						blinkCount++;
					} else {
						blinkInterval = 5;
					}
				}
			}
		}
	}
}
