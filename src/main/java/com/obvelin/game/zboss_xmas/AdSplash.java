/*
 * Shows the ad layout and closes itself: an ad view is added and loaded only when the stored
 * player id is non-empty.
 */
package com.obvelin.game.zboss_xmas;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * The ad shown on leaving the menu. It closes itself after a moment.
 */
public class AdSplash extends Activity {

	/** Milliseconds the screen stays. */
	static final int SHOW_TIME = 2000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adsplash);
		if (SLDemoApplication.getPlayerId().length() > 0) {
			AdView adView = new AdView(this, AdSize.a, SLDemoApplication.getPlayerId());
			((LinearLayout) findViewById(R.id.ad_layout)).addView(adView);
			adView.loadAd(new AdRequest());
		}
		// The finish runs on the main looper 2000 ms after creation, whether or not an ad was
		// added.
		new Handler(Looper.getMainLooper()).postDelayed(this::finish, SHOW_TIME);
	}
}
