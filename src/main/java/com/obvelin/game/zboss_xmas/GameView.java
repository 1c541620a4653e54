/*
 * Owns the game model and drives it with a self-reposting Runnable on the main thread.
 * onSizeChanged builds the model once the view has a size, plays the first background track and
 * posts the first frame. run() updates the model, reports state changes to GameOverHandler through
 * Messages, invalidates, and reposts itself every 33 ms until the game is over. The touch, pause,
 * state and release methods forward to the model, so they must not be called before the first size
 * change.
 */
package com.obvelin.game.zboss_xmas;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.obvelin.game.zboss_xmas.sprite.GameUIModel;
import com.obvelin.game.zboss_xmas.sprite.Screen;
import com.obvelin.game.zboss_xmas.sprite.SoundManager;

/**
 * The game screen. Once it has a size it builds the model, starts the game music and steps the
 * model every frame from the main looper, then redraws it in onDraw.
 */
public class GameView extends View implements Runnable {
	/** Milliseconds between frames. */
	private static final int FRAME_TIME = 33;

	Context context;
	MainActivity activity;
	/** When set, showing the second ad view hides the top one. */
	public boolean hideTopAd;
	GameUIModel model;
	private GameOverHandler handler;
	private int lastState;

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.handler = new GameOverHandler(this);
	}

	public void setActivity(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The null check keeps a later resize from rebuilding the model and restarting the music.
		if (model == null) {
			model = new GameUIModel(new Screen(w, h), context);
			lastState = model.state;
			SLDemoApplication.soundManager.playMusic(SoundManager.backgroundMusicIds[0]);
			post(this);
		}
	}

	/** One frame: update, tell the handler when the countdown starts and when the game is over. */
	@Override
	public void run() {
		model.update();
		// This fires only on the frame that enters state 5; lastState stops the message from
		// repeating on later frames. The STATE value -1 marks this countdown message.
		if (model.state == 5 && lastState != 5) {
			sendState(-1, 0);
		}
		lastState = model.state;
		if (model.isGameOver()) {
			sendState(model.player.getScore(), model.kills);
			// Nothing is reposted after game over, so the loop stops and the view keeps its last
			// drawing.
			return;
		}
		invalidate();
		postDelayed(this, FRAME_TIME);
	}

	private void sendState(int state, int killnum) {
		Message msg = handler.obtainMessage();
		Bundle data = new Bundle();
		data.putInt("STATE", state);
		data.putInt("KILLNUM", killnum);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(this);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (model != null) {
			model.draw(canvas);
		}
	}

	public int getState() {
		return model.state;
	}

	public void pause() {
		model.pause();
	}

	public int handleTouch(int x, int y) {
		return model.handlePress(x, y);
	}

	/** The finger has left the screen. */
	public void release() {
		model.resetButtons();
	}
}
