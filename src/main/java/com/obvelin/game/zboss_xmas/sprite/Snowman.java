/*
 * A flying enemy that enters from the right or the top, drifts with the ground and hovers near the
 * player's height. setState(2), for example from a laser hit, plays a two-frame dissolve, may drop
 * an energy Flyer and counts a kill. It then reaches state 3, where nothing moves or draws.
 * update() plays one voice line the first time it passes x 400 and advances frames every 5
 * updates; finish() only sets the flag read by getDone().
 */
package com.obvelin.game.zboss_xmas.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.obvelin.game.zboss_xmas.SLDemoApplication;

public final class Snowman extends Layer {
	public int state;
	private int frame, done, tick, frameMax;
	private int anchorX, limitY;
	private int maxX, screenHeight, direction;
	private Bitmap spriteSheet, dissolveSheet;
	private Player player;
	private GameUIModel model;
	private boolean voicePlayed;
	
	public Snowman(Bitmap spriteSheet,  Bitmap dissolveSheet, Player player,
			int direction, int maxX, int screenHeight, GameUIModel model) {
		this.spriteSheet = spriteSheet;
		this.dissolveSheet = dissolveSheet;
		this.player = player;
		frameMax = 5;
		this.direction = direction;
		this.maxX = maxX;
		this.screenHeight = screenHeight;
		tick = 0;
		this.model = model;
		frame = 1;
		done = 0;
		state = 1;
		
		// Direction 0 starts 5 px past maxX at a top of 0..49; direction 1 starts within 149 px
		// left of maxX, just above the screen.
		if (this.direction == 0) {
			
			x = maxX + 5;
			y = GameUIModel.random.nextInt(50);

			anchorX = (player.getLeft() + player.getRight()) / 2;
			// limitY is 20..119 px above the player's bottom and is the level the snowman sinks
			// to.
			limitY = player.getBottom() - 20 - GameUIModel.random.nextInt(100);
		} else if (this.direction == 1) {
			
			x = maxX - GameUIModel.random.nextInt(150);
			y = -5;

			anchorX = (player.getLeft() + player.getRight()) / 2;
			limitY = player.getBottom() - 20 - GameUIModel.random.nextInt(100);
		}
		
		setWidth(65);
		setHeight(110);
		setHitBox(5, 5, 5, 5);

		voicePlayed = false;
	}

	public void finish() {
		done = 1;
	}
	
	public void setState(int s) {
		// Repeating the current state is ignored, so a second hit cannot replay the sound, spawn
		// another Flyer or count a second kill.
		if (state == s)
			return;
		
		switch (s) {
		case 1:
			// Normal
			state = s;
			frame = 1;
			tick = 0;
			break;
		case 2:
			// Dissolve
			if (GameUIModel.random.nextInt(3) == 0) {
				Flyer flyer = new Flyer(SLDemoApplication.energy, getLeft(), getTop(), model);
				model.hazards.add(flyer);
			}

			switch (GameUIModel.random.nextInt(5))
			{
				case 0:
					SLDemoApplication.soundManager.playEffect(11);
					break;
				case 1:
					SLDemoApplication.soundManager.playEffect(23);
					break;
				case 2:
					SLDemoApplication.soundManager.playEffect(24);
					break;
				case 3:
					SLDemoApplication.soundManager.playEffect(25);
					break;
				case 4:
					SLDemoApplication.soundManager.playEffect(26);
					break;
			}
			model.kills++;
			state = s;
			frame = 1;
			tick = 0;
			break;
		case 3:
			// Gone
			state = s;
			break;
		}
	}
	
	@Override
	public void draw(Canvas canvas) {
		if ((frame - 1) >= 0)
		{
			if (state == 1) {
				// Normal frames loop over 4 columns of 65x110; the dissolve uses 2 columns of
				// 74x74 anchored at the top-left.
				Rect src = new Rect((frame - 1) % 4 * 65, 0, ((frame - 1) % 4 * 65) + 65, 110);
				Rect dest = new Rect(getLeft(), getTop(), getRight(), getBottom());
				canvas.drawBitmap(spriteSheet, src, dest, null);
			} else if (state == 2) {
				Rect src = new Rect((frame - 1) % 2 * 74, 0, ((frame - 1) % 2 * 74) + 74, 74);
				Rect dest = new Rect(getLeft(), getTop(), getLeft() + 74, getTop() + 74);
				canvas.drawBitmap(dissolveSheet, src, dest, null);
			}
		}
	}

	public int getDone() {
		return done;
	}
	
	@Override
	public void update() {
		if (state == 1 || state == 2)
		{
			if (!voicePlayed && x < 400) {
				if (state == 1) {
					voicePlayed = true;
					switch (GameUIModel.random.nextInt(4))
					{
						case 0:
							SLDemoApplication.soundManager.playEffect(27);
							break;
						case 1:
							SLDemoApplication.soundManager.playEffect(28);
							break;
						case 2:
							SLDemoApplication.soundManager.playEffect(29);
							break;
						case 3:
							SLDemoApplication.soundManager.playEffect(30);
							break;
					}
				}
			}
			// left changes by groundSpeed minus a random 0..2 each update.
			x -= GameUIModel.random.nextInt(3) - GameUIModel.groundSpeed;
			// Sinks 0 or 1 px per update; once the next top would pass limitY, it rises 0 or 1 px
			// instead, so it jitters around limitY.
			int nextTop = y + GameUIModel.random.nextInt(2);
			if (nextTop > limitY) {
				y -= GameUIModel.random.nextInt(2);
			} else {
				y = nextTop;
			}
		}

		// The frame counter runs in every state; in the dissolve it ends at frame 3, 10 updates
		// after the hit.
		if (++tick >= frameMax) {
			tick = 0;
			frame += 1;
			
			if (state == 2) {
				if (frame > 2) {
					setState(3);
				}
			}
		}
	}
}
