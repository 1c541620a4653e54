/*
 * Holds the state the activities share across the process: the bitmaps MainActivity decodes once,
 * the flags for loaded images and the sound manager, the shared SoundManager, and the player id
 * from its own preference file. Each time this object is created, onCreate reads the stored player
 * id, hands this object to the Scoreloop client calls, and resets both flags and the load state.
 * a() reports whether the load state differs from NORMAL. onTerminate releases the bitmaps and the
 * sound manager only when their flags are set, clears the flags, and passes null to the same
 * registration chain.
 */
package com.obvelin.game.zboss_xmas;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import com.obvelin.game.zboss_xmas.sprite.SoundManager;

public class SLDemoApplication extends Application implements com.scoreloop.client.android.ui.r {
	/**
	 * Each bitmap is null until MainActivity fills it while imagesLoaded is false. onTerminate
	 * recycles it and sets it back to null, so nothing may draw it after that.
	 */
	public static Bitmap background;
	public static Bitmap car;
	public static Bitmap bomb;
	public static Bitmap bombButton;
	public static Bitmap roadLeft;
	public static Bitmap roadMid;
	public static Bitmap roadRight;
	public static Bitmap roleRun;
	public static Bitmap enemy;
	public static Bitmap distance;
	public static Bitmap pauseButton;
	public static Bitmap jumpButton;
	public static Bitmap fireButton;
	public static Bitmap roadElement;
	public static Bitmap roleJump;
	public static Bitmap enemyDead;
	public static Bitmap num;
	public static Bitmap roleHurt;
	public static Bitmap pauseBackground;
	public static Bitmap pauseResume;
	public static Bitmap runPanel;
	public static Bitmap roadblock;
	public static Bitmap roadblockAlt;
	public static Bitmap dart;
	public static Bitmap roleFly;
	public static Bitmap gameOverDisplay;
	public static Bitmap gun01;
	public static Bitmap gun01Light;
	public static Bitmap gun02;
	public static Bitmap gun03;
	public static Bitmap bullet;
	public static Bitmap gun02Foot2;
	public static Bitmap gun02Foot;
	public static Bitmap gun03Foot2;
	public static Bitmap gun03Foot;
	public static Bitmap gun03Light;
	public static Bitmap protect;
	public static Bitmap protectFoot;
	public static Bitmap speedButton;
	public static Bitmap gunLight;
	public static Bitmap gunDistance;
	public static Bitmap enemyFly;
	public static Bitmap flyDead;
	public static Bitmap gameScoreTips;
	public static Bitmap enemyEarth;
	public static Bitmap boss;
	public static Bitmap bossBlood;
	public static Bitmap bossFireballRun;
	public static Bitmap bossFireballDead;
	public static Bitmap bossLife;
	public static Bitmap roleFail;
	public static Bitmap continueUp;
	public static Bitmap powerBar;
	public static Bitmap energy;
	/**
	 * Set by MainActivity after every bitmap is decoded, and cleared in onCreate and onTerminate.
	 * While it is false, the bitmap fields may be null.
	 */
	public static boolean imagesLoaded = false;

	/**
	 * Set when MenuActivity creates soundManager. onTerminate stops and releases the manager only
	 * while this is true.
	 */
	public static boolean settingsLoaded = false;
	/**
	 * Created by MenuActivity, which plays click effects on it. MainActivity applies the stored
	 * switches to it and stops its music on finish.
	 */
	public static SoundManager soundManager;
	/**
	 * The "com.obvelin.game.zboss.key" file, not the settings file. It is assigned in onCreate, so
	 * savePlayerId needs onCreate to have run.
	 */
	public static SharedPreferences prefs;
	
	/**
	 * Read once from the pId key in onCreate. An empty value makes every activity skip its
	 * banners, since each one tests its length.
	 */
	private static String playerId = "";

	private static Integer cachedValue;
	/**
	 * NONE after onCreate and null after onTerminate; between those points only setState changes
	 * it.
	 */
	private static LoadState state;

