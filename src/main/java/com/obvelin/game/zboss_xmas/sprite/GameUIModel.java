/*
 * Runs one side-scrolling level: it owns lists of road tiles, blocks, pickups, ground and flying
 * enemies, missiles and explosion particles, plus a boss, the player, a HUD and a shake/swing
 * overlay. Each update advances every sprite, drops the ones that are finished or have left the
 * left edge, extends the road, runs frame counters that spawn new objects, then checks collisions
 * against the player and fires any pending bomb. draw paints the same lists back to front, then
 * the HUD, the pause menu and the game-over wipe. handlePress and update both branch on state: 1
 * running, 2 paused, 5 game-over transition, 3 game over.
 */
package com.obvelin.game.zboss_xmas.sprite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.obvelin.game.zboss_xmas.SLDemoApplication;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

public final class GameUIModel extends Layer {
	/**
	 * Horizontal ground speed; it is negative, so on even stages from 6 on it is decremented and
	 * the ground moves faster. New blocks receive the value current at their creation.
	 */
	public static int groundSpeed = -5;
	public static int groundSpeedInit = -5;
	/**
	 * Derived in update as score / levelLength + 1, so a score of 2500 with levelLength 1000 gives
	 * stage 3.
	 */
	public static int stage = 1;
	public ShakeSprite overlay;
	public LinkedList<Drop> missiles;
	public Boss2 boss;
	public Player player;
	public LinkedList<Snowman> flyingEnemies;
	public LinkedList<Body> hazards;
	public LinkedList<EnemySprite> groundEnemies;
	public Screen screen;
	public int state = 1;
	/** Enemies killed in this run, counted where each one dies. */
	public int kills;
	/**
	 * When true, the constructor makes groundSpeed one step faster, and the value is passed to
	 * hud.setPaused on every draw.
	 */
	private static boolean debug = false;
	private int[] laneOffsets;
	private int baseLine = -5;
	/**
	 * Applies only once five or more ground enemies exist: a spawn then passes when
	 * nextInt(divisor) is nonzero, so 3 gives a 2 in 3 chance.
	 */
	private int groundChanceDivisor = 3;
	private int maxGroundEnemies = 8;
	/**
	 * spawnGroundEnemy places its enemy at screen.width minus this distance minus 0 to 99 pixels.
	 */
	private int groundMinDistance;
	/**
	 * Out of 10: a spawn calls spawnGroundEnemy when nextInt(10) is below this value, so 3 sends
	 * 30% of spawns there.
	 */
	private int groundEnemyChance;
	/**
	 * Minimum gap, in pixels, between the last ground enemy's right edge and the screen's right
	 * edge before another regular spawn may happen.
	 */
	private int groundSpacing = 70;
	private int spawnTimer = 0;
	private int spawnInterval = 80;
	/**
	 * Set to stage + 2 whenever the stage changes; update spends one unit every burstInterval
	 * frames, each unit calling spawnGroundEnemy once.
	 */
	private int extraSpawnCount = 0;
	private int burstTimer = 0;
	private int burstInterval = 20;
	private LinkedList<RoadTile> roadTiles;
	private int roadGapRandom;
	/**
	 * A road batch after the first holds brickBase + nextInt(roadWidth) tiles, so 4 to 10 tiles in
	 * stage 1.
	 */
	private int roadWidth;
	private int brickBase;
	/**
	 * When the hazard counter expires, a hazard spawns only if nextInt(dartRandom) is 0, so 2
	 * means half the time.
	 */
	private int dartRandom;
	private int dartTimer = 0;
	private int dartInterval = 300;
	private LinkedList<Block> blocks;
	/**
	 * When a block is otherwise allowed, it spawns only if nextInt(blockRandom) is nonzero, so 2
	 * gives one chance in two.
	 */
	private int blockRandom;
	private int blockMax;
	private int blockSpacing;
	private int blockTimer = 0;
	private int blockInterval = 150;
	private int flyTimer = 0;
	private int flyInterval = 300;
	private int flyMax;
	private int flyMaxStep;
	/**
	 * Counted only while the boss is in state 0, so the delay restarts after each boss leaves that
	 * state.
	 */
	private int bossInterval = 2000;
	private int bossTimer = 0;
	private LinkedList<ExplosionSprite> particles;
	private ScrollingBackground background;
	private HudPanel hud;
	private ScorePanel pauseMenu;
	/**
	 * Score needed per stage.
	 */
	private int levelLength = 1000;
	/**
	 * Started at 390 by startTransition; update counts it down and switches state to 3 when it
	 * reaches zero.
	 */
	private int transitionTimer = 0;
	private Paint paint = new Paint();
	/**
	 * Cycles 0 to 15 while the continue prompt is ready; the prompt is drawn for values up to 13,
	 * so it shows 14 of every 16 frames.
	 */
	private int blinkFrame = 0;
	/**
	 * Set by a bomb press in handlePress and consumed by detonateBomb at the end of the next
	 * update, so each press detonates once.
	 */
	private boolean bombPending = false;
	private Context context;
	public static Random random = new Random();

