/*
 * Stand-in for the Google Play Games SDK: Leaderboard, as RetrievedLeaderboard reads it.
 */
package com.google.android.gms.games.leaderboard;

public interface Leaderboard {
	String getDisplayName();

	int getScoreOrder();
}
