package com.obvelin.game.zboss_xmas;

/**
 * The player id of this session. It stays empty until a session supplies one, so
 * SLDemoApplication.savePlayerId keeps the stored id.
 */
final class PlayerSession {

	private static String playerId = "";

	private PlayerSession() {
	}

	static void init() {
		playerId = "";
	}

	static String getPlayerId() {
		return playerId;
	}
}