	/**
	 * The static fields groundSpeed, groundSpeedInit and stage are reset here as well, because a
	 * value left by an earlier model would otherwise carry into the new run.
	 */
	public GameUIModel(Screen screen, Context context) {
		this.baseLine = -5;
		this.groundChanceDivisor = 3;
		this.maxGroundEnemies = 8;
		this.groundSpacing = 70;
		this.spawnTimer = 0;
		this.spawnInterval = 80;
		this.extraSpawnCount = 0;
		this.burstInterval = 20;
		this.burstTimer = 0;
		this.roadWidth = 7;
		this.roadGapRandom = 2;
		this.brickBase = 4;
		this.dartInterval = 300;
		this.dartTimer = 0;
		this.blockMax = 1;
		this.blockRandom = 2;
		this.blockSpacing = 200;
		this.blockInterval = 150;
		this.blockTimer = 0;
		this.flyMax = 2;
		this.flyMaxStep = 2;
		this.flyInterval = 300;
		this.flyTimer = 0;
		this.bossInterval = 2000;
		this.bossTimer = 0;
		this.levelLength = 1000;
		
		this.blinkFrame = 0;
		
		this.screen = screen;
		this.context = context;
		this.laneOffsets = new int[3];
		this.laneOffsets[0] = 60;
		this.laneOffsets[1] = 80;
		this.laneOffsets[2] = 110;
		groundSpeedInit = -5;
		groundSpeed = groundSpeedInit;
		this.state = 1;
		this.transitionTimer = 0;
		// With groundSpeed at -5 this gives -6.
		this.baseLine = groundSpeed - 1;
		stage = 1;
		this.dartRandom = 2;
		if (debug) {
			groundSpeed--;
		}

		this.groundEnemyChance = 3;
		this.groundMinDistance = 50;
		this.roadTiles = new LinkedList<>();
		this.groundEnemies = new LinkedList<>();
		this.blocks = new LinkedList<>();
		this.hazards = new LinkedList<>();
		this.flyingEnemies = new LinkedList<>();
		this.missiles = new LinkedList<>();
		this.particles = new LinkedList<>();
		this.background = new ScrollingBackground(
				SLDemoApplication.background, screen.width, screen.height);
		this.hud = new HudPanel(SLDemoApplication.jumpButton,
				SLDemoApplication.fireButton, SLDemoApplication.pauseButton,
				SLDemoApplication.distance, SLDemoApplication.runPanel,
				SLDemoApplication.speedButton, SLDemoApplication.gunDistance,
				SLDemoApplication.gameScoreTips, SLDemoApplication.powerBar,
				SLDemoApplication.bombButton,
				screen.left + 40,
				screen.height - 70,
				screen.width - 100,
				screen.height - 70,
				screen.left + 10,
				screen.width - 130 - 1,
				this, context);
		// The player and boss are handed this model, so they are built only after the lists they
		// may reach exist.
		this.player = new Player(SLDemoApplication.roleJump,
				SLDemoApplication.roleRun, SLDemoApplication.roleFly, this);
		this.player.setBackground(this.background);
		this.overlay = new ShakeSprite(SLDemoApplication.roleHurt,
				SLDemoApplication.num, screen.width, screen.height);
		// Seeds the overlay's coin display; draw refreshes it every frame afterwards.
		this.overlay.setIconCount(this.player.getCoins());
		this.pauseMenu = new ScorePanel(SLDemoApplication.pauseBackground,
				SLDemoApplication.pauseResume, screen.width, screen.height, context);
		this.boss = new Boss2(screen.width - 180, SLDemoApplication.boss,
				SLDemoApplication.bossLife, SLDemoApplication.car, this);
		this.player.setSettings(SLDemoApplication.soundManager);
	}

	/**
	 * Switches only between running (1) and paused (2); in any other state it does nothing. The
	 * score and distance are copied into the pause menu at the moment of pausing.
	 */
	private void togglePause() {
		// Music is paused here and resumed with the first background track in the other branch.
		if (this.state == 1) {
			SLDemoApplication.soundManager.pauseMusic();
			this.pauseMenu.setValues(this.player.getScore(),
					this.player.getDistance());
			this.state = 2;
		} else if (this.state == 2) {
			SLDemoApplication.soundManager.resumeMusic(SoundManager.backgroundMusicIds[0]);
			this.state = 1;
		}
	}

	/**
	 * Each collision check skips everything while the player is in state 6. Only blocks in state 0
	 * can hit, and player states 4 and 8 pass through them.
	 */
	private void checkBlockCollisions() {
		if (this.player.getState() != 6) {
			for (int i = 0; i < this.blocks.size(); i++) {
				Block block = this.blocks.get(i);
				if ((block.getState() == 0)
						&& (this.player.getState() != 4)
						&& (this.player.getState() != 8)
						&& (this.player.isHitBy(block))) {
					// An invincible player takes no damage and the block is left unconsumed, so it
					// can hit again once invincibility ends.
					if (!this.player.isInvincible()) {
						this.overlay.startFrames();
						SLDemoApplication.soundManager.playEffect(8);
						SLDemoApplication.soundManager.vibrate();
						this.player.changeEnergy(-1);
						block.consume();
					}
				}
			}
		}
	}

	/**
	 * A hit needs a flying enemy in state 1 that is not yet done. Player states 5, 9, 12 and 10,
	 * or invincibility, destroy the enemy without damage.
	 */
	private void checkFlyingEnemyCollisions() {
		if (this.player.getState() != 6) {
			for (int i = 0; i < this.flyingEnemies.size(); i++) {
				Snowman enemy = this.flyingEnemies.get(i);
				if ((enemy.state == 1)
						&& (enemy.getDone() == 0)
						&& (enemy.isHitBy(this.player))) {
					if ((this.player.getState() == 5)
							|| (this.player.getState() == 9)
							|| (this.player.getState() == 12)
							|| (this.player.getState() == 10)
							|| (this.player.isInvincible())) {
						SLDemoApplication.soundManager.vibrate();
						enemy.setState(2);
						enemy.finish();
					} else if ((this.player.getState() == 1)
							|| (this.player.getState() == 2)) {
						if (this.player.getRight() - enemy.getLeft() >= 30) {
							SLDemoApplication.soundManager.playEffect(8);
							SLDemoApplication.soundManager.vibrate();
							this.overlay.startFrames();
							this.player.changeEnergy(-1);
							enemy.finish();
						}
					}
				}
			}
		}
	}

