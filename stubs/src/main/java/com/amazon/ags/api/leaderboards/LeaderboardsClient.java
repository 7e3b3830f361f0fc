// Stand-in for the Amazon GameCircle SDK: leaderboards in memory. Higher scores rank first; GLOBAL_DAY and
// GLOBAL_WEEK count scores of the last 24 hours or 7 days, FRIENDS_ALL_TIME the local player's
// and friends' scores. Other players' scores come from a test's own putScore call.
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.constants.LeaderboardFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardsClient
{
	private static final long DAY = 24L * 60 * 60 * 1000;

	private record Entry(long score, long time, boolean local, boolean friend) {}

	private final AmazonGamesClient games;
	private final Map<String, List<Entry>> boards = new HashMap<String, List<Entry>>();
	/** The filters of the score queries, in order. */
	public final List<LeaderboardFilter> filtersAsked = new ArrayList<LeaderboardFilter>();

	public LeaderboardsClient(AmazonGamesClient games)
	{
		this.games = games;
	}

	private List<Entry> board(String id)
	{
		if (!boards.containsKey(id))
		{
			boards.put(id, new ArrayList<Entry>());
		}
		return boards.get(id);
	}

	/** For a test's own call: another player's score, made ageMillis ago. */
	public void putScore(String id, long score, boolean friend, long ageMillis)
	{
		board(id).add(new Entry(score, System.currentTimeMillis() - ageMillis, false, friend));
	}

	public AGResponseHandle<SubmitScoreResponse> submitScore(String id, long score, Object... userData)
	{
		ErrorCode error = games.refusal(AmazonGamesFeature.Leaderboards, id);
		if (error == null)
		{
			board(id).add(new Entry(score, System.currentTimeMillis(), true, false));
		}
		return new AGResponseHandle<SubmitScoreResponse>(new SubmitScoreResponse(error));
	}

	/**
	 * Best score and rank are worked out from this in-memory board, unlike GameCircle, which asks
	 * the Amazon service; filtersAsked records each query for tests.
	 */
	public AGResponseHandle<GetPlayerScoreResponse> getLocalPlayerScore(String id, LeaderboardFilter filter, Object... userData)
	{
		filtersAsked.add(filter);
		ErrorCode error = games.refusal(AmazonGamesFeature.Leaderboards, id);
		if (error == null && filter == null)
		{
			error = ErrorCode.INVALID_ARGUMENT;
		}
		if (error != null)
		{
			return new AGResponseHandle<GetPlayerScoreResponse>(new GetPlayerScoreResponse(error, 0, 0));
		}
		long now = System.currentTimeMillis();
		long since = filter == LeaderboardFilter.GLOBAL_DAY ? now - DAY : filter == LeaderboardFilter.GLOBAL_WEEK ? now - 7 * DAY : Long.MIN_VALUE;
		List<Entry> counted = new ArrayList<Entry>();
		Long best = null;
		for (Entry entry : board(id))
		{
			if (entry.time() >= since && (filter != LeaderboardFilter.FRIENDS_ALL_TIME || entry.local() || entry.friend()))
			{
				counted.add(entry);
				if (entry.local() && (best == null || entry.score() > best))
				{
					best = entry.score();
				}
			}
		}
		if (best == null)
		{
			return new AGResponseHandle<GetPlayerScoreResponse>(new GetPlayerScoreResponse(ErrorCode.NO_DATA, 0, 0));
		}
		int rank = 1;
		for (Entry entry : counted)
		{
			rank += !entry.local() && entry.score() > best ? 1 : 0;
		}
		return new AGResponseHandle<GetPlayerScoreResponse>(new GetPlayerScoreResponse(null, best, rank));
	}

	public void showLeaderboardsOverlay()
	{
		games.showOverlay(AmazonGamesFeature.Leaderboards);
	}
}
