/*
 * Runs the hero's state machine. update() moves y according to the state, adds the ground step to
 * the run distance and counts timer down to leave the timed states. refresh() steps the weapon and
 * the shield, and draw() picks a sprite sheet and column from the state and tick. The collect and
 * change methods alter energy, bonus, bombs, power level and the weapon, and changeEnergy,
 * activateSpeed and update also write the shared GameUIModel.groundSpeed. setSettings must be
 * called before anything that plays a sound.
 */
package com.obvelin.game.zboss_xmas.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.obvelin.game.zboss_xmas.SLDemoApplication;

/**
 * The hero. It keeps one x while the ground scrolls under it. States: 0 starting (the model makes
 * it 1), 1 running, 2 jumping, 4 hurt on the ground and 8 hurt in the air (a short grace after a
 * hit in which blocks and enemies pass), 5 the power run after a dash, 6 out of energy, 9 the dash
 * started by a bomb (it flies above the road at twice the ground step), 10 the dash over and
 * waiting for clear ground, 12 landing. 5, 9, 10 and 12 destroy what they touch.
 * Energy is the row of coin icons: a Coin adds one, each hit takes one, and none left ends the run.
 * Energy flyers fill the power bar; a full bar gives a bomb.
 */
public final class Player extends Layer {
	/**
	 * Gravity adds 1 before each move, so a jump rises 15, 14, … 1 px and peaks 120 px above the
	 * ground after 15 frames.
	 */
	private static final int JUMP_SPEED = -16;
	/** Fastest fall while the jump zone is held. */
	private static final int GLIDE_SPEED = 3;
	/**
	 * Height above groundY that the dash states 9 and 10 climb to, at 4 px per frame.
	 */
	private static final int FLY_HEIGHT = 70;
	/**
	 * The timed values are frame counts: at 33 ms a frame, the hurt grace lasts about 1 s, the
	 * dash about 5 s and the power run about 2 s.
	 */
	private static final int HURT_TIME = 30;
	private static final int DASH_TIME = 150;
	private static final int POWER_TIME = 60;

	private Bitmap jumpSheet, runSheet, flySheet;
	private GameUIModel model;
	private ScrollingBackground background;
	private SoundManager settings;
	private Weapon defaultWeapon, weapon;
	/** 1 the default gun, 2 GunSprite, 3 Turret: the HUD's item kind. */
	private int weaponKind;
	private Explosion2 shield;
	private int groundY;
	private int speedY;
	private boolean sliding;
	private int tick;
	/** Frames left in the timed states 4, 5, 8 and 9. */
	private int timer;
	private int runPixels;
	private int bonus;
	private int energy;
	private int speedLevel;
	private int bombs;

	public Player(Bitmap jumpSheet, Bitmap runSheet, Bitmap flySheet, GameUIModel model) {
		this.jumpSheet = jumpSheet;
		this.runSheet = runSheet;
		this.flySheet = flySheet;
		this.model = model;
		// Standing on the road where the ground enemies walk.
		groundY = model.screen.height - 200 - 66 + 80;
		// x stays 80 for the whole run and only y changes. groundY is 186 px above the view's
		// bottom, for example 294 on a 480 px tall view.
		x = 80;
		y = groundY;
		setWidth(75);
		setHeight(66);
		// The hit box trims 15 px from each side and 8 px from the top, leaving 45x58 of the 75x66
		// frame.
		setHitBox(15, 8, 15, 0);
		state = 0;
		// A run starts with three energy, so three hits with no Coin between them end it.
		energy = 3;
		defaultWeapon = new FireButton(SLDemoApplication.gun01, this, model);
		weapon = defaultWeapon;
		weaponKind = 1;
	}

	public void setBackground(ScrollingBackground background) {
		this.background = background;
	}

	public void setSettings(SoundManager settings) {
		this.settings = settings;
	}

	/** State 2 starts a jump. */
	public void setState(int s) {
		// Only state 2 resets speedY and plays a sound; any other value is stored as it is.
		if (s == 2) {
			speedY = JUMP_SPEED;
			settings.playEffect(2);
		}
		state = s;
	}