	/**
	 * Unlike flying enemies, a ground enemy is also killed by player state 2, and only state 1
	 * with an overlap of at least 30 pixels hurts the player.
	 */
	private void checkGroundEnemyCollisions() {
		if (this.player.getState() != 6) {
			for (int i = 0; i < this.groundEnemies.size(); i++) {
				EnemySprite enemy = this.groundEnemies.get(i);
				if ((enemy.getState() == 1)
						&& (enemy.getPhase() == 0)
						&& (enemy.isHitBy(this.player))) {
					if ((this.player.getState() == 5)
							|| (this.player.getState() == 9)
							|| (this.player.getState() == 12)
							|| (this.player.getState() == 10)
							|| (this.player.getState() == 2)
							|| (this.player.isInvincible())) {
						SLDemoApplication.soundManager.vibrate();
						// State 3 marks the enemy as killed; detonateBomb uses the same value.
						enemy.setState(3);
					} else if ((this.player.getState() == 1)
							&& (this.player.getRight() - enemy.getLeft() >= 30)) {
						SLDemoApplication.soundManager.playEffect(8);
						SLDemoApplication.soundManager.vibrate();
						this.overlay.startFrames();
						this.player.changeEnergy(-1);
						enemy.markHit();
					}
				}
			}
		}
	}

	/**
	 * Only missiles in mode 1 can hit. Mode 2 marks them spent whether the player blocks them or
	 * takes damage, and in any other player state nothing happens.
	 */
	private void checkMissileCollisions() {
		if (this.player.getState() != 6) {
			for (int i = 0; i < this.missiles.size(); i++) {
				Drop drop = this.missiles.get(i);
				if ((drop.getMode() == 1)
						&& (drop.isHitBy(this.player))) {
					if ((this.player.getState() == 5)
							|| (this.player.getState() == 9)
							|| (this.player.getState() == 12)
							|| (this.player.getState() == 10)
							|| (this.player.isInvincible())) {
						drop.setMode(2);
					} else if ((this.player.getState() == 1)
							|| (this.player.getState() == 2)) {
						SLDemoApplication.soundManager.playEffect(8);
						SLDemoApplication.soundManager.vibrate();
						this.overlay.startFrames();
						this.player.changeEnergy(-1);
						drop.setMode(2);
					}
				}
			}
		}
	}

	private void checkHazardCollisions() {
		if (this.player.getState() != 6) {
			Iterator<Body> it = this.hazards.iterator();
			while (it.hasNext()) {
				Body hazard = it.next();
				// The null check lets a null entry stay in the list without stopping the loop.
				if ((hazard != null) && (hazard.state == 1)
						&& (hazard.isHitBy(this.player))) {
					// State is set to 2 before onCollect, so the hazard leaves the list unless onCollect
					// sets it back to 1. Removing through the iterator keeps the loop valid.
					hazard.state = 2;
					hazard.onCollect(this.player);
					if (hazard.getState() != 1) {
						it.remove();
					}
				}
			}
		}
	}

	/**
	 * Promotes player state 0 to 1. In state 10 the player moves on to 12 once no active ground
	 * enemy or block has its left edge closer than 50 pixels past the player's right edge.
	 */
	private void checkEndOfStage() {
		if (this.player.getState() == 0) {
			this.player.setState(1);
		}
		if (this.player.getState() == 10) {
			boolean enemiesBehind = false;
			for (int i = 0; i < this.groundEnemies.size(); i++) {
				EnemySprite enemy = this.groundEnemies.get(i);
				// Example: with the player's right edge at 300, an enemy whose left edge is 340
				// counts as near, because 340 < 350.
				if ((enemy.getState() == 1)
						&& (enemy.getLeft() < this.player.getRight() + 50)) {
					enemiesBehind = true;
					break;
				}
			}
			if (!enemiesBehind) {
				for (int i = 0; i < this.blocks.size(); i++) {
					Block b = this.blocks.get(i);
					if ((b.getState() == 0)
							&& (b.getLeft() < this.player.getRight() + 50)) {
						enemiesBehind = true;
						break;
					}
				}
			}
			if ((!enemiesBehind) && (this.player.getState() == 10)) {
				this.player.setState(12);
			}
		}
	}

	/**
	 * The road line sits 200 pixels above the bottom; tiles, enemies, blocks and pickups are all
	 * placed relative to screen.height - 200.
	 */
	private int getGroundY() {
		return this.screen.height - 200;
	}

