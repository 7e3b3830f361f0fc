// Stand-in for the Amazon GameCircle SDK: the local player's best score and rank under a filter.
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.api.RequestResponse;

public class GetPlayerScoreResponse extends RequestResponse
{
	private final long score;
	private final int rank;

	GetPlayerScoreResponse(ErrorCode error, long score, int rank)
	{
		super(error);
		this.score = score;
		this.rank = rank;
	}

	public long getScoreValue()
	{
		return score;
	}

	public int getRank()
	{
		return rank;
	}
}
