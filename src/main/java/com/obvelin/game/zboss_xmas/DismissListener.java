/*
 * Dialog button listener that only dismisses its own dialog, whichever button was clicked, and
 * leaves the game running.
 */
package com.obvelin.game.zboss_xmas;

import android.content.DialogInterface;

/** 关闭对话框*/
final class DismissListener implements DialogInterface.OnClickListener {
	
	private MainActivity activity;
	
	DismissListener(MainActivity mainActivity) {
		activity = mainActivity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