	/**
	 * Acts only when bombPending is set. It lays two rows of explosions across the screen, swings
	 * the overlay, kills every ground and flying enemy, spends every missile and damages an active
	 * boss, then clears the flag.
	 */
	private void detonateBomb() {
		if (this.bombPending) {
			SLDemoApplication.soundManager.playEffect(35);
			// One explosion per 135 pixels of width, so an 800-pixel screen gives 5 per row.
			int rows = this.screen.width / 135;
			for (int i = 0; i < rows; i++) {
				// First row: for i = 0 on an 800-pixel screen, x is 800 - 135 - 67 = 598 plus or
				// minus 10, and y falls between 20 and 39.
				ExplosionSprite fx = new ExplosionSprite(SLDemoApplication.bomb,
						this.screen.width - (i + 1) * 135 - 67
								+ random.nextInt(20) - 10, random.nextInt(20) + 30 - 10, 0);

				this.particles.add(fx);
			}
			for (int i = 0; i < rows; i++) {
				// Second row: offset by 67 pixels to the right of the first, y between 70 and 89,
				// with style 4.
				ExplosionSprite fx = new ExplosionSprite(SLDemoApplication.bomb,
						this.screen.width - (i + 1) * 135 + random.nextInt(20) - 10,
						random.nextInt(20) + 80 - 10, 4);
				this.particles.add(fx);
			}
			if (this.overlay != null) {
				this.overlay.startSwing();
			}
			for (int i = 0; i < this.groundEnemies.size(); i++) {
				EnemySprite enemy = this.groundEnemies.get(i);
				if (enemy.getState() != 3) {
					enemy.setState(3);
				}
			}
			for (int i = 0; i < this.flyingEnemies.size(); i++) {
				Snowman enemy = this.flyingEnemies.get(i);
				if (enemy.state != 2) {
					enemy.setState(2);
				}
			}
			for (int i = 0; i < this.missiles.size(); i++) {
				Drop drop = this.missiles.get(i);
				if (drop.getMode() != 2) {
					drop.setMode(2);
				}
			}
			// Boss state 0 means the boss is not on screen, so it is not damaged then.
			if (this.boss.getState() != 0) {
				this.boss.damage(-10);
			}
			this.bombPending = false;
		}
	}

	/**
	 * Returns what the press did: 0 nothing, 3 pause, 1 jump/slide, 6 bomb, 2 fire, 7 continue.
	 * Regions are tested in order, so the pause button, checked with a 20-pixel margin, wins over
	 * the lower-half zones.
	 */
	public final int handlePress(int x, int y) {
		int result = 0;
		if (this.state == 1) {
			Log.v("UIModel", "handlePressButton(), x=" + x + ",y=" + y);
			if ((x >= this.hud.getX(3) - 20)
					&& (x <= this.hud.getRight(3) + 20)
					&& (y >= this.hud.getY(3) - 20)
					&& (y <= this.hud.getBottom(3) + 20)) {
				this.hud.activateItem(3);
				togglePause();
				Log.v("UIModel", "handlePressButton(Pause)");
				result = 3;
			} else if ((x >= 0)
					&& (x <= this.screen.width / 2 - 2)
					&& (y >= this.screen.height / 2)
					&& (y <= this.screen.height)) {
				this.hud.activateItem(1);
				int playerState = this.player.getState();
				// Only a running (1) or state-5 player switches to state 2 with sliding on.
				if ((playerState == 1) || (playerState == 5)) {
					this.player.setSliding(true);
					this.player.setState(2);
				}
				result = 1;
			} else if (this.player.getBombs() > 0) {
				if ((x >= this.hud.getX(2) - 60)
						&& (x <= this.hud.getX(2) - 10)
						&& (y >= this.hud.getY(2) - 40)
						&& (y <= this.hud.getY(2) + 20)) {
					this.bombPending = true;
					// The bomb itself goes off later, in detonateBomb during update.
					this.player.activateSpeed();
					SLDemoApplication.soundManager.vibrate();
					result = 6;
				} else if ((x >= this.screen.width / 2 + 2)
						&& (x <= this.screen.width)
						&& (y >= this.screen.height / 2)
						&& (y <= this.screen.height)) {
					this.hud.activateItem(2);
					Log.v("UIModel", "handlePressButton(Fire)");
					int playerState = this.player.getState();
					if ((playerState == 1) || (playerState == 2)) {
						this.player.shoot();
					}
					result = 2;
				}
			} else if ((x >= this.screen.width / 2 + 2)
					&& (x <= this.screen.width)
					&& (y >= this.screen.height / 2)
					&& (y <= this.screen.height)) {
				this.hud.activateItem(2);
				Log.v("UIModel", "handlePressButton(Fire)");
				int playerState = this.player.getState();
				if ((playerState == 1) || (playerState == 2)) {
					this.player.shoot();
				}
				result = 2;
			}
		} else if (this.state == 5) {
			// During the transition, only a press inside the continue button counts, and only once
			// the HUD reports ready; it ends the game at once with state 3.
			if ((this.hud.isReady())
					&& (x >= this.hud.getX(7))
					&& (x <= this.hud.getRight(7))
					&& (y >= this.hud.getY(7))
					&& (y <= this.hud.getBottom(7))) {
				this.state = 3;
				result = 7;
			}
		} else if (this.state == 2) {
			togglePause();
		}
		return result;
	}

	/**
	 * Only a running or paused game starts the transition; repeated calls do not restart the
	 * 390-frame countdown.
	 */
	public final void startTransition() {
		if ((this.state == 1) || (this.state == 2)) {
			this.state = 5;
			this.transitionTimer = 390;
			this.hud.start();
		}
	}

