/*
 * Shows the score and kill count from the intent's score and killnum extras through the
 * score_format and kills_format strings, using 0 when an extra is absent.
 */
package com.obvelin.game.zboss_xmas;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * The final score and kill count that GameOverHandler passes; Menu or Back returns to the menu.
 */
public class GameOver extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gameover);
		((TextView) findViewById(R.id.gameover_score)).setText(
				getString(R.string.score_format, getIntent().getIntExtra("score", 0)));
		((TextView) findViewById(R.id.gameover_kills)).setText(
				getString(R.string.kills_format, getIntent().getIntExtra("killnum", 0)));
		findViewById(R.id.btn_menu).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Finishing is the whole action: no new activity is started, so the screen below this one
		// comes back.
		finish();
	}
}
