/*
 * Stand-in for the Google Play Games SDK: LeaderboardScore, as RetrievedLeaderboard reads it.
 */
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

public interface LeaderboardScore {
	String getDisplayScore();

	String getDisplayRank();

	Player getScoreHolder();
}