	/** True while the jump zone is held: the fall after a jump becomes a glide. */
	public void setSliding(boolean sliding) {
		this.sliding = sliding;
	}

	public int getDistance() {
		// Ten ground pixels make one distance point. runPixels grows by minus the ground step,
		// which is negative while the road scrolls left, so a step of -10 would add one point a
		// frame.
		return runPixels / 10;
	}

	public int getScore() {
		// The score is the distance plus 100 for each bell.
		return getDistance() + bonus;
	}

	public int getCoins() {
		return energy;
	}

	public int getBombs() {
		return bombs;
	}

	public int getSpeedLevel() {
		return speedLevel;
	}

	public int getWeaponKind() {
		return weaponKind;
	}

	public int getWeaponAmmo() {
		return weapon.getAmmo();
	}

	public boolean isInvincible() {
		return shield != null;
	}

	/**
	 * A negative change is a hit: out of energy ends the run, otherwise a short grace follows.
	 */
	public void changeEnergy(int change) {
		energy += change;
		if (change < 0) {
			settings.playEffect(7);
			// Reaching zero clamps energy to 0, stops the hero in state 6, restores the normal
			// ground step (ending any dash) and starts the model's transition.
			if (energy <= 0) {
				energy = 0;
				state = 6;
				GameUIModel.groundSpeed = GameUIModel.groundSpeedInit;
				model.startTransition();
			} else if (state == 2) {
				state = 8;
				timer = HURT_TIME;
			} else if (state == 1 || state == 5) {
				state = 4;
				timer = HURT_TIME;
			}
		}
	}

	public void shoot() {
		weapon.fire();
	}

	/** The bomb press: spends a bomb and starts the dash. */
	public void activateSpeed() {
		// Precondition: bombs is above 0, because no check is made here.
		bombs--;
		state = 9;
		timer = DASH_TIME;
		// Doubling the shared ground step makes every road object move twice as fast; update()
		// restores the normal step when the dash timer runs out.
		GameUIModel.groundSpeed = GameUIModel.groundSpeedInit * 2;
		settings.playEffect(18);
	}

	public void ringBell() {
		bonus += 100;
		settings.playEffect(6);
	}

	public void collectCoin() {
		changeEnergy(1);
		settings.playEffect(6);
	}

	/** The shield: invincible until its Explosion2 has played out. */
	public void collectItem() {
		shield = new Explosion2(SLDemoApplication.protect, this);
		settings.playEffect(15);
	}

	/** An energy flyer: one step of the power bar, and a bomb when it is full. */
	public void collectEnergy() {
		// The tenth flyer wraps the bar back to 0 and adds one bomb; for example, level 9 plus one
		// flyer gives one bomb and level 0.
		if (++speedLevel >= 10) {
			speedLevel = 0;
			bombs++;
			settings.playEffect(36);
		}
	}

	public void collect(Present present) {
		// Holding GunSprite already, the present's kind value is added as ammo; otherwise a new
		// GunSprite starts with that value, which the tests show as 100 ammo from a Present of
		// 100.
		if (weaponKind == 2) {
			weapon.addAmmo(present.getKind());
		} else {
			setWeapon(new GunSprite(SLDemoApplication.gun02, SLDemoApplication.gunLight,
					present.getKind(), this, model), 2);
		}
	}

	public void collect(Pickup pickup) {
		// The Turret works the same way with the pickup's value: it adds ammo to a turret already
		// held, or becomes the new weapon.
		if (weaponKind == 3) {
			weapon.addAmmo(pickup.getValue());
		} else {
			setWeapon(new Turret(SLDemoApplication.gun03, pickup.getValue(), this, model), 3);
		}
	}

	private void setWeapon(Weapon weapon, int kind) {
		this.weapon = weapon;
		weaponKind = kind;
		settings.playEffect(22);
	}

	/** Moves towards targetY by at most step px. */
	private boolean moveTowards(int targetY, int step) {
		// The difference is clamped to ±step. Example: y 300, target 224, step 4 gives 296. The
		// result is true only once y equals the target.
		y += Math.max(-step, Math.min(step, targetY - y));
		return y == targetY;
	}

