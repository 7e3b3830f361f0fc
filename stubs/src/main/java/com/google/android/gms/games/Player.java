/*
 * Stand-in for the Google Play Games SDK: Player, the holder of a leaderboard score.
 */
package com.google.android.gms.games;

public interface Player {
	String getDisplayName();

	String getPlayerId();
}
