/*
 * Holds one player's entry on a leaderboard, copied from a Play Games Leaderboard and
 * LeaderboardScore when it is built. The fields are package-private and set only in the
 * constructor.
 */
package com.nordanix.plugins;

import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardScore;

public class RetrievedLeaderboard {
    String mLeaderboardID;
    String mLeaderboardDisplayName;
    int    mLeaderboardSortOrder;
    
    String mLeaderboardScore;
    String mLeaderboardRank;
    
    String mPlayerDisplayName;
    String mPlayerID;

    RetrievedLeaderboard(final String leaderboardID, final Leaderboard leaderboard, final LeaderboardScore leaderboardScore) {
        mLeaderboardID = leaderboardID;
        mLeaderboardDisplayName = leaderboard.getDisplayName();
        mLeaderboardSortOrder = leaderboard.getScoreOrder();
        
        // Score and rank are stored as the display-formatted strings, not as numbers.
        mLeaderboardScore = leaderboardScore.getDisplayScore();
        mLeaderboardRank = leaderboardScore.getDisplayRank();
        
        mPlayerDisplayName = leaderboardScore.getScoreHolder().getDisplayName();
        mPlayerID = leaderboardScore.getScoreHolder().getPlayerId();
    }
}
