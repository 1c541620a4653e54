/*
 * Each test starts a fresh game from the launcher and drives it with Launch touches, keys and
 * looper frames. Where exact frame counts matter, it calls model.update() directly instead. The
 * fields hold the game, its model and its player, set in the @Before method. Because update()
 * bypasses the view's loop, the counts asserted here follow the model alone.
 */
package com.obvelin.game.zboss_xmas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvelin.game.zboss_xmas.sprite.Coin;
import com.obvelin.game.zboss_xmas.sprite.EnemySprite;
import com.obvelin.game.zboss_xmas.sprite.GameUIModel;
import com.obvelin.game.zboss_xmas.sprite.ItemSprite;
import com.obvelin.game.zboss_xmas.sprite.Pickup;
import com.obvelin.game.zboss_xmas.sprite.Player;
import com.obvelin.game.zboss_xmas.sprite.Present;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The game screen's jobs, started from the menu and driven by touches and keys. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
	private MainActivity game;
	private GameUIModel model;
	private Player player;

	@Before
	public void startFromMenu() {
		game = Launch.game();
		model = game.gameView.model;
		player = model.player;
	}

	/**
	 * Steps the model without the looper, so no redraw happens and GameView sends no message.
	 */
	private void update(int frames) {
		for (int i = 0; i < frames; i++) {
			model.update();
		}
	}

	/**
	 * Places a ground enemy 40 px to the right of the hero at the hero's top, close enough that
	 * one update makes it hit; callers move it away when a hit is not wanted.
	 */
	private EnemySprite enemyAtPlayer() {
		EnemySprite enemy = new EnemySprite(SLDemoApplication.enemy, SLDemoApplication.enemyDead,
				player.getLeft() + 40, player.getTop(), 0, player.getTop(), model);
		model.groundEnemies.add(enemy);
		return enemy;
	}

	private View adChild(int layout) {
		// The first child of an ad container, used to check which ad is visible.
		return ((ViewGroup) game.findViewById(layout)).getChildAt(0);
	}

	@Test
	public void startReachesTheGameScreenAndItRunsByItself() {
		int distance = player.getDistance();
		// Uses the looper rather than update() to show that the GameView loop runs by itself.
		Launch.frames(30);
		assertEquals(1, game.gameView.getState());
		assertEquals(1, player.getState());
		assertTrue(player.getDistance() > distance);
	}

	@Test
	public void jumpRisesLandsAndGlidesWhileHeld() {
		int ground = player.getTop();
		// A press at (100, 400), held with no ACTION_UP, starts the jump and keeps the glide on
		// until the release below.
		Launch.touch(game, MotionEvent.ACTION_DOWN, 100, 400);
		assertEquals(2, player.getState());
		update(16);
		// After 16 updates the hero has risen 120 px and started falling by 1, so it is 119 px up,
		// past the 100 px bound.
		assertTrue(player.getTop() < ground - 100);
		int top = player.getTop();
		update(5);
		// While held, the fall is capped at 3 px a frame: 2 + 3 + 3 + 3 + 3 = 14 px over five
		// frames, within 15.
		assertTrue("glides while held", player.getTop() - top <= 15);
		Launch.touch(game, MotionEvent.ACTION_UP, 100, 400);
		top = player.getTop();
		update(5);
		// Once released, speedY grows from 3 by 1 each frame: 4 + 5 + 6 + 7 + 8 = 30 px, more than
		// 15.
		assertTrue("falls once released", player.getTop() - top > 15);
		update(30);
		assertEquals(1, player.getState());
		assertEquals(ground, player.getTop());
	}

	@Test
	public void fireKillsTheEnemyInFront() {
		EnemySprite enemy = enemyAtPlayer();
		// Moving the enemy 100 px further puts it in front of the hero without touching, before
		// the tap at (600, 400) fires.
		enemy.moveHorizontal(100);
		Launch.tap(game, 600, 400);
		// Three updates give the shot time to travel and hit.
		update(3);
		assertEquals(3, enemy.getState());
		assertEquals(1, model.kills);
	}

	@Test
	public void pauseHoldsTheGameAndShowsTheSecondAdUntilATap() {
		// The tap at (25, 20) is the pause press, which GestureHandler answers by showing the
		// second ad.
		Launch.tap(game, 25, 20);
		assertEquals(2, model.state);
		assertEquals(View.VISIBLE, adChild(R.id.ad_layouttwo).getVisibility());
		int distance = player.getDistance();
		Launch.frames(30);
		// The distance stays the same over 30 looper frames, so the model holds still while
		// paused.
		assertEquals(distance, player.getDistance());
		// A press at (400, 100) resumes the game, and the ad is hidden because the press is not
		// the pause action.
		Launch.tap(game, 400, 100);
		assertEquals(1, model.state);
		assertEquals(View.GONE, adChild(R.id.ad_layouttwo).getVisibility());
	}

	@Test
	public void bombClearsTheEnemiesAndStartsTheDash() {
		// Ten flyers give exactly one bomb.
		for (int i = 0; i < 10; i++) {
			player.collectEnergy();
		}
		assertEquals(1, player.getBombs());
		EnemySprite enemy = enemyAtPlayer();
		// Placed 400 px ahead, so only the bomb, not a collision, can kill it.
		enemy.moveHorizontal(400);
		// (665, 400) is the bomb button.
		Launch.tap(game, 665, 400);
		update(1);
		assertEquals(3, enemy.getState());
		assertEquals(0, player.getBombs());
		assertEquals(9, player.getState());
		assertEquals(2 * GameUIModel.groundSpeedInit, GameUIModel.groundSpeed);
		// 150 updates use up DASH_TIME: state 9 becomes 10 and the ground step returns to normal.
		update(150);
		assertEquals(GameUIModel.groundSpeedInit, GameUIModel.groundSpeed);
		// The landing waits for clear ground: nothing left near the hero.
		model.groundEnemies.clear();
		// 30 updates cover the descent into state 5; the 60 after it are POWER_TIME, after which
		// the hero runs again as 1.
		update(30);
		assertEquals("lands and runs on with power", 5, player.getState());
		update(60);
		assertEquals(1, player.getState());
	}

	@Test
	public void pickupsChangeTheWeaponAndTheHero() {
		// These coordinates put each item inside the hero's box, so one update collects it.
		int x = player.getLeft() + 20;
		int y = player.getTop() + 20;
		// A Present of 100 switches to GunSprite with 100 ammo; the Pickup of 12 then switches to
		// a Turret with 12.
		model.hazards.add(new Present(SLDemoApplication.gun02Foot, x, y, 100));
		update(1);
		assertEquals(2, player.getWeaponKind());
		assertEquals(100, player.getWeaponAmmo());
		model.hazards.add(new Pickup(SLDemoApplication.gun03Foot, x, y, 12));
		update(1);
		assertEquals(3, player.getWeaponKind());
		assertEquals(12, player.getWeaponAmmo());
		int coins = player.getCoins();
		model.hazards.add(new Coin(SLDemoApplication.num, x, y));
		// A Coin and a shield item in the same frame are both collected: energy rises by one, the
		// shield turns on and the list is emptied.
		model.hazards.add(new ItemSprite(SLDemoApplication.protectFoot, x, y));
		update(1);
		assertEquals(coins + 1, player.getCoins());
		assertTrue(player.isInvincible());
		assertTrue(model.hazards.isEmpty());
	}

	@Test
	public void hitsCostEnergyAndTheRunEndsInGameOver() {
		int coins = player.getCoins();
		enemyAtPlayer();
		// One update with the enemy overlapping costs one energy and puts the running hero in hurt
		// state 4.
		update(1);
		assertEquals(coins - 1, player.getCoins());
		assertEquals(4, player.getState());
		// Drains energy straight down to 1 so the next hit ends the run; these extra hits happen
		// in state 4 and start no new grace.
		while (player.getCoins() > 1) {
			player.changeEnergy(-1);
		}
		// 30 updates use up HURT_TIME, so the hero is back in state 1 and can be hit again.
		update(30);
		EnemySprite killed = enemyAtPlayer();
		// The second enemy, left live, gives the final hit; the result's killnum of 1 is checked
		// below.
		killed.setState(3);
		enemyAtPlayer();
		update(1);
		assertEquals(6, player.getState());
		assertEquals(5, model.state);
		// One looper frame lets GameView send the countdown message, which shows the top ad.
		Launch.frames(1);
		assertEquals("the countdown shows the top ad", View.VISIBLE,
				adChild(R.id.ad_layout).getVisibility());
		// 400 frames, just over 13 s, let the countdown run out; the game then starts GameOver and
		// finishes.
		Launch.frames(400);
		assertTrue(game.isFinishing());
		Intent over = shadowOf(game).getNextStartedActivity();
		assertEquals(player.getScore(), over.getIntExtra("score", -1));
		assertEquals(1, over.getIntExtra("killnum", -1));
		GameOver screen = (GameOver) Launch.start(over);
		assertEquals("Kills: 1", ((TextView) screen.findViewById(R.id.gameover_kills)).getText());
		screen.findViewById(R.id.btn_menu).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void backPausesAndAsksCancelKeepsTheGameQuitLeavesIt() {
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(2, model.state);
		// Back pauses the model before the dialog shows. The positive button keeps the game, still
		// paused until a tap resumes it.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Launch.frames(1);
		assertFalse(dialog.isShowing());
		assertFalse(game.isFinishing());
		assertEquals(2, model.state);
		Launch.tap(game, 400, 100);
		assertEquals(1, model.state);
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The neutral button quits, so after one frame the activity is finishing.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Launch.frames(1);
		assertTrue(game.isFinishing());
	}
}
