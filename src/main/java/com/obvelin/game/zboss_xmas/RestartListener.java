package com.obvelin.game.zboss_xmas;

import android.content.DialogInterface;

final class RestartListener implements DialogInterface.OnClickListener {

	private MainActivity activity;
	
	RestartListener(MainActivity mainActivity) {
		activity = mainActivity;
	}
	
	/**
	 * Quit leaves the game screen; MainActivity.finish stops the music and the menu shows again.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {		
		activity.finish();
	}
	
}