	@Override
	public final void draw(Canvas canvas) {
		// Swing rotates the whole frame around the screen centre, and shake stretches it
		// horizontally. Each opens its own canvas save, and the matching restores at the end undo
		// both.
		boolean swinging = this.overlay.isSwinging();
		if (swinging) {
			float angle = this.overlay.getSwingAngle();
			canvas.save();
			canvas.clipRect(0, 0, this.screen.width, this.screen.height);
			canvas.rotate(angle, this.screen.width / 2, this.screen.height / 2);
		}
		boolean shaking = this.overlay.isActive();
		if (shaking) {
			canvas.save();
			canvas.clipRect(0, 0, this.screen.width, this.screen.height);
			canvas.scale(1.0F + this.overlay.getShakeOffset(), 1.0F,
					this.screen.width, this.screen.height / 2);
		}
		this.background.draw(canvas);
		// Road tiles are culled on both sides. The other lists are checked only against the right
		// edge, because update already removes anything past the left edge.
		for (RoadTile tile : this.roadTiles) {
			if ((tile.getLeft() <= this.screen.width)
					&& (tile.getRight() >= 0)) {
				tile.draw(canvas);
			}
		}
		for (Block b : this.blocks) {
			if (b.getLeft() <= this.screen.width) {
				b.draw(canvas);
			}
		}
		for (Body h : this.hazards) {
			if (h.getLeft() <= this.screen.width) {
				h.draw(canvas);
			}
		}
		for (EnemySprite e : this.groundEnemies) {
			if (e.getLeft() <= this.screen.width) {
				e.draw(canvas);
			}
		}
		for (Snowman f : this.flyingEnemies) {
			f.draw(canvas);
		}
		this.boss.draw(canvas);
		this.player.draw(canvas);
		// Missiles in mode 0 and particles in phase 2 are removed here as well as drawn, so
		// finished ones disappear even between updates.
		Iterator<Drop> mi = this.missiles.iterator();
		while (mi.hasNext()) {
			Drop m = mi.next();
			if (m.getMode() == 0) {
				mi.remove();
			} else {
				m.draw(canvas);
			}
		}
		Iterator<ExplosionSprite> pi = this.particles.iterator();
		while (pi.hasNext()) {
			ExplosionSprite s = pi.next();
			if (s.phase == 2) {
				pi.remove();
			} else {
				s.draw(canvas);
			}
		}
		// HUD and overlay values are copied from the player just before drawing, so they reflect
		// this frame.
		this.overlay.setIconCount(this.player.getCoins());
		this.hud.setScore(this.player.getScore());
		this.hud.setItem(this.player.getWeaponKind(), this.player.getWeaponAmmo());
		this.hud.setPaused(debug);
		this.hud.draw(canvas);
		this.overlay.draw(canvas);
		if (this.state == 2) {
			this.pauseMenu.draw(canvas);
		}
		if (this.hud.isVisible()) {
			// The wipe grows with the HUD tick and is capped at the screen width. The two images
			// are centred on wipeX - width/2, so they slide in with the wipe and sit centred once
			// it covers the screen.
			int wipeX = this.hud.nextTick();
			if (wipeX > this.screen.width) {
				wipeX = this.screen.width;
			}
			if (wipeX != 0) {
				Paint fade = new Paint();
				fade.setColor(Color.BLACK);
				fade.setAlpha(170);
				canvas.drawRect(new Rect(0, 0, wipeX, this.screen.height), fade);
			}
			int logoX = wipeX - this.screen.width / 2
					- SLDemoApplication.roleFail.getWidth() / 2;
			canvas.drawBitmap(SLDemoApplication.roleFail, logoX, 140.0F, null);
			int goX = wipeX	- this.screen.width / 2
					- SLDemoApplication.gameOverDisplay.getWidth() / 2;
			canvas.drawBitmap(SLDemoApplication.gameOverDisplay, goX, 220.0F, null);
			if (this.hud.isReady()) {
				// Advance the blink cycle.
				if (this.blinkFrame >= 15) {
					this.blinkFrame = 0;
				} else {
					this.blinkFrame += 1;
				}
				if (this.blinkFrame <= 13) {
					// Text size and alignment are changed and then restored, so the shared paint
					// is left as it was; only the bitmap is drawn.
					float old = this.paint.getTextSize();
					Paint.Align align = this.paint.getTextAlign();
					this.paint.setTextSize(20.0F);
					this.paint.setTextAlign(Paint.Align.LEFT);
					this.paint.getFontMetrics();
					int tx = this.hud.getX(7);
					int ty = this.hud.getY(7);
					canvas.drawBitmap(SLDemoApplication.continueUp, tx, ty, null);
					this.paint.setTextAlign(align);
					this.paint.setTextSize(old);
				}
			}
		}
		if (swinging) {
			canvas.restore();
		}
		if (shaking) {
			canvas.restore();
		}
	}

	/**
	 * Speed level divided by 10 and capped at 1: level 4 gives 0.4, level 12 gives 1.0.
	 */
	public final float getSpeedFactor() {
		int speed = this.player.getSpeedLevel();
		float factor;
		if (speed < 10) {
			factor = speed / 10.0F;
		} else {
			factor = 1.0F;
		}
		return factor;
	}

