// Stand-in for the Amazon GameCircle SDK: achievements in memory, progress in percent per id (it never
// goes down; reset clears it).
package com.amazon.ags.api.achievements;

import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.api.RequestResponse;

import java.util.HashMap;
import java.util.Map;

public class AchievementsClient
{
	private final AmazonGamesClient games;
	private final Map<String, Float> progress = new HashMap<String, Float>();

	public AchievementsClient(AmazonGamesClient games)
	{
		this.games = games;
	}

	/**
	 * Progress is kept in this client's map and the answer is ready at once, unlike GameCircle,
	 * which sends the update to the Amazon service.
	 */
	public AGResponseHandle<UpdateProgressResponse> updateProgress(String id, float percent, Object... userData)
	{
		ErrorCode error = games.refusal(AmazonGamesFeature.Achievements, id);
		if (error == null && (percent < 0f || percent > 100f))
		{
			error = ErrorCode.INVALID_ARGUMENT;
		}
		if (error == null && percent > progressOf(id))
		{
			progress.put(id, percent);
		}
		return new AGResponseHandle<UpdateProgressResponse>(new UpdateProgressResponse(error));
	}

	private float progressOf(String id)
	{
		Float value = progress.get(id);
		return value == null ? 0f : value;
	}

	public AGResponseHandle<GetAchievementResponse> getAchievement(String id, Object... userData)
	{
		ErrorCode error = games.refusal(AmazonGamesFeature.Achievements, id);
		Achievement achievement = error == null ? new Achievement(id, progressOf(id)) : null;
		return new AGResponseHandle<GetAchievementResponse>(new GetAchievementResponse(error, achievement));
	}

	public AGResponseHandle<RequestResponse> resetAchievement(String id, Object... userData)
	{
		ErrorCode error = games.refusal(AmazonGamesFeature.Achievements, id);
		if (error == null)
		{
			progress.remove(id);
		}
		return new AGResponseHandle<RequestResponse>(new RequestResponse(error));
	}

	public AGResponseHandle<RequestResponse> resetAchievements(Object... userData)
	{
		ErrorCode error = games.refusal(AmazonGamesFeature.Achievements);
		if (error == null)
		{
			progress.clear();
		}
		return new AGResponseHandle<RequestResponse>(new RequestResponse(error));
	}

	public void showAchievementsOverlay()
	{
		games.showOverlay(AmazonGamesFeature.Achievements);
	}
}
