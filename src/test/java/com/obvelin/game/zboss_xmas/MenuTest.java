/*
 * Tests of the launcher menu: which buttons show, that the options checkboxes persist across Prefs
 * screens and reach the next game's sound manager, which activities the leaderboard, share and
 * exit buttons start, and that Back leaves through the ad screen.
 */
package com.obvelin.game.zboss_xmas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.widget.CheckBox;

import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The menu, its buttons and the options screen, from the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void launcherOpensTheMenuWithItsButtons() {
		Activity menu = Launch.menu();
		assertTrue(menu instanceof MenuActivity);
		assertTrue(RuntimeEnvironment.getApplication() instanceof SLDemoApplication);
		// isShown() also requires every parent to be visible, so this checks the layout as it is
		// displayed.
		for (int id : new int[] {R.id.start_game, R.id.score_board, R.id.setting, R.id.btn_share, R.id.exit}) {
			assertTrue(menu.findViewById(id).isShown());
		}
	}

	@Test
	public void optionsPersistAndReachTheNextGame() {
		Activity menu = Launch.menu();
		Prefs prefs = (Prefs) Launch.click(menu, R.id.setting);
		CheckBox vibrate = prefs.findViewById(R.id.options_vibrate_checkbox);
		// Vibrate starts checked on a fresh install, and one click turns it off.
		assertTrue(vibrate.isChecked());
		vibrate.performClick();
		((CheckBox) prefs.findViewById(R.id.options_sounds_effect)).performClick();
		prefs.findViewById(R.id.btn_back).performClick();
		assertTrue(prefs.isFinishing());
		Prefs again = (Prefs) Launch.click(menu, R.id.setting);
		assertFalse(((CheckBox) again.findViewById(R.id.options_vibrate_checkbox)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.options_sounds_effect)).isChecked());
		// Sounds was not clicked, so it stays checked: only the clicked boxes change.
		assertTrue(((CheckBox) again.findViewById(R.id.options_sounds_checkbox)).isChecked());

		MainActivity game = (MainActivity) Launch.click(Launch.click(menu, R.id.start_game), R.id.btn_go);
		// The vibrate call goes through the sound manager of the new game, and the shadow vibrator
		// stays off because the saved option is off.
		SLDemoApplication.soundManager.vibrate();
		Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
		assertFalse(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void leaderboardShareAndExitOpenTheirScreens() {
		Activity menu = Launch.menu();
		menu.findViewById(R.id.score_board).performClick();
		// Only the intent is checked; the leaderboard activity itself is never built.
		assertEquals(LeaderboardsScreenActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		menu.findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, and its text ends with
		// the package name.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(menu.getPackageName()));

		Activity splash = Launch.click(menu, R.id.exit);
		assertTrue(splash instanceof AdSplash);
		assertTrue(menu.isFinishing());
		assertFalse(splash.isFinishing());
		// SHOW_TIME / 33 + 1 = 61 frames, about 2013 ms, just past the 2000 ms delay.
		Launch.frames(AdSplash.SHOW_TIME / 33 + 1);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backOnTheMenuLeavesThroughTheAdScreen() {
		Activity menu = Launch.menu();
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back on the menu finishes it and starts AdSplash, the same path as the exit button.
		assertTrue(menu.isFinishing());
		assertEquals(AdSplash.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}
}