	@Override
	public final void update() {
		// While paused, update returns after this reseed, so the world stays frozen.
		random.setSeed(System.currentTimeMillis());
		if (this.state == 2) {
			return;
		}
		// Difficulty is applied only on the frame the stage changes. Stages 2 to 4 use fixed
		// tables, and any field a table omits keeps its earlier value; stage 4, for example,
		// inherits stage 3's groundEnemyChance of 5.
		int newStage = this.player.getScore() / this.levelLength + 1;
		if (newStage != stage) {
			SLDemoApplication.soundManager.playEffect(10);
			stage = newStage;
			if (stage == 2) {
				this.maxGroundEnemies = 9;
				this.spawnInterval = 70;
				this.groundChanceDivisor = 3;
				this.roadWidth = 7;
				this.roadGapRandom = 3;
				this.brickBase = 3;
				this.blockMax = 1;
				this.blockRandom = 2;
				this.blockSpacing = 200;
				this.flyMax = 2;
				this.flyMaxStep = 3;
				this.groundSpacing = 70;
				this.groundEnemyChance = 3;
				this.groundMinDistance = 50;
			} else if (stage == 3) {
				this.maxGroundEnemies = 11;
				this.spawnInterval = 60;
				this.groundChanceDivisor = 4;
				this.roadWidth = 6;
				this.brickBase = 2;
				this.roadGapRandom = 3;
				this.blockMax = 2;
				this.blockRandom = 2;
				this.blockSpacing = 180;
				this.groundSpacing = 70;
				this.flyMax = 2;
				this.flyMaxStep = 4;
				this.groundEnemyChance = 5;
				this.groundMinDistance = 60;
			} else if (stage == 4) {
				this.maxGroundEnemies = 13;
				this.spawnInterval = 50;
				this.groundChanceDivisor = 5;
				this.roadWidth = 7;
				this.brickBase = 3;
				this.roadGapRandom = 3;
				this.blockMax = 2;
				this.blockRandom = 3;
				this.blockSpacing = 160;
				this.groundSpacing = 60;
				this.flyMax = 3;
				this.flyMaxStep = 5;
			} else {
				this.groundEnemyChance = 7;
				this.groundMinDistance = 70;
				this.blockSpacing = 120;
				this.groundSpacing -= 10;
				this.blockMax = 3;
				this.spawnInterval = 50;
				if (this.groundSpacing < 50) {
					this.groundSpacing = 50;
				}
				if (stage % 2 == 0) {
					groundSpeed -= 1;
					groundSpeedInit -= 1;
					this.maxGroundEnemies += 1;
					this.blockMax += 1;
				}
			}
			// Stage 3, for example, queues 5 extra spawns, released one every burstInterval (20)
			// frames.
			this.extraSpawnCount = (stage + 2);
		}
		// Everything moves first; removal of off-screen or finished objects follows, so a sprite
		// gets its last update on the frame it leaves.
		this.background.update();
		this.hud.update();
		for (RoadTile tile : this.roadTiles) {
			tile.update();
		}
		for (EnemySprite e : this.groundEnemies) {
			e.update();
		}
		for (Snowman f : this.flyingEnemies) {
			f.update();
		}
		for (Block b : this.blocks) {
			b.update();
		}
		Iterator<Body> hi = this.hazards.iterator();
		while (hi.hasNext()) {
			Body h = hi.next();
			if (h.state == 3) {
				hi.remove();
			} else {
				h.update();
			}
		}
		Iterator<Drop> mi = this.missiles.iterator();
		while (mi.hasNext()) {
			Drop m = mi.next();
			if (m.getMode() == 0) {
				mi.remove();
			} else {
				m.update();
			}
		}
		this.player.update();
		this.player.refresh();

		this.boss.update();
		for (ExplosionSprite s : this.particles) {
			s.update();
		}
		Iterator<RoadTile> ti = this.roadTiles.iterator();
		while (ti.hasNext()) {
			if (ti.next().getRight() < 0) {
				ti.remove();
			}
		}
		Iterator<EnemySprite> ei = this.groundEnemies.iterator();
		while (ei.hasNext()) {
			EnemySprite e = ei.next();
			// State 4 on a ground enemy and state 3 on a flying enemy mark them as finished, so
			// they are removed even while still on screen.
			if ((e.getRight() < 0) || (e.getState() == 4)) {
				ei.remove();
			}
		}
		Iterator<Block> bi = this.blocks.iterator();
		while (bi.hasNext()) {
			if (bi.next().getRight() < 0) {
				bi.remove();
			}
		}
		hi = this.hazards.iterator();
		while (hi.hasNext()) {
			if (hi.next().getRight() < 0) {
				hi.remove();
			}
		}
		Iterator<Snowman> fi = this.flyingEnemies.iterator();
		while (fi.hasNext()) {
			Snowman f = fi.next();
			if ((f.getRight() < 0) || (f.state == 3)) {
				fi.remove();
			}
		}
		// New road is laid only when the list is empty or the last tile ends less than 200 pixels
		// past the right edge, which keeps a buffer of road off screen.
		boolean generateGround = true;
		if (!this.roadTiles.isEmpty()) {
			RoadTile last = this.roadTiles.getLast();
			if (last.getRight() >= this.screen.width + 200) {
				generateGround = false;
			}
		}
		int startX;
		if (generateGround) {
			// The first batch holds 3 to 7 plain tiles (type 0, gap 0) starting at x = 0, each
			// placed 400 pixels after the previous one.
			if (this.roadTiles.isEmpty()) {
				startX = 0;
				int y = getGroundY();
			
				int count = 3 + random.nextInt(5);
				for (int i = 0; i < count; i += 1) {
					RoadTile tile = new RoadTile(SLDemoApplication.roadLeft,
							SLDemoApplication.roadRight,
							SLDemoApplication.roadMid,
							SLDemoApplication.roadElement, startX, y, 0,
							0);

					this.roadTiles.add(tile);
					startX += 400;
				}
			} else {
				// Later batches continue from the last tile's right edge.
				startX = this.roadTiles.getLast().getRight();
				int y = getGroundY();
				
				int count = this.brickBase + random.nextInt(this.roadWidth);
				Log.v("UIModel", "generateRoad(): mBrickBase =" + this.brickBase
						+ " mRoadWidth=" + this.roadWidth + " mDisRand="
						+ this.roadGapRandom);
				for (int i = 0; i < count; i += 1) {
					int gap = random.nextInt(310);
					int type = 0;

					// The switch maps a roll of 0 to 6 onto tile types 1 to 7; each tile also gets
					// a random gap of 0 to 309.
					switch (random.nextInt(7)) {
					case 0:
						type = 1;
						break;
					case 1:
						type = 2;
						break;
					case 2:
						type = 3;
						break;
					case 3:
						type = 4;
						break;
					case 4:
						type = 5;
						break;
					case 5:
						type = 6;
						break;
					case 6:
						type = 7;
						break;
					}
					RoadTile tile = new RoadTile(SLDemoApplication.roadLeft,
							SLDemoApplication.roadRight,
							SLDemoApplication.roadMid,
							SLDemoApplication.roadElement, startX, y, type, gap);

					this.roadTiles.add(tile);
					// startX advances a fixed 400 pixels whatever gap the tile received.
					startX += 400;
				}
			}
		}
		this.spawnTimer += 1;
		boolean spawn = false;
		if (this.spawnTimer >= this.spawnInterval) {
			this.spawnTimer = 0;
			// distance becomes 0 when the newest ground enemy is still within groundSpacing of the
			// right edge, which blocks this spawn.
			int distance = 1;
			if (this.groundEnemies.size() > 0) {
				int lastRight = this.groundEnemies.getLast().getRight();
				if (lastRight + this.groundSpacing >= this.screen.width) {
					distance = 0;
				}
			}
			if ((this.groundEnemies.size() < this.maxGroundEnemies)
					&& (distance != 0)) {
				// Below five enemies a due spawn always goes ahead; from five on it also has to
				// pass the groundChanceDivisor roll.
				if (this.groundEnemies.size() < 5) {
					spawn = true;
				} else {
					int roll = random.nextInt(this.groundChanceDivisor);
					if (roll != 0) {
						spawn = true;
					}
				}
			}
		}
		if (spawn) {
			if (random.nextInt(10) < this.groundEnemyChance) {
				spawnGroundEnemy();
			} else {
				// Regular ground enemies enter just off the right edge at x = width + 5, at height
				// - 186 plus or minus 30; one in three gets kind 1.
				int baseY = this.screen.height	- 200 - 66 + 80;
				EnemySprite e;
				if (random.nextInt(3) == 0) {
					e = new EnemySprite(SLDemoApplication.enemy, 
							SLDemoApplication.enemyDead, 
							this.screen.width + 5, 
							baseY + random.nextInt(60) - 30, 1, baseY, this);
				} else {
					e = new EnemySprite(SLDemoApplication.enemy,
							SLDemoApplication.enemyDead, 
							this.screen.width + 5, baseY	+ random.nextInt(60) - 30, 
							0, baseY, this);
				}
				this.groundEnemies.add(e);
			}
		}
		this.burstTimer += 1;
		boolean burst = false;
		if (this.burstTimer >= this.burstInterval) {
			this.burstTimer = 0;
			if (this.extraSpawnCount > 0) {
				this.extraSpawnCount -= 1;
				burst = true;
			}
		}
		if (burst) {
			spawnGroundEnemy();
		}
		this.blockTimer += 1;
		boolean generateBlock = false;
		if (this.blockTimer >= this.blockInterval) {
			this.blockTimer = 0;
			// A block needs room under blockMax, a gap of at least blockSpacing after the last
			// block's right edge, and then the blockRandom roll.
			if (this.blocks.size() < this.blockMax){
				if (this.blocks.size() > 0) {
					int lastX = this.blocks.getLast().getRight();
					if (lastX + this.blockSpacing < this.screen.width) {
						generateBlock = true;
					}else {
						generateBlock = false;
					}
				} else {
					generateBlock = true;
				}				
				if (generateBlock) {
					generateBlock = random.nextInt(this.blockRandom) != 0;
				}else{
					generateBlock = false;
				}
			} else {
				generateBlock = false;
			}
		}

		if (generateBlock) {
			Log.v("UIModel", "updateUIModel(): IsGenerateBlock() = true");
			startX = screen.width + 5;
			// If the newest pickup still reaches within 50 pixels of the right edge, the block is
			// pushed to 50 pixels beyond it so the two do not overlap.
			if (!this.hazards.isEmpty()) {
				Body lastHazard = this.hazards.getLast();
				if (lastHazard.getRight() + 50 >= screen.width) {
					startX = lastHazard.getRight() + 50;
				}
			}
			Block b = new Block(SLDemoApplication.roadblock, startX, 
					screen.height - 200 + 35, groundSpeed, random.nextInt(1));
			this.blocks.add(b);
		}
		
		this.dartTimer += 1;
		
		boolean generateDart = false;
		// Every dartInterval frames, a hazard is spawned with a chance of 1 in dartRandom.
		if (this.dartTimer >= this.dartInterval) {
			this.dartTimer = 0;
			Log.v("IsGenerateBw", "Come to Gennerate");
			generateDart = random.nextInt(this.dartRandom) == 0;
		}
		
		
		if (generateDart) {
			Log.v("UIModel", "updateUIModel(): IsGenerateDart() = true");
			
			spawnHazard();
		}
		
		int enemyRandom;
		this.flyTimer += 1;
		boolean generateFlyEnemy = false;
		if (this.flyTimer >= this.flyInterval) {
			this.flyTimer = 0;
			// Every flyInterval frames, a flying enemy spawns if fewer than flyMax exist; its
			// variant is 0 or 1 at random.
			generateFlyEnemy = this.flyingEnemies.size() < this.flyMax;
		}
		
		if (generateFlyEnemy) {
			Log.v("UIModel", "updateUIModel(): IsGenerateFlyEnemy() = true");
			enemyRandom = random.nextInt(2);
			Snowman e1 = 
					new Snowman(SLDemoApplication.enemyFly,
					SLDemoApplication.flyDead, this.player, enemyRandom,
					this.screen.width, this.screen.height, this);
			this.flyingEnemies.add(e1);
		}
		
		boolean generateBoss = false;
		if (this.boss.getState() == 0) {
			this.bossTimer += 1;
			if (this.bossTimer >= this.bossInterval) {
				this.bossTimer = 0;
				generateBoss = true;
			}
		}

		if (generateBoss) {
			Log.v("UIModel", "updateUIModel(): IsGenerateBoss() = true");
			this.boss.enter();
		}
		
		// Collisions run after all spawning and movement, so they use this frame's positions. The
		// bomb goes off after the collision checks and the overlay update.
		checkEndOfStage();
		checkMissileCollisions();
		checkGroundEnemyCollisions();
		checkFlyingEnemyCollisions();
		checkBlockCollisions();
		checkHazardCollisions();
		this.overlay.update();
		detonateBomb();
		if (this.transitionTimer > 0) {
			this.transitionTimer -= 1;
			if (this.transitionTimer <= 0) {
				this.state = 3;
			}
		}
	}

