/*
 * Shows the settings screen. Three checkboxes for vibration, sound and sound effects start from
 * the stored values in the shared preference file, checked by default, and each change goes to a
 * listener that is given this activity. The back button closes the screen, and a banner is added
 * when a player id is set.
 */
package com.obvelin.game.zboss_xmas;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class Prefs extends Activity implements View.OnClickListener {

	/**
	 * Package-visible; it is set in onCreate before any listener is attached.
	 */
	SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.options);
		if (SLDemoApplication.getPlayerId().length() > 0) {
			AdView adView = new AdView(this, AdSize.a, SLDemoApplication.getPlayerId());
			LinearLayout layout = findViewById(R.id.ad_layout);
			layout.addView(adView);
			adView.loadAd(new AdRequest());
		}
		prefs = getSharedPreferences("com.monkeytouch.game.zombiesboss",
				Context.MODE_PRIVATE);
		// Each box is checked from its key before its listener is attached, so setting the initial
		// state does not fire the listener.
		CheckBox v = findViewById(R.id.options_vibrate_checkbox);
		v.setChecked(prefs.getBoolean("com.monkeytouch.game.zombiesboss.vibrate", true));
		v.setOnCheckedChangeListener(new VibrateListener(this));

		CheckBox s = findViewById(R.id.options_sounds_checkbox);
		s.setChecked(prefs.getBoolean("com.monkeytouch.game.zombiesboss.sound", true));
		s.setOnCheckedChangeListener(new SoundListener(this));

		CheckBox e = findViewById(R.id.options_sounds_effect);
		e.setChecked(prefs.getBoolean("com.monkeytouch.game.zombiesboss.effect", true));
		e.setOnCheckedChangeListener(new EffectListener(this));
		
		findViewById(R.id.btn_back).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.btn_back:
				finish();
				break;
		}
	}
}
