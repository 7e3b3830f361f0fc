// Stand-in for the Amazon GameCircle SDK: which scores a leaderboard query ranks against.
package com.amazon.ags.constants;

public enum LeaderboardFilter
{
	FRIENDS_ALL_TIME, GLOBAL_ALL_TIME, GLOBAL_DAY, GLOBAL_WEEK
}
