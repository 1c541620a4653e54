/*
 * Turns a game-end message into a screen change. A non-negative STATE is a final score: the
 * game-over screen opens with that score and the kill count, and this screen closes. A negative
 * STATE shows an ad instead.
 */
package com.obvelin.game.zboss_xmas;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class GameOverHandler extends Handler {

	// 游戏面板
	private GameView view;
	
	GameOverHandler(GameView v) {
		 view = v;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// Bundle.getInt yields 0 for a missing key, so a message without STATE counts as score 0
		// and ends the game.
		int state = msg.getData().getInt("STATE");
		int killnum = msg.getData().getInt("KILLNUM");
		
		if (state >= 0) {
			Intent intent = new Intent(view.context, GameOver.class);
			// 传送分数
			intent.putExtra("score", state);
			intent.putExtra("killnum", killnum);
			
			view.context.startActivity(intent);
			// 关闭当前窗口
			view.activity.finish();
		}
		else {
			view.activity.showAd();
			view.activity.updateAdVisibility(false);
		}

	}
	
}
