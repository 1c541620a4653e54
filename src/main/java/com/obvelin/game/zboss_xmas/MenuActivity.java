/*
 * Runs the main menu. The first time in a process it creates the shared sound manager, then shows
 * the menu layout, an optional banner and five buttons: the game intro, the leaderboard, the
 * settings screen, an exit splash and a share chooser. Menu music plays through a separate
 * SoundManager held in settings. loadSettings refreshes that manager from the stored preferences
 * on create and on every resume, and its music pauses and resumes with the activity. Leaving
 * through exit or back opens AdSplash, and finish stops the menu music and saves the player id.
 */
package com.obvelin.game.zboss_xmas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.obvelin.game.zboss_xmas.sprite.SoundManager;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;

public class MenuActivity extends Activity implements View.OnClickListener {

	/**
	 * A second SoundManager used only for menu music. Click effects go through the shared one in
	 * SLDemoApplication.
	 */
	private SoundManager settings;
	private ImageView logoView = null;
	private boolean active = true;
	private Window window;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// settingsLoaded is static, so the shared manager is built once per process; MainActivity
		// reads it without checking.
		if (!SLDemoApplication.settingsLoaded) {
			SLDemoApplication.soundManager = new SoundManager(this.getBaseContext());
			SLDemoApplication.soundManager.setSoundOn(true);
			SLDemoApplication.settingsLoaded = true;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.splash);
		if (SLDemoApplication.getPlayerId().length() > 0) {
			AdView adView = new AdView(this, AdSize.a, SLDemoApplication.getPlayerId());
			LinearLayout layout = findViewById(R.id.ad_layout);
			layout.addView(adView);
			adView.loadAd(new AdRequest());
		}
		findViewById(R.id.start_game).setOnClickListener(this);
		findViewById(R.id.score_board).setOnClickListener(this);
		findViewById(R.id.setting).setOnClickListener(this);
		findViewById(R.id.exit).setOnClickListener(this);
		findViewById(R.id.btn_share).setOnClickListener(this);
		// loadSettings runs before playMusic, so the stored switches are already set on this
		// manager when the first track starts.
		settings = new SoundManager(this.getBaseContext());
		loadSettings();
		settings.playMusic(SoundManager.backgroundMusicIds[1]);
	}

	/**
	 * Applies the three stored switches, each on by default, to the menu's own manager only. The
	 * shared manager receives them in MainActivity.
	 */
	private void loadSettings() {
		SharedPreferences sharedPrefs = this.getSharedPreferences(
				"com.monkeytouch.game.zombiesboss", Context.MODE_PRIVATE);
		settings.setSoundOn(sharedPrefs.getBoolean(
				"com.monkeytouch.game.zombiesboss.sound", true));
		settings.setEffectsOn(sharedPrefs.getBoolean(
				"com.monkeytouch.game.zombiesboss.effect", true));
		settings.setVibrateOn(sharedPrefs.getBoolean(
				"com.monkeytouch.game.zombiesboss.vibrate", true));
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.start_game:
			// Every button plays effect 5 on the shared manager before acting on the click.
			SLDemoApplication.soundManager.playEffect(5);
			// start_game and setting only fill intent and leave the launch to the end of the
			// method. The other cases start their own activities directly.
			intent = new Intent(this, GameIntro.class);
			intent.putExtra("resume", false);
			break;
		case R.id.score_board:
			SLDemoApplication.soundManager.playEffect(5);
			Intent intent2 = new Intent(this,
					LeaderboardsScreenActivity.class);
			intent2.putExtra("mode", 0);
			intent2.putExtra("leaderboard", 0);
			startActivity(intent2);
			break;
		case R.id.setting:
			SLDemoApplication.soundManager.playEffect(5);
			intent = new Intent(this, Prefs.class);
			break;
		case R.id.exit:
			SLDemoApplication.soundManager.playEffect(5);
			// Exit opens AdSplash and finishes the menu, which stops the menu music and saves the
			// player id.
			startActivity(new Intent(this, AdSplash.class));
			this.finish();
			break;
		case R.id.btn_share:
			SLDemoApplication.soundManager.playEffect(5);
			// Sends a plain-text subject and a message ending with this package's name through a
			// chooser, so the user picks the app that sends it.
			Intent shareIntent = new Intent("android.intent.action.SEND");
			shareIntent.setType("text/plain");
			shareIntent.putExtra("android.intent.extra.SUBJECT", "Share Game");
			shareIntent
					.putExtra(
							"android.intent.extra.TEXT",
							"I enjoy this game 'Zombie City II(Free)' , https://market.android.com/details?id="
									+ getPackageName());
			startActivity(Intent.createChooser(shareIntent,
					"Complete action using"));
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Back does the same as the exit button but without the click effect, and returns true to
		 // report the key as handled.
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
		 startActivity(new Intent(this, AdSplash.class));
		 this.finish();
		 } else {
		 return super.onKeyDown(keyCode, event);
		 }
		 return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		settings.pauseMusic();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on resume picks up switches changed in Prefs while the menu was in the
		// background.
		loadSettings();
		settings.resumeMusic(SoundManager.backgroundMusicIds[1]);
	}

	@Override
	public void finish() {
		super.finish();
		settings.stopMusic();
		SLDemoApplication.savePlayerId();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
}
