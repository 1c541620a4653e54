/*
 * Keeps a static player id behind a private constructor. init() resets it and getPlayerId() reads
 * it; no shown code sets any other value.
 */
package com.obvelin.game.zboss_xmas;

/**
 * Stand-in for the leaderboard service's signed-in player, which can't be had here. Nobody
 * signs in, so the id stays empty and SLDemoApplication.savePlayerId keeps the stored id.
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