	/**
	 * Package-visible setter, and the only way besides onCreate and onTerminate to change what a()
	 * returns.
	 */
	static void setState(LoadState state) {
		SLDemoApplication.state = state;
	}

	// Scoreloop observer callback
	@Override
	public final boolean a() {
		// True unless state is exactly NORMAL, so it is true after onCreate (NONE) and after
		// onTerminate (null). Only setState(LoadState.NORMAL) makes it false.
		return state != LoadState.NORMAL;
	}
	
	/**
	 * Takes the id from PlayerSession, and an empty id is never written. A different id is stored
	 * under pId with commit, which writes before returning. For example, with playerId loaded as A
	 * and a session id of B, B is written and the next onCreate reads B.
	 */
	public static void savePlayerId() {
		String pid = PlayerSession.getPlayerId();
		if(pid.equals(""))
			return;
		//Only change PlayerID when its really different
		if(!pid.equals(playerId)) {
			prefs.edit().putString("pId", pid).commit();
		}
	}
	
	/**
	 * Returns the id read in onCreate. savePlayerId does not assign it, so it keeps the value
	 * loaded when this object was created.
	 */
	public static String getPlayerId()
	{
		return playerId;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// PlayerSession is initialised before anything here can call savePlayerId, which reads it.
		PlayerSession.init();
		
		// A separate file from the game settings. prefs must be assigned before savePlayerId runs,
		// because that method writes through it.
		prefs = getBaseContext().getSharedPreferences("com.obvelin.game.zboss.key", MODE_PRIVATE);
		// The default is returned only when no pId has been stored yet.
		playerId = prefs.getString("pId", "YOUR_ADMOB_PUBLISHER_ID");
		com.scoreloop.client.android.ui.c.a(this,
					"YOUR_SCORELOOP_GAME_SECRET");
		com.scoreloop.client.android.ui.c.a().a(this);

		// Resetting the flags makes MainActivity decode the bitmaps again and MenuActivity create
		// a new sound manager after this object is created.
		SLDemoApplication.state = LoadState.NONE;
		SLDemoApplication.cachedValue = null;
		SLDemoApplication.imagesLoaded = false;
		SLDemoApplication.settingsLoaded = false;

		Log.v("", "Applictation OnCreate");
	}

