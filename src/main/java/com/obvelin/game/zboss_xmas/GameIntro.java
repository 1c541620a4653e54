/*
 * Shows the how-to-play layout until Go is pressed. The click starts MainActivity and finishes
 * this activity, so Back from the game does not return to the intro.
 */
package com.obvelin.game.zboss_xmas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Shows how to play between the menu and the game; Go starts the game screen in its place.
 */
public class GameIntro extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro);
		findViewById(R.id.btn_go).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
