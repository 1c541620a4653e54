/*
 * Writes the effect checkbox's new value into the Prefs activity's shared preferences. commit()
 * saves it at once, so the next screen that reads the key sees it.
 */
package com.obvelin.game.zboss_xmas;

import android.widget.CompoundButton;

/** Saves the options screen's effect checkbox where Prefs, MenuActivity and MainActivity read it. */
final class EffectListener implements CompoundButton.OnCheckedChangeListener {

	private Prefs activity;

	EffectListener(Prefs prefs) {
		activity = prefs;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		activity.prefs.edit().putBoolean("com.monkeytouch.game.zombiesboss.effect", isChecked).commit();
	}

}
