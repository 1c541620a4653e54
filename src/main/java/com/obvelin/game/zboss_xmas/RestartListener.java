package com.obvelin.game.zboss_xmas;

import android.content.DialogInterface;

final class RestartListener implements DialogInterface.OnClickListener {

	private MainActivity activity;
	
	RestartListener(MainActivity mainActivity) {
		activity = mainActivity;
	}
	
	/**
	 * Every button of the dialog leads to the same call on the game view.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {		
		activity.gameView.getPlayerId();
	}
	
}