	@Override
	public void update() {
		if (state != 6) {
			// State 6 freezes distance and animation; every other state counts the ground step as
			// distance and advances the tick.
			runPixels -= GameUIModel.groundSpeed;
			tick++;
		}
		if (state == 2 || state == 8) {
			speedY++;
			// The glide caps only the fall at 3 px a frame, because speedY is negative while the
			// hero rises.
			if (sliding && speedY > GLIDE_SPEED) {
				speedY = GLIDE_SPEED;
			}
			y += speedY;
			// Landing snaps to groundY. A hurt fall (8) lands in hurt run 4 and keeps the timer it
			// has left; a normal jump lands as 1.
			if (y >= groundY) {
				y = groundY;
				state = state == 8 ? 4 : 1;
				settings.playEffect(12);
			}
		} else if (state == 9 || state == 10) {
			// States 9 and 10 climb to FLY_HEIGHT and hold there. State 10 only leaves through
			// setState, since nothing in this class changes it.
			moveTowards(groundY - FLY_HEIGHT, 4);
		} else if (state == 12) {
			// The dash ends with a descent at 4 px a frame; on arrival the power run 5 starts for
			// POWER_TIME frames.
			if (moveTowards(groundY, 4)) {
				state = 5;
				timer = POWER_TIME;
				settings.playEffect(12);
			}
		} else if (state == 6) {
			// Out of energy, the hero drops to the ground at 8 px a frame, for example from the 70
			// px dash height in 9 frames.
			moveTowards(groundY, 8);
		}
		// The timer counts only while positive and acts on the frame it reaches 0. State 8 goes
		// back to 2 so the rest of the fall lands like a normal jump. State 9 restores the ground
		// step but stays airborne as 10. States 4 and 5 go back to running. A dash set to 150 ends
		// on the 150th update.
		if (timer > 0 && --timer == 0) {
			if (state == 8) {
				state = 2;
			} else if (state == 9) {
				state = 10;
				GameUIModel.groundSpeed = GameUIModel.groundSpeedInit;
			} else if (state == 4 || state == 5) {
				if (state == 5) {
					settings.playEffect(16);
				}
				state = 1;
			}
		}
	}

	/** Steps the weapon and the shield; an empty weapon gives way to the default one. */
	public void refresh() {
		weapon.update();
		// A picked-up weapon is dropped only when hasAmmo() and hasBeam() are both false; the
		// default weapon is never replaced by this check.
		if (weapon != defaultWeapon && !weapon.hasAmmo() && !weapon.hasBeam()) {
			setWeapon(defaultWeapon, 1);
		}
		if (shield != null) {
			shield.update();
			// The shield ends once its Explosion2 frame counter passes 150, and isInvincible()
			// reads false from then on.
			if (shield.frame > 150) {
				shield = null;
				settings.playEffect(16);
			}
		}
	}

	@Override
	public void draw(Canvas canvas) {
		// Blinks through the grace after a hit.
		if ((state != 4 && state != 8) || tick % 4 < 2) {
			// In states 4 and 8 the hero is drawn only when tick % 4 is 0 or 1: two frames on, two
			// frames off.
			Bitmap sheet = runSheet;
			int frameWidth = 75;
			// The run and fly sheets cycle through six columns, each held for three ticks; tick 10
			// gives column 10 / 3 % 6 = 3.
			int column = tick / 3 % 6;
			if (state == 9 || state == 10 || state == 12) {
				sheet = flySheet;
				frameWidth = 70;
			} else if (state == 2 || state == 8) {
				sheet = jumpSheet;
				// The jump sheet uses columns 0 and 1 while rising and 2 and 3 while falling,
				// switching every three ticks.
				column = (speedY < 0 ? 0 : 2) + tick / 3 % 2;
			}
			Rect src = new Rect(column * frameWidth, 0, (column + 1) * frameWidth, 66);
			canvas.drawBitmap(sheet, src, new Rect(x, y, x + frameWidth, y + 66), null);
		}
		// The weapon and the shield are drawn even on frames where the hero blinks out.
		weapon.draw(canvas);
		if (shield != null) {
			shield.draw(canvas);
		}
	}
}
