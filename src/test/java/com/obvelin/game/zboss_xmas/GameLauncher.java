/*
 * Runs the full start path under Robolectric, writes PNG snapshots and prints the final score. It
 * asserts nothing, so it fails only on an exception.
 */
package com.obvelin.game.zboss_xmas;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game in its host: the launcher activity, its Start button, the intro's Go, then the
 * game on its own loop for some seconds. Each screen is saved to target/ as a PNG. Run it with
 * mvn test -Dtest=GameLauncher (the README's start command); the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

	@Test
	public void play() throws Exception {
		Activity menu = Launch.menu();
		Launch.snapshot(menu, "target/screen-menu.png");
		Activity intro = Launch.click(menu, R.id.start_game);
		Launch.snapshot(intro, "target/screen-intro.png");
		MainActivity game = (MainActivity) Launch.click(intro, R.id.btn_go);
		// The seconds system property sets the run length, 8 by default. Each step idles 30 frames
		// of 33 ms, about one second, and every fourth second is saved.
		int seconds = Integer.getInteger("seconds", 8);
		for (int i = 1; i <= seconds; i++) {
			Launch.frames(30);
			if (i % 4 == 0) {
				Launch.snapshot(game, "target/screen-game-" + i + "s.png");
			}
		}
		System.out.println("Score reached: " + game.gameView.model.player.getScore()
				+ ", kills: " + game.gameView.model.kills);
	}
}