	/**
	 * Pauses only a running game; unlike togglePause, calling it while paused does not resume.
	 */
	public final void pause() {
		if (this.state == 1) {
			togglePause();
		}
	}

	public final boolean isGameOver(){
		return this.state == 3;
	}

	/**
	 * Picks one of twelve outcomes: bells 2/12, present worth 100 2/12, present worth 200 1/12,
	 * pickup worth 12 3/12, pickup worth 24 1/12, protection item 2/12; outcome 10 depends on the
	 * coin count.
	 */
	public final void spawnHazard() {
		int x = screen.width + 5;
		// If the newest block still reaches within 50 pixels of the right edge, the item is placed
		// 50 pixels past it, mirroring the block placement in update.
		if (!this.blocks.isEmpty()) {
			Block lastBlock = this.blocks.getLast();
			if (lastBlock.getRight() + 50 >= screen.width) {
				x = lastBlock.getRight() + 50;
			}
		}
		switch (random.nextInt(12)) {  
		case 0:
			// Bells and coins float at height - 276; the other items sit at height - 166.
			Bell d = new Bell(SLDemoApplication.dart,x,
							this.screen.height - 200 - 66 - 40 + 30);
			this.hazards.add(d);
			break;
		case 1:
		case 11:
			Present g2 = new Present(SLDemoApplication.gun02Foot,x,screen.height - 200 + 34,100);
			this.hazards.add(g2);
			break;
		case 2:
			Present g4 = new Present(SLDemoApplication.gun02Foot2, x, 
					screen.height	- 200 + 34, 200);
			this.hazards.add(g4);
			break;
		case 3:
		case 4:
		case 5:
			Pickup gg = new Pickup(SLDemoApplication.gun03Foot,x,screen.height - 200 + 34,12);
			this.hazards.add(gg);
			break;
		case 6:
			Pickup gg3 = new Pickup(SLDemoApplication.gun03Foot2, x, 
					screen.height	- 200 + 34, 24);
			this.hazards.add(gg3);
			break;
		case 7:
			Bell d1 = new Bell(SLDemoApplication.dart,x,
					this.screen.height	- 200 - 66 - 40 + 30);
			this.hazards.add(d1);
			break;
		case 8:
		case 9:
			ItemSprite sp = new ItemSprite(SLDemoApplication.protectFoot,x,screen.height - 200 + 34);
			this.hazards.add(sp);
			break;
		case 10:
			int coins = this.player.getCoins();
			// With more than 5 coins, outcome 10 picks one of four items instead of another coin.
			if (coins > 5) {
				switch (random.nextInt(4)) {
				case 0:
					Bell d2 = new Bell(SLDemoApplication.dart, x, 
							this.screen.height - 200 - 66 - 40 + 30);
					this.hazards.add(d2);
					break;
				case 1:
					Present g12 = new Present(SLDemoApplication.gun02Foot, x, 
							screen.height - 200 + 34, 100);
					this.hazards.add(g12);
					break;
				case 2:
					Pickup gg2 = new Pickup(SLDemoApplication.gun03Foot, x, 
							screen.height - 200 + 34, 12);
					this.hazards.add(gg2);
					break;
				case 3:
					ItemSprite sp2 = new ItemSprite(
							SLDemoApplication.protectFoot, x, screen.height - 200 + 34);
					this.hazards.add(sp2);
					break;
				}
			} else {
				Coin b2 = new Coin(SLDemoApplication.num, x, 
						this.screen.height - 200 - 66 - 40 + 30);
				this.hazards.add(b2);
			}
			break;
		default:
			Pickup gg1 = new Pickup(SLDemoApplication.gun03Foot, x, 
					screen.height - 200 + 34, 12);
			this.hazards.add(gg1);
			break;
		}
	}

