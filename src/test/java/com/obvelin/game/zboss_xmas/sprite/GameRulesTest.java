/*
 * Starts a game through Launch.gameModel() before each test and then drives its GameUIModel,
 * Player and single sprites directly, checking the codes, states, counters and drawn pixels that
 * come back. Robolectric supplies the Android classes, so bitmaps are drawn and read back in
 * memory and the vibrator is checked through its shadow. Most expectations are exact call counts,
 * so changing a timer or step size in the game changes these numbers.
 */
package com.obvelin.game.zboss_xmas.sprite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Vibrator;

import com.obvelin.game.zboss_xmas.Launch;
import com.obvelin.game.zboss_xmas.SLDemoApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the game's jobs rest on, on a game started from the menu. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
	private GameUIModel model;
	private Player player;

	@Before
	public void startGame() {
		// Runs before every test, so each test starts from a new model and player;
		// GameUIModel.stage and groundSpeed are static and are read through the class.
		model = Launch.gameModel();
		player = model.player;
	}

	@Test
	public void pressZonesGiveTheirCodes() {
		// The answer codes depend on where the press falls and on model state: the same
		// lower-right press gives 2 without a bomb and 6 once ten collectEnergy calls have been
		// made.
		assertEquals("the strip between the halves", 0, model.handlePress(400, 400));
		assertEquals("the upper half", 0, model.handlePress(100, 100));
		assertEquals(1, model.handlePress(100, 400));
		assertEquals(2, player.getState());
		assertEquals("no bomb: the bomb zone fires", 2, model.handlePress(665, 400));
		for (int i = 0; i < 10; i++) {
			player.collectEnergy();
		}
		assertEquals(6, model.handlePress(665, 400));
		// The top-left press returns 3 and moves model.state to 2; the next press anywhere returns
		// 0 and brings the state back to 1.
		assertEquals(3, model.handlePress(25, 20));
		assertEquals(2, model.state);
		assertEquals("a tap resumes", 0, model.handlePress(600, 100));
		assertEquals(1, model.state);

		model.startTransition();
		assertEquals(5, model.state);
		// presses counts the press that finally answers, so 444 means 443 presses returned 0
		// first.
		int presses = 1;
		while (model.handlePress(400, 100) == 0) {
			presses++;
		}
		assertEquals("continue answers once the panel has slid in", 444, presses);
		assertTrue(model.isGameOver());
	}

	@Test
	public void stageFollowsTheScore() {
		for (int i = 0; i < 10; i++) {
			player.ringBell();
		}
		// The stage is only read after update(), so ringBell alone does not move it; after 10
		// rings the stage is 2, and after 50 in total it is 6.
		model.update();
		assertEquals(2, GameUIModel.stage);
		assertEquals(-5, GameUIModel.groundSpeed);
		for (int i = 0; i < 40; i++) {
			player.ringBell();
		}
		model.update();
		assertEquals(6, GameUIModel.stage);
		assertEquals("even stages from 6 speed the ground up", -6, GameUIModel.groundSpeed);
		assertEquals(-6, GameUIModel.groundSpeedInit);
	}

	/**
	 * Draws on a fresh transparent 800 x 480 bitmap each time, so nothing from an earlier draw
	 * remains; any non-transparent pixel at (100, 50) counts as the tip being shown.
	 */
	private boolean markerShown(HudPanel hud) {
		Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		hud.draw(new Canvas(screen));
		return screen.getPixel(100, 50) != Color.TRANSPARENT;
	}

	@Test
	public void hudTipBlinksFourTimesThenStaysOff() {
		HudPanel hud = new HudPanel(SLDemoApplication.jumpButton, SLDemoApplication.fireButton,
				SLDemoApplication.pauseButton, SLDemoApplication.distance, SLDemoApplication.runPanel,
				SLDemoApplication.speedButton, SLDemoApplication.gunDistance,
				SLDemoApplication.gameScoreTips, SLDemoApplication.powerBar,
				SLDemoApplication.bombButton, 40, 410, 700, 410, 10, 669, model,
				RuntimeEnvironment.getApplication());
		// The update numbers at which the tip's visibility flips. Tracing from shown: hidden from
		// update 52 to 56, shown from 57 to 81, and so on, with four 5-update gaps; after update
		// 147 it is shown for one update and from 148 on it stays hidden.
		int[] changes = {52, 57, 82, 87, 112, 117, 142, 147, 148};
		boolean shown = true;
		int updates = 0;
		for (int change : changes) {
			// The check runs after change - 1 updates, so it sees the state just before update
			// number change.
			while (updates < change - 1) {
				hud.update();
				updates++;
			}
			assertEquals("before update " + change, shown, markerShown(hud));
			hud.update();
			updates++;
			shown = !shown;
		}
		for (; updates < 300; updates++) {
			hud.update();
		}
		assertFalse(markerShown(hud));
	}

	@Test
	public void bossTakesDamageOnlyWhileActiveAndDiesOnce() {
		Boss2 boss = model.boss;
		boss.damage(-10);
		assertEquals("inactive", 0, boss.getState());
		boss.enter();
		assertEquals(1, boss.getState());
		boss.damage(-10);
		assertEquals("hit", 3, boss.getState());
		int hazards = model.hazards.size();
		// A further 95 on top of the earlier 10 moves the boss to state 4. The next hit leaves
		// kills at 1, so the kill is counted once.
		boss.damage(-95);
		assertEquals("dying", 4, boss.getState());
		assertEquals(1, model.kills);
		assertEquals("the boss leaves a pickup", hazards + 1, model.hazards.size());
		boss.damage(-10);
		assertEquals(1, model.kills);
		// The 5000-update cap keeps the loop finite if the boss never returns to state 0; the
		// assertion below then fails.
		for (int i = 0; i < 5000 && boss.getState() != 0; i++) {
			boss.update();
		}
		assertEquals("drifted off the screen", 0, boss.getState());
	}

	@Test
	public void bossAndItsFireballHitWhereTheyAreDrawn() {
		Bitmap image = Bitmap.createBitmap(400, 150, Bitmap.Config.ARGB_8888);
		// The 400 x 150 images at (50, 100) cover x 50 to 450 and y 100 to 250, so the 10 x 10
		// shot at (100, 150) lies inside.
		Boss boss = new Boss(image, image, image, image, 50, 100, 0, 0);
		Layer shot = new Layer();
		shot.setLeft(100);
		shot.setTop(150);
		shot.setWidth(10);
		shot.setHeight(10);
		assertTrue(boss.isHitBy(shot));

		Drop fireball = new Drop(300, 250, 480, SLDemoApplication.bossFireballRun,
				SLDemoApplication.bossFireballDead);
		int top = fireball.getTop();
		// Switching to mode 2 moves the left edge from 300 to 285 and the top up by 15, and puts
		// the right edge at 355.
		fireball.setMode(2);
		assertEquals("the burst grows about the fireball's centre", 285, fireball.getLeft());
		assertEquals(top - 15, fireball.getTop());
		assertEquals(355, fireball.getRight());
	}

	@Test
	public void shakeDecaysAndSwingSettles() {
		ShakeSprite overlay = new ShakeSprite(SLDemoApplication.roleHurt, SLDemoApplication.num, 480, 320);
		overlay.startShake();
		float[] offsets = new float[12];
		// Each getShakeOffset call advances the shake by one step; offsets are fractions of the
		// 480 height, 12, 9, 6 then 3 pixels, with 0 between them.
		for (int i = 0; i < offsets.length; i++) {
			assertTrue(overlay.isActive());
			offsets[i] = overlay.getShakeOffset();
		}
		assertArrayEquals(new float[] {0, 12 / 480f, 0, 9 / 480f, 0, 6 / 480f, 0, 3 / 480f, 0, 0, 0, 0},
				offsets, 0.0001f);
		assertFalse(overlay.isActive());

		overlay.startSwing();
		float[] angles = new float[11];
		for (int i = 0; i < angles.length; i++) {
			assertTrue(overlay.isSwinging());
			angles[i] = overlay.getSwingAngle();
		}
		assertArrayEquals(new float[] {2.5f, -2.4f, 2.3f, -2.2f, 2.0f, -1.8f, 1.5f, -1.2f, 1.0f, -0.5f, 0f},
				angles, 0.0001f);
		assertFalse(overlay.isSwinging());
	}

	@Test
	public void backgroundScrollsAndWrapsAroundTheMap() {
		Bitmap map = Bitmap.createBitmap(2976, 4, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 2976; x++) {
			// Red holds x % 256 and green x / 256, so each screen pixel tells which map column was
			// drawn there.
			map.setPixel(x, 0, Color.rgb(x % 256, x / 256, 0));
		}
		ScrollingBackground background = new ScrollingBackground(map, 800, 4);
		Bitmap screen = Bitmap.createBitmap(800, 4, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 500; i++) {
			background.update();
		}
		background.draw(new Canvas(screen));
		// 500 updates move the map by 2500 columns, 5 per update. The map is 2976 wide, so screen
		// x 476 reaches column 2976 and wraps to column 0.
		assertEquals(Color.rgb(2500 % 256, 2500 / 256, 0), screen.getPixel(0, 0));
		assertEquals("the map's start follows its end", Color.rgb(0, 0, 0) | 0xFF000000,
				screen.getPixel(476, 0));
		for (int i = 0; i < 100; i++) {
			background.update();
		}
		background.draw(new Canvas(screen));
		// After 600 updates the offset is 3000, which wraps to 3000 - 2976 = 24.
		assertEquals(Color.rgb(24, 0, 0), screen.getPixel(0, 0));
	}

	@Test
	public void weaponsFireWithinTheirAmmoAndTheDefaultComesBack() {
		GunSprite gun = new GunSprite(SLDemoApplication.gun02, SLDemoApplication.gunLight, 100, player, model);
		gun.fire();
		// The second fire is ignored while the burst runs. The first call already takes 1 round,
		// and the whole burst takes 10.
		gun.fire();
		assertEquals("one burst at a time", 99, gun.getAmmo());
		for (int i = 0; i < 60; i++) {
			gun.update();
		}
		assertEquals("a burst is ten bullets", 90, gun.getAmmo());
		GunSprite lastRounds = new GunSprite(SLDemoApplication.gun02, SLDemoApplication.gunLight, 5, player, model);
		lastRounds.fire();
		for (int i = 0; i < 60; i++) {
			lastRounds.update();
		}
		assertEquals("a burst stops with the ammo", 0, lastRounds.getAmmo());

		Turret turret = new Turret(SLDemoApplication.gun03, 2, player, model);
		turret.fire();
		turret.fire();
		assertEquals("one laser at a time", 1, turret.getAmmo());
		for (int i = 0; i < 25; i++) {
			turret.update();
		}
		assertFalse(turret.hasBeam());
		turret.fire();
		turret.fire();
		assertEquals(0, turret.getAmmo());
		assertFalse(turret.hasAmmo());

		// Placed 20 pixels inside the player's box, so the next update() collects it.
		model.hazards.add(new Pickup(SLDemoApplication.gun03Foot, player.getLeft() + 20,
				player.getTop() + 20, 1));
		model.update();
		assertEquals(3, player.getWeaponKind());
		player.shoot();
		for (int i = 0; i < 25; i++) {
			model.update();
		}
		assertEquals("the default gun is back", 1, player.getWeaponKind());
	}

	/** Puts a ground enemy on the hero in that state; returns {energy lost, enemy state}. */
	private int[] groundEnemyMeets(int playerState, boolean invincible) {
		// Sets the state directly on a player that persists across calls, so each call measures
		// only its own coin difference; clearing groundEnemies keeps one call's enemy out of the
		// next.
		player.state = playerState;
		if (invincible) {
			player.collectItem();
		}
		EnemySprite enemy = new EnemySprite(SLDemoApplication.enemy, SLDemoApplication.enemyDead,
				player.getLeft() + 40, player.getTop(), 0, player.getTop(), model);
		model.groundEnemies.add(enemy);
		int coins = player.getCoins();
		model.update();
		model.groundEnemies.clear();
		return new int[] {coins - player.getCoins(), enemy.getState()};
	}

	@Test
	public void contactHurtsOnlyARunningHeroAndPowerStatesDestroy() {
		// An enemy state of 1 means it survived the contact and 3 means it was destroyed; only a
		// running hero without the shield loses a coin.
		assertArrayEquals("running", new int[] {1, 1}, groundEnemyMeets(1, false));
		assertArrayEquals("hurt grace", new int[] {0, 1}, groundEnemyMeets(4, false));
		assertArrayEquals("out of the game", new int[] {0, 1}, groundEnemyMeets(6, false));
		assertArrayEquals("power run", new int[] {0, 3}, groundEnemyMeets(5, false));
		assertArrayEquals("dash", new int[] {0, 3}, groundEnemyMeets(9, false));
		assertArrayEquals("shield", new int[] {0, 3}, groundEnemyMeets(1, true));
	}

	@Test
	public void soundManagerVibratesOnlyWhenOn() {
		Context context = RuntimeEnvironment.getApplication();
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		SoundManager sounds = new SoundManager(context);
		sounds.setVibrateOn(false);
		sounds.vibrate();
		// The shadow shows that no vibration was started while vibration was switched off.
		assertFalse(shadowOf(vibrator).isVibrating());
		sounds.setVibrateOn(true);
		sounds.vibrate();
		assertTrue(shadowOf(vibrator).isVibrating());
	}
}
