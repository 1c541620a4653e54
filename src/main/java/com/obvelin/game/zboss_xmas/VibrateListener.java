/*
 * Writes the vibrate checkbox's new value into the Prefs activity's shared preferences. commit()
 * saves it at once, so a game started next reads the new setting.
 */
package com.obvelin.game.zboss_xmas;

import android.widget.CompoundButton;

/** Saves the options screen's vibrate checkbox where Prefs, MenuActivity and MainActivity read it. */
final class VibrateListener implements CompoundButton.OnCheckedChangeListener {

	private Prefs activity;

	VibrateListener(Prefs prefs) {
		activity = prefs;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		activity.prefs.edit().putBoolean("com.monkeytouch.game.zombiesboss.vibrate", isChecked).commit();
	}

}
