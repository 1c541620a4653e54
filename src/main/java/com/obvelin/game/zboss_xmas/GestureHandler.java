/*
 * Feeds single-finger gestures from a GestureDetector to the game view. onDown passes the press
 * point to handleTouch and, in model states 1 and 2, shows or hides the second ad depending on
 * whether the model returned action 3. Tap-up and fling clear the held buttons, and scrolls are
 * reported as unhandled.
 */
package com.obvelin.game.zboss_xmas;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * One-finger touches of the game screen: the press goes to the game view as MainActivity's
 * multi-touch branch sends each pointer, and the lift releases the buttons.
 */
final class GestureHandler implements GestureDetector.OnGestureListener {

	private MainActivity activity;

	GestureHandler(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		int action = activity.gameView.handleTouch((int) e.getX(), (int) e.getY());
		int gameStatus = activity.gameView.getState();
		// The pause press shows the second ad view; any other press hides it.
		if (gameStatus == 1 || gameStatus == 2) {
			activity.updateAdVisibility(action == 3);
		}
		return true;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		activity.gameView.release();
		return true;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		activity.gameView.release();
		return true;
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// A scroll does not call release here, so sliding the finger alone leaves the pressed
		// buttons set.
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent e) {
	}

	@Override
	public final void onLongPress(MotionEvent e) {
	}
}
