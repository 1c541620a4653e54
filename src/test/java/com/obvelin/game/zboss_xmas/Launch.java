/*
 * Test helpers that reach each screen the way a user does. menu() resolves the launcher intent,
 * start() builds whatever activity an intent names through Robolectric's full lifecycle, and
 * click() joins the two by reading the shadow's next started activity. frames() advances the
 * paused main looper in 33 ms steps to match GameView's frame time, and touch and tap send
 * synthetic MotionEvents straight to Activity.onTouchEvent.
 */
package com.obvelin.game.zboss_xmas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obvelin.game.zboss_xmas.sprite.GameUIModel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts the app as a user does, from the manifest's launcher activity, and drives it. */
public final class Launch {

	private Launch() {
	}

	/** The launcher activity, created through the real Application. */
	public static Activity menu() {
		// an hour of media, so that no looping player reaches its end during a run: the host
		// queues two messages per loop, and the queue would double every loop
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
		// Resolving the package's launch intent exercises the manifest's launcher entry instead of
		// naming MenuActivity directly.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return start(launch);
	}

	/** Builds the activity that an intent names, as the system would. */
	public static Activity start(Intent intent) {
		try {
			// The component's class is loaded and checked to be an Activity; a missing class
			// becomes an IllegalStateException.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			// setup() runs create, start, post-create, resume and visible, so the game model
			// exists by the time this returns.
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Clicks a view and starts the activity that the click asked for. */
	public static Activity click(Activity from, int id) {
		from.findViewById(id).performClick();
		// getNextStartedActivity() consumes the intent. If the click started nothing it returns
		// null, and start() then fails with a NullPointerException.
		return start(shadowOf(from).getNextStartedActivity());
	}

	/** Menu, Start, the intro's Go: the game screen. */
	public static MainActivity game() {
		return (MainActivity) click(click(menu(), R.id.start_game), R.id.btn_go);
	}

	/** The model of a new game started from the menu. */
	public static GameUIModel gameModel() {
		return game().gameView.model;
	}

	/** Lets the main looper run for that many frames of the game loop. */
	public static void frames(int count) {
		// idleFor runs every message due within the span, so a GameView frame posted 33 ms ahead
		// runs once per step; a count of 0 runs only what is due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33L * count));
	}

	public static void touch(Activity activity, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// The down and event times are both now and the meta state is 0. The event goes to the
		// activity rather than the view, so the activity's own touch routing is exercised.
		activity.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	public static void tap(Activity activity, float x, float y) {
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		// Down and up at the same point, with no frames between them.
		touch(activity, MotionEvent.ACTION_UP, x, y);
	}

	/** Saves what the activity's window shows as a PNG. */
	public static void snapshot(Activity activity, String path) throws IOException {
		View view = activity.getWindow().getDecorView();
		// The decor view must already have a size, because createBitmap throws on a zero width or
		// height.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
