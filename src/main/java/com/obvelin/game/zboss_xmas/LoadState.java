/*
 * Two load stages of the leaderboard session: none yet, or loaded normally.
 */
package com.obvelin.game.zboss_xmas;

/** How far the leaderboard session has loaded. */
enum LoadState {
	NONE, NORMAL
}