	/**
	 * Frees only what the flags say was created: the bitmaps when imagesLoaded is set, the sound
	 * manager when settingsLoaded is set. It then clears the client registration and the load
	 * state.
	 */
	@Override
	public void onTerminate() {
		super.onTerminate();
		if (SLDemoApplication.imagesLoaded) {

			// Each block skips a field that is null or already recycled, so no bitmap is recycled
			// twice. The field is then set to null, so later checks treat it as gone.
			if (SLDemoApplication.background != null
					&& !SLDemoApplication.background.isRecycled()) {
				SLDemoApplication.background.recycle();
				SLDemoApplication.background = null;
			}
			if (SLDemoApplication.energy != null
					&& !SLDemoApplication.energy.isRecycled()) {
				SLDemoApplication.energy.recycle();
				SLDemoApplication.energy = null;
			}
			if (SLDemoApplication.continueUp != null
					&& !SLDemoApplication.continueUp.isRecycled()) {
				SLDemoApplication.continueUp.recycle();
				SLDemoApplication.continueUp = null;
			}
			if (SLDemoApplication.roleFail != null
					&& !SLDemoApplication.roleFail.isRecycled()) {
				SLDemoApplication.roleFail.recycle();
				SLDemoApplication.roleFail = null;
			}

			if (SLDemoApplication.gameOverDisplay != null
					&& !SLDemoApplication.gameOverDisplay.isRecycled()) {
				SLDemoApplication.gameOverDisplay.recycle();
				SLDemoApplication.gameOverDisplay = null;
			}
			if (SLDemoApplication.bomb != null
					&& !SLDemoApplication.bomb.isRecycled()) {
				SLDemoApplication.bomb.recycle();
				SLDemoApplication.bomb = null;
			}
			if (SLDemoApplication.bombButton != null
					&& !SLDemoApplication.bombButton.isRecycled()) {
				SLDemoApplication.bombButton.recycle();
				SLDemoApplication.bombButton = null;
			}
			if (SLDemoApplication.car != null
					&& !SLDemoApplication.car.isRecycled()) {
				SLDemoApplication.car.recycle();
				SLDemoApplication.car = null;
			}
			if (SLDemoApplication.powerBar != null
					&& !SLDemoApplication.powerBar.isRecycled()) {
				SLDemoApplication.powerBar.recycle();
				SLDemoApplication.powerBar = null;
			}

			if (SLDemoApplication.bossLife != null
					&& !SLDemoApplication.bossLife.isRecycled()) {
				SLDemoApplication.bossLife.recycle();
				SLDemoApplication.bossLife = null;
			}

			if (SLDemoApplication.bossFireballDead != null
					&& !SLDemoApplication.bossFireballDead.isRecycled()) {
				SLDemoApplication.bossFireballDead.recycle();
				SLDemoApplication.bossFireballDead = null;
			}
			if (SLDemoApplication.bossFireballRun != null
					&& !SLDemoApplication.bossFireballRun.isRecycled()) {
				SLDemoApplication.bossFireballRun.recycle();
				SLDemoApplication.bossFireballRun = null;
			}
			if (SLDemoApplication.bossBlood != null
					&& !SLDemoApplication.bossBlood.isRecycled()) {
				SLDemoApplication.bossBlood.recycle();
				SLDemoApplication.bossBlood = null;
			}

			// These blocks run in a different order from the loads in MainActivity. Each block is
			// independent, so order does not matter, but any bitmap added to that loader needs its
			// own block here to be freed.
			if (SLDemoApplication.boss != null
					&& !SLDemoApplication.boss.isRecycled()) {
				SLDemoApplication.boss.recycle();
				SLDemoApplication.boss = null;
			}

			if (SLDemoApplication.enemyEarth != null
					&& !SLDemoApplication.enemyEarth.isRecycled()) {
				SLDemoApplication.enemyEarth.recycle();
				SLDemoApplication.enemyEarth = null;
			}
			if (SLDemoApplication.gameScoreTips != null
					&& !SLDemoApplication.gameScoreTips.isRecycled()) {
				SLDemoApplication.gameScoreTips.recycle();
				SLDemoApplication.gameScoreTips = null;
			}

			if (SLDemoApplication.flyDead != null
					&& !SLDemoApplication.flyDead.isRecycled()) {
				SLDemoApplication.flyDead.recycle();
				SLDemoApplication.flyDead = null;
			}

			if (SLDemoApplication.enemyFly != null
					&& !SLDemoApplication.enemyFly.isRecycled()) {
				SLDemoApplication.enemyFly.recycle();
				SLDemoApplication.enemyFly = null;
			}

			if (SLDemoApplication.gunDistance != null
					&& !SLDemoApplication.gunDistance.isRecycled()) {
				SLDemoApplication.gunDistance.recycle();
				SLDemoApplication.gunDistance = null;
			}

			if (SLDemoApplication.gunLight != null
					&& !SLDemoApplication.gunLight.isRecycled()) {
				SLDemoApplication.gunLight.recycle();
				SLDemoApplication.gunLight = null;
			}
			if (SLDemoApplication.speedButton != null
					&& !SLDemoApplication.speedButton.isRecycled()) {
				SLDemoApplication.speedButton.recycle();
				SLDemoApplication.speedButton = null;
			}
			if (SLDemoApplication.protect != null
					&& !SLDemoApplication.protect.isRecycled()) {
				SLDemoApplication.protect.recycle();
				SLDemoApplication.protect = null;
			}

			if (SLDemoApplication.gun03Light != null
					&& !SLDemoApplication.gun03Light.isRecycled()) {
				SLDemoApplication.gun03Light.recycle();
				SLDemoApplication.gun03Light = null;
			}

			if (SLDemoApplication.gun03 != null
					&& !SLDemoApplication.gun03.isRecycled()) {
				SLDemoApplication.gun03.recycle();
				SLDemoApplication.gun03 = null;
			}

			if (SLDemoApplication.bullet != null
					&& !SLDemoApplication.bullet.isRecycled()) {
				SLDemoApplication.bullet.recycle();
				SLDemoApplication.bullet = null;
			}

			if (SLDemoApplication.gun02 != null
					&& !SLDemoApplication.gun02.isRecycled()) {
				SLDemoApplication.gun02.recycle();
				SLDemoApplication.gun02 = null;
			}
			if (SLDemoApplication.protectFoot != null
					&& !SLDemoApplication.protectFoot.isRecycled()) {
				SLDemoApplication.protectFoot.recycle();
				SLDemoApplication.protectFoot = null;
			}

			if (SLDemoApplication.gun03Foot2 != null
					&& !SLDemoApplication.gun03Foot2.isRecycled()) {
				SLDemoApplication.gun03Foot2.recycle();
				SLDemoApplication.gun03Foot2 = null;
			}

			if (SLDemoApplication.gun03Foot != null
					&& !SLDemoApplication.gun03Foot.isRecycled()) {
				SLDemoApplication.gun03Foot.recycle();
				SLDemoApplication.gun03Foot = null;
			}

			if (SLDemoApplication.gun02Foot2 != null
					&& !SLDemoApplication.gun02Foot2.isRecycled()) {
				SLDemoApplication.gun02Foot2.recycle();
				SLDemoApplication.gun02Foot2 = null;
			}

			if (SLDemoApplication.gun02Foot != null
					&& !SLDemoApplication.gun02Foot.isRecycled()) {
				SLDemoApplication.gun02Foot.recycle();
				SLDemoApplication.gun02Foot = null;
			}

			if (SLDemoApplication.gun01Light != null
					&& !SLDemoApplication.gun01Light.isRecycled()) {
				SLDemoApplication.gun01Light.recycle();
				SLDemoApplication.gun01Light = null;
			}

			if (SLDemoApplication.gun01 != null
					&& !SLDemoApplication.gun01.isRecycled()) {
				SLDemoApplication.gun01.recycle();
				SLDemoApplication.gun01 = null;
			}

			if (SLDemoApplication.roleFly != null
					&& !SLDemoApplication.roleFly.isRecycled()) {
				SLDemoApplication.roleFly.recycle();
				SLDemoApplication.roleFly = null;

			}
			if (SLDemoApplication.dart != null
					&& !SLDemoApplication.dart.isRecycled()) {
				SLDemoApplication.dart.recycle();
				SLDemoApplication.dart = null;

			}
			if (SLDemoApplication.roadblockAlt != null
					&& !SLDemoApplication.roadblockAlt.isRecycled()) {
				SLDemoApplication.roadblockAlt.recycle();
				SLDemoApplication.roadblockAlt = null;

			}
			if (SLDemoApplication.roadblock != null
					&& !SLDemoApplication.roadblock.isRecycled()) {
				SLDemoApplication.roadblock.recycle();
				SLDemoApplication.roadblock = null;

			}

			if (SLDemoApplication.runPanel != null
					&& !SLDemoApplication.runPanel.isRecycled()) {
				SLDemoApplication.runPanel.recycle();
				SLDemoApplication.runPanel = null;

			}
			if (SLDemoApplication.distance != null
					&& !SLDemoApplication.distance.isRecycled()) {
				SLDemoApplication.distance.recycle();
				SLDemoApplication.distance = null;

			}

			if (SLDemoApplication.pauseBackground != null
					&& !SLDemoApplication.pauseBackground.isRecycled()) {
				SLDemoApplication.pauseBackground.recycle();
				SLDemoApplication.pauseBackground = null;

			}
			if (SLDemoApplication.pauseResume != null
					&& !SLDemoApplication.pauseResume.isRecycled()) {
				SLDemoApplication.pauseResume.recycle();
				SLDemoApplication.pauseResume = null;

			}

			if (SLDemoApplication.roadLeft != null
					&& !SLDemoApplication.roadLeft.isRecycled()) {
				SLDemoApplication.roadLeft.recycle();
				SLDemoApplication.roadLeft = null;

			}
			if (SLDemoApplication.roadMid != null
					&& !SLDemoApplication.roadMid.isRecycled()) {
				SLDemoApplication.roadMid.recycle();
				SLDemoApplication.roadMid = null;

			}
			if (SLDemoApplication.roadRight != null
					&& !SLDemoApplication.roadRight.isRecycled()) {
				SLDemoApplication.roadRight.recycle();
				SLDemoApplication.roadRight = null;

			}
			if (SLDemoApplication.roleRun != null
					&& !SLDemoApplication.roleRun.isRecycled()) {
				SLDemoApplication.roleRun.recycle();
				SLDemoApplication.roleRun = null;

			}
			if (SLDemoApplication.enemy != null
					&& !SLDemoApplication.enemy.isRecycled()) {
				SLDemoApplication.enemy.recycle();
				SLDemoApplication.enemy = null;

			}
			if (SLDemoApplication.pauseButton != null
					&& !SLDemoApplication.pauseButton.isRecycled()) {
				SLDemoApplication.pauseButton.recycle();
				SLDemoApplication.pauseButton = null;

			}
			if (SLDemoApplication.jumpButton != null
					&& !SLDemoApplication.jumpButton.isRecycled()) {
				SLDemoApplication.jumpButton.recycle();
				SLDemoApplication.jumpButton = null;

			}
			if (SLDemoApplication.fireButton != null
					&& !SLDemoApplication.fireButton.isRecycled()) {
				SLDemoApplication.fireButton.recycle();
				SLDemoApplication.fireButton = null;

			}
			if (SLDemoApplication.roadElement != null
					&& !SLDemoApplication.roadElement.isRecycled()) {
				SLDemoApplication.roadElement.recycle();
				SLDemoApplication.roadElement = null;

			}
			if (SLDemoApplication.roleJump != null
					&& !SLDemoApplication.roleJump.isRecycled()) {
				SLDemoApplication.roleJump.recycle();
				SLDemoApplication.roleJump = null;

			}

			if (SLDemoApplication.enemyDead != null
					&& !SLDemoApplication.enemyDead.isRecycled()) {
				SLDemoApplication.enemyDead.recycle();
				SLDemoApplication.enemyDead = null;

			}

			if (SLDemoApplication.num != null
					&& !SLDemoApplication.num.isRecycled()) {
				SLDemoApplication.num.recycle();
				SLDemoApplication.num = null;

			}
			if (SLDemoApplication.roleHurt != null
					&& !SLDemoApplication.roleHurt.isRecycled()) {
				SLDemoApplication.roleHurt.recycle();
				SLDemoApplication.roleHurt = null;

				// Logged only when roleHurt, the last block, was actually freed.
				Log.v("", "Free mHurtImage image In Application");
			}

			// Cleared after every release, so a later MainActivity decodes everything again
			// instead of drawing nulled fields.
			SLDemoApplication.imagesLoaded = false;
			Log.v("", "Free image In Application");
		}
		if (SLDemoApplication.settingsLoaded) {
			// stopMusic comes before release. Clearing the flag afterwards makes MenuActivity
			// build a new manager on its next create.
			SLDemoApplication.soundManager.stopMusic();
			SLDemoApplication.soundManager.release();
			SLDemoApplication.settingsLoaded = false;
		}

		// The same chain that received this object in onCreate now receives null, and c.b() runs
		// after it.
		com.scoreloop.client.android.ui.c.a().a((com.scoreloop.client.android.ui.r) null);
		com.scoreloop.client.android.ui.c.b();

		// state becomes null, for which a() still returns true.
		SLDemoApplication.cachedValue = null;
		SLDemoApplication.state = null;
	}
}
