/*
 * A collectible energy orb that drifts sideways at groundSpeed and wanders up and down between 40
 * px from the top and 40 px from the bottom. Once onCollect() runs, it plays frames 4..6 and
 * reaches state 3, where it is neither drawn nor moved. getKind() reports 1.
 */
package com.obvelin.game.zboss_xmas.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.obvelin.game.zboss_xmas.SLDemoApplication;

public final class Flyer extends Body {
	private Bitmap sheet;
	private int frame;
	private int frameStart;
	private int frameDelay;
	private int tick;
	private int verticalDir, horizontalDir;
	private int speedX, speedY;
	private int wanderTimer, wanderLength;
	private int topY, bottomY;
	
	public Flyer(Bitmap spriteSheet, int left, int top, GameUIModel model) {
		this.sheet = spriteSheet;
		x = left;
		y = top;
		frameDelay = 5;
		tick = 0;
		frameStart = 1;
		state = 1;
		frame = frameStart;
		
		setWidth(40);
		setHeight(40);
		setHitBox(2, 2, 2, 2);

		verticalDir = 1;
		horizontalDir = 1;
		// Each wander leg lasts 10..19 updates before the vertical direction flips.
		wanderLength = GameUIModel.random.nextInt(10) + 10;
		// Moves horizontally by groundSpeed per update and vertically by 1.
		speedX = GameUIModel.groundSpeed;
		speedY = 1;
		wanderTimer = 0;	

		topY = 40;
		bottomY = model.screen.height - 40;
	}
	
	@Override
	public int getKind() {
		return 1;
	}
	
	@Override
	public void draw(Canvas canvas) {
		if (state == 1 || state == 2) {
			Rect src = new Rect((frame - 1) * 40, 0, frame * 40, 40);
			Rect dest = new Rect(getLeft(), getTop(), getRight(), getBottom());
			canvas.drawBitmap(sheet, src, dest, null);
		}
	}
	
	@Override
	public void onCollect(Player player) {
		// Collecting switches to frames 4..6 at a faster delay and fills the player's power bar.
		state = 2;
		frame = 4;
		tick = 0;
		frameDelay = 3;
		player.collectEnergy();
		SLDemoApplication.soundManager.playEffect(37);
	}

	@Override
	public void update() {
		// A frame advances only when tick exceeds frameDelay: every 6 updates while floating and
		// every 4 while collecting, with frame 7 ending the orb.
		if (state == 2) {
			// Collected - playing collection animation.
			if (++tick > frameDelay) {
				tick = 0;
				frame++;
				if (frame > 6) {
					state = 3;
				}
			}
		} else if (state == 1) {
			if (++tick > frameDelay) {
				tick = 0;
				frame++;
				if (frame > 3) {
					frame = 1;
				}
			}
			// Crossing either bound forces the direction back inward and starts a new leg,
			// overriding the timed flip.
			if (y > bottomY) {
				verticalDir = -1;
				wanderLength = GameUIModel.random.nextInt(10) + 10;
				wanderTimer = 0;
			} else if (y < topY) {
				verticalDir = 1;
				wanderLength = GameUIModel.random.nextInt(10) + 10;
				wanderTimer = 0;				
			} else {
				if (wanderTimer >= wanderLength) {
					if (verticalDir > 0) {
						verticalDir = -1;
					} else {
						verticalDir = 1;
					}
					wanderLength = GameUIModel.random.nextInt(10) + 10;
					wanderTimer = 0;
				}
			}
			wanderTimer++;
			// horizontalDir stays 1, so x grows by groundSpeed on each update.
			x += speedX * horizontalDir;
			y += speedY * verticalDir;
		}
	}
}
