// Stand-in for the Amazon GameCircle SDK: the service client. initialize answers on the main looper, ready
// unless a test's own setNotReady call gave a reason. Each initialize starts a fresh in-memory
// service (achievements, leaderboards, profile, whispersync).
package com.amazon.ags.api;

import android.app.Application;
import android.os.Handler;

import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.overlay.PopUpLocation;
import com.amazon.ags.api.profiles.ProfilesClient;
import com.amazon.ags.api.whispersync.WhisperSyncClient;

import java.util.EnumSet;

public class AmazonGamesClient implements AmazonGames
{
	private static AmazonGamesClient instance;
	private static AmazonGamesStatus notReadyReason;

	private final EnumSet<AmazonGamesFeature> features;
	private boolean ready;
	private PopUpLocation popUpLocation;
	private String overlay;
	private final AchievementsClient achievements = new AchievementsClient(this);
	private final LeaderboardsClient leaderboards = new LeaderboardsClient(this);
	private final ProfilesClient profiles = new ProfilesClient(this);
	private final WhisperSyncClient whisperSync = new WhisperSyncClient(this);

	private AmazonGamesClient(EnumSet<AmazonGamesFeature> features)
	{
		this.features = EnumSet.copyOf(features);
	}

	/** For a test's own call: later initializes report not ready for this reason (null: ready). */
	public static void setNotReady(AmazonGamesStatus reason)
	{
		notReadyReason = reason;
	}

	public static AmazonGamesClient initialize(Application application, final AmazonGamesCallback callback, EnumSet<AmazonGamesFeature> features)
	{
		final AmazonGamesClient client = new AmazonGamesClient(features);
		final AmazonGamesStatus reason = notReadyReason;
		instance = client;
		new Handler(application.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				client.ready = reason == null;
				if (client.ready)
				{
					callback.onServiceReady();
				}
				else
				{
					callback.onServiceNotReady(reason);
				}
			}
		});
		return client;
	}

	public static AmazonGamesClient getInstance()
	{
		return instance;
	}

	/** Why a request for this feature (null: no feature needed) is refused now, or null. */
	public ErrorCode refusal(AmazonGamesFeature feature)
	{
		if (!ready)
		{
			return ErrorCode.SERVICE_NOT_READY;
		}
		return feature == null || features.contains(feature) ? null : ErrorCode.FEATURE_NOT_ENABLED;
	}

	/** As refusal(feature), and a request naming no item is an invalid argument. */
	public ErrorCode refusal(AmazonGamesFeature feature, String id)
	{
		ErrorCode error = refusal(feature);
		return error == null && (id == null || id.isEmpty()) ? ErrorCode.INVALID_ARGUMENT : error;
	}

	/** Shows an overlay when its feature may be used now. */
	public void showOverlay(AmazonGamesFeature feature)
	{
		if (refusal(feature) == null)
		{
			overlay = feature.name();
		}
	}

	/** The feature whose overlay was shown last, or null. */
	public String getOverlay()
	{
		return overlay;
	}

	@Override
	public AchievementsClient getAchievementsClient()
	{
		return achievements;
	}

	@Override
	public LeaderboardsClient getLeaderboardsClient()
	{
		return leaderboards;
	}

	@Override
	public ProfilesClient getProfilesClient()
	{
		return profiles;
	}

	public WhisperSyncClient getWhisperSyncClient()
	{
		return whisperSync;
	}

	@Override
	public void setPopUpLocation(PopUpLocation location)
	{
		popUpLocation = location;
	}

	public PopUpLocation getPopUpLocation()
	{
		return popUpLocation;
	}
}