	/**
	 * Unlike regular spawns, these enemies appear inside the screen: with groundMinDistance 50 and
	 * width 800, x falls between 651 and 750. One in three gets kind 1, and y is height - 186 plus
	 * or minus 30.
	 */
	public final void spawnGroundEnemy() {
		int baseY = screen.height - 200;
		int x = screen.width	- (groundMinDistance + random.nextInt(100));
		int groundLevel = baseY	- 66 + 80;
		if (random.nextInt(3) == 0) {
			BossSprite e = new BossSprite(
					SLDemoApplication.enemy, 
					SLDemoApplication.enemyDead, 
					SLDemoApplication.enemyEarth, 
					x,
					groundLevel + random.nextInt(60) - 30, 
					1,
					groundLevel, 
					this);
			this.groundEnemies.add(e);
		} else {
			BossSprite e = new BossSprite(
					SLDemoApplication.enemy, 
					SLDemoApplication.enemyDead, 
					SLDemoApplication.enemyEarth,
					x, 
					groundLevel + random.nextInt(60) - 30, 
					0, 
					groundLevel, 
					this);
			this.groundEnemies.add(e);
		}
	}

	/**
	 * Clears the highlight on the jump, fire and pause buttons and turns sliding off, undoing what
	 * handlePress set.
	 */
	public final void resetButtons() {
		this.hud.deactivateItem(3);
		this.hud.deactivateItem(1);
		this.player.setSliding(false);
		this.hud.deactivateItem(2);
	}
}
