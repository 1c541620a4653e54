/*
 * Runs the in-game screen. It applies the saved music, effect and vibration switches to the shared
 * sound manager, decodes every game bitmap into static fields of SLDemoApplication once per
 * process, then builds a fullscreen window holding the GameView and up to two banner ads. Touches
 * with fewer than two pointers go through a GestureDetector. Touches with several pointers are
 * passed point by point to GameView.handleTouch, whose result and the view's state decide whether
 * the second banner shows. The back key pauses the game and asks before quitting, and both finish
 * and any pause of the activity stop the music.
 */
package com.obvelin.game.zboss_xmas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class MainActivity extends Activity {

	/**
	 * Package-visible. It is found in onCreate after setContentView, and every touch, key and ad
	 * method here reads it, so none of them may run before onCreate sets it.
	 */
	GameView gameView;
	/**
	 * Filled once in onCreate from the default display, in pixels.
	 */
	private int screenWidth;
	private int screenHeight;
	private GestureDetector gestureDetector = null;
	/**
	 * Both ad views stay null when the player id is empty, which is why every method that touches
	 * them checks for null first.
	 */
	private AdView secondAdView = null;
	private AdView adView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the same preference file and keys that Prefs shows, with each switch on by
		// default. SLDemoApplication.soundManager must already exist here, and in the shown code
		// only MenuActivity creates it.
		SharedPreferences sharedPrefs = this.getSharedPreferences(
				"com.monkeytouch.game.zombiesboss", Context.MODE_PRIVATE);
		SLDemoApplication.soundManager.setSoundOn(sharedPrefs.getBoolean(
				"com.monkeytouch.game.zombiesboss.sound", true));
		SLDemoApplication.soundManager.setEffectsOn(sharedPrefs.getBoolean(
				"com.monkeytouch.game.zombiesboss.effect", true));
		SLDemoApplication.soundManager.setVibrateOn(sharedPrefs.getBoolean(
				"com.monkeytouch.game.zombiesboss.vibrate", true));

		// imagesLoaded is static, so a second game started in the same process reuses the bitmaps
		// already decoded. SLDemoApplication clears it in onCreate and onTerminate.
		if (!SLDemoApplication.imagesLoaded) {
			// loadRawBitmap keeps a resource's decoded size. loadScaledBitmap forces a fixed width
			// and height in pixels, so road_mid, for example, becomes 400 x 200 whatever its
			// source size.
			SLDemoApplication.background = loadRawBitmap(R.drawable.bg);
			SLDemoApplication.boss = loadRawBitmap(R.drawable.boss);
			SLDemoApplication.car = loadRawBitmap(R.drawable.car);
			SLDemoApplication.bombButton = loadRawBitmap(R.drawable.btn_bomb);
			SLDemoApplication.bomb = loadRawBitmap(R.drawable.bomb);

			SLDemoApplication.roadLeft = loadScaledBitmap(R.drawable.road_left, 25, 220);
			SLDemoApplication.roadMid = loadScaledBitmap(R.drawable.road_mid, 400,
					200);
			SLDemoApplication.roadRight = loadScaledBitmap(R.drawable.road_right, 25,
					220);
			SLDemoApplication.roleRun = loadScaledBitmap(R.drawable.role_run, 450, 66);
			SLDemoApplication.enemy = loadScaledBitmap(R.drawable.enemy, 300, 66);
			// FrontButton
			SLDemoApplication.pauseButton = loadScaledBitmap(R.drawable.btn_pause, 30, 30);
			SLDemoApplication.jumpButton = loadScaledBitmap(R.drawable.btn_jump, 120, 60);
			SLDemoApplication.fireButton = loadScaledBitmap(R.drawable.btn_fire, 120, 60);

			SLDemoApplication.roadElement = loadScaledBitmap(R.drawable.road_element, 420,
					150);
			SLDemoApplication.roleJump = loadScaledBitmap(R.drawable.role_jump, 300,
					66);
			SLDemoApplication.enemyDead = loadScaledBitmap(R.drawable.enemy_dead, 1020,
					95);
			SLDemoApplication.num = loadScaledBitmap(R.drawable.num, 35, 30);
			SLDemoApplication.roleHurt = loadScaledBitmap(R.drawable.role_hurt, 360,
					120);
			SLDemoApplication.pauseBackground = loadScaledBitmap(R.drawable.pause_bg, 10, 10);
			SLDemoApplication.pauseResume = loadScaledBitmap(R.drawable.pause_resume, 300,
					160);

			// Front Panel
			SLDemoApplication.runPanel = loadScaledBitmap(R.drawable.run_panel, 130,
					40);
			SLDemoApplication.distance = loadScaledBitmap(R.drawable.dis, 190, 23);
			SLDemoApplication.roadblock = loadScaledBitmap(R.drawable.roadblock, 40, 65);

			SLDemoApplication.roadblockAlt = loadScaledBitmap(R.drawable.roadblock1, 40,
					65);
			SLDemoApplication.dart = loadScaledBitmap(R.drawable.dartshow, 40, 40);
			SLDemoApplication.roleFly = loadScaledBitmap(R.drawable.role_fly, 420, 66);

			SLDemoApplication.gun01 = loadScaledBitmap(R.drawable.gun_01, 40, 22);
			SLDemoApplication.gun01Light = loadScaledBitmap(R.drawable.gun_01_light, 900,
					130);

			SLDemoApplication.gun02Foot2 = loadScaledBitmap(R.drawable.gun_02_foot2, 40,
					40);
			SLDemoApplication.gun02Foot = loadScaledBitmap(R.drawable.gun_02_foot, 40,
					40);
			SLDemoApplication.gun03Foot2 = loadScaledBitmap(R.drawable.gun_03_foot2, 40,
					40);
			SLDemoApplication.gun03Foot = loadScaledBitmap(R.drawable.gun_03_foot, 40,
					40);
			SLDemoApplication.protectFoot = loadScaledBitmap(R.drawable.pretect_foot, 40,
					40);

			SLDemoApplication.gun02 = loadScaledBitmap(R.drawable.gun_02, 40, 22);

			SLDemoApplication.bullet = loadScaledBitmap(R.drawable.bullet, 24, 24);
			SLDemoApplication.gun03 = loadScaledBitmap(R.drawable.gun_03, 40, 22);
			SLDemoApplication.gun03Light = loadScaledBitmap(R.drawable.gun_03_light,
					2200, 65);
			SLDemoApplication.protect = loadScaledBitmap(R.drawable.protect, 210, 80);

			SLDemoApplication.speedButton = loadScaledBitmap(R.drawable.btn_speed, 56, 28);
			SLDemoApplication.gunLight = loadScaledBitmap(R.drawable.gunlight, 54, 15);
			SLDemoApplication.gunDistance = loadScaledBitmap(R.drawable.gundis, 110, 30);
			SLDemoApplication.enemyFly = loadScaledBitmap(R.drawable.enemy_fly, 260,
					110);
			SLDemoApplication.flyDead = loadScaledBitmap(R.drawable.fly_dead, 148,
					110);
			SLDemoApplication.gameScoreTips = loadScaledBitmap(R.drawable.gamescore_tips,
					180, 70);
			SLDemoApplication.enemyEarth = loadScaledBitmap(R.drawable.enemy_earth, 320,
					80);

			SLDemoApplication.bossBlood = loadScaledBitmap(R.drawable.bossblood, 165,
					70);
			SLDemoApplication.bossFireballRun = loadScaledBitmap(R.drawable.boss_fireball_run,
					160, 40);
			SLDemoApplication.bossFireballDead = loadScaledBitmap(
					R.drawable.boss_fireball_dead, 280, 70);
			SLDemoApplication.bossLife = loadScaledBitmap(R.drawable.boss_life, 414,
					53);
			SLDemoApplication.powerBar = loadScaledBitmap(R.drawable.power_bar, 303,
					36);

			SLDemoApplication.gameOverDisplay = loadRawBitmap(R.drawable.gameover_dis);
			SLDemoApplication.roleFail = loadRawBitmap(R.drawable.role_fail);
			SLDemoApplication.continueUp = loadRawBitmap(R.drawable.continue_up);
			SLDemoApplication.energy = loadRawBitmap(R.drawable.energy);
			// Set only after every decode above has run, so an exception partway through leaves it
			// false and the next onCreate decodes the whole set again.
			SLDemoApplication.imagesLoaded = true;
		}

		// requestWindowFeature has to come before setContentView, which would otherwise throw. The
		// two flags keep the display on and hide the status bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		WindowManager wm = getWindowManager();

		// These give the display's pixel size at creation time only; a later rotation does not
		// update the fields.
		this.screenWidth = wm.getDefaultDisplay().getWidth();
		this.screenHeight = wm.getDefaultDisplay().getHeight();

		setContentView(R.layout.main);

		// A non-empty player id is passed as the ad unit id for both banners. Each banner starts
		// loading its ad at once and is then set to GONE, so it stays hidden until showAd or
		// updateAdVisibility makes it visible.
		if (SLDemoApplication.getPlayerId().length() > 0) {
			this.adView = new AdView(this, AdSize.a,
					SLDemoApplication.getPlayerId());
			LinearLayout layout = findViewById(R.id.ad_layout);
			layout.addView(this.adView);
			this.adView.loadAd(new AdRequest());
			this.adView.setVisibility(View.GONE);
		}

		if (SLDemoApplication.getPlayerId().length() > 0) {
			this.secondAdView = new AdView(this, AdSize.a,
					SLDemoApplication.getPlayerId());
			LinearLayout layout = findViewById(R.id.ad_layouttwo);
			layout.addView(this.secondAdView);
			this.secondAdView.loadAd(new AdRequest());
			this.secondAdView.setVisibility(View.GONE);
		}

		// GameView gets this activity before any touch can arrive. updateAdVisibility(false) reads
		// gameView, so it must follow this lookup.
		gameView = findViewById(R.id.gameview);
		gameView.setActivity(this);
		this.updateAdVisibility(false);
		this.gestureDetector = new GestureDetector(this, new GestureHandler(this));
		// A held button is released by the lift, which a long press would swallow.
		this.gestureDetector.setIsLongpressEnabled(false);
	}

	/**
	 * The only place that makes the top banner visible again; updateAdVisibility can hide it but
	 * never shows it.
	 */
	public final void showAd() {
		if (this.adView != null) {
			this.adView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Passing true shows the second banner, and it also hides the top one when gameView.hideTopAd
	 * is set. Passing false hides only the second banner and leaves the top one as it is. For
	 * example, with hideTopAd false, true leaves a visible top banner showing and adds the second.
	 */
	public final void updateAdVisibility(boolean showSecond) {
		if (showSecond) {
			if (gameView.hideTopAd) {
				if (this.adView != null) {
					this.adView.setVisibility(View.GONE);
				}
			}
			if (this.secondAdView != null) {
				this.secondAdView.setVisibility(View.VISIBLE);
			}
		} else {
			if (this.secondAdView != null) {
				this.secondAdView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		SLDemoApplication.soundManager.stopMusic();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is acted on only in game states 1 and 2. In any other state the key is swallowed
		// with no effect, and both back branches return false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int gameStatus = gameView.getState();
			if (gameStatus == 1 || gameStatus == 2) {
				// The game is paused and the second banner shown before the dialog opens. The
				// dialog's listeners receive this activity to act on the user's choice.
				gameView.pause();
				updateAdVisibility(true);
				new AlertDialog.Builder(this)
						.setMessage("Do you really want to quit?")
						.setTitle("Quit")
						.setIcon(R.drawable.icon)
						.setPositiveButton("Cancel",
								new DismissListener(this))
						.setNeutralButton("Quit", new RestartListener(this))
						.create().show();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	/**
	 * Decodes at the resource's own size, and returns null if BitmapFactory cannot decode the
	 * stream. A failure to close the stream is ignored because the bitmap is already decoded by
	 * then.
	 */
	private Bitmap loadRawBitmap(int id) {
		InputStream is = getBaseContext().getResources().openRawResource(id);
		Bitmap bm = BitmapFactory.decodeStream(is);
		try {
			is.close();
		} catch (IOException e) {
		}
		return bm;
	}

	/**
	 * Decodes, then scales to exactly w x h with filtering, and recycles the intermediate decoded
	 * bitmap unless it already had that size and is itself the result.
	 */
	private Bitmap loadScaledBitmap(int id, int w, int h) {
		Bitmap bm2 = BitmapFactory.decodeResource(getBaseContext().getResources(), id);
		Bitmap bm = Bitmap.createScaledBitmap(bm2, w, h, true);
		// bm2 is recycled only when it is a separate object, because createScaledBitmap can return
		// its input unchanged. Recycling that object would also break the bitmap being returned.
		if (bm2 != null && bm2 != bm && !bm2.isRecycled()) {
			bm2.recycle();
		}
		return bm;
	}

	@Override
	public boolean onTouchEvent(MotionEvent m) {
		int pointerCount = 0;
		// Build.VERSION.SDK is the API level as a string. From level 5 on, MotionEvent reports
		// several pointers, so devices below it always take the single-touch path.
		boolean isSupportMultiTouch = Integer.parseInt(Build.VERSION.SDK) >= 5;
		if (isSupportMultiTouch) {
			pointerCount = m.getPointerCount();
			// A one-pointer event on a newer device is treated like an older device's event and
			// goes through the gesture detector.
			if (pointerCount < 2) {
				isSupportMultiTouch = false;
			}
		}

		if (!isSupportMultiTouch) {
			super.onTouchEvent(m);
			return this.gestureDetector.onTouchEvent(m);
		} else if (isSupportMultiTouch) {
			// Each pointer goes to the game on its own. In states 1 and 2, the first pointer whose
			// result is 3 shows the second banner and returns, so later pointers in the same event
			// are not passed on. Any other result hides that banner. For example, pointer 0 giving
			// 1 hides it, then pointer 1 giving 3 shows it.
			for (int i = 0; i < pointerCount; i++) {
				int x = (int) m.getX(i);
				int y = (int) m.getY(i);
				int action = gameView.handleTouch(x, y);
				int gameStatus = gameView.getState();
				if (gameStatus == 1 || gameStatus == 2) {
					if (action == 3) {
						updateAdVisibility(true);
						return true;
					} else {
						updateAdVisibility(false);
					}
				}
			}
			return true;
		}

		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Any pause, such as the screen turning off or another app coming forward, finishes this
		// activity, and finish then stops the music.
		this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
