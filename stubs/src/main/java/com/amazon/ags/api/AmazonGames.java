// Stand-in for the Amazon GameCircle SDK: the client a game holds after initialize.
package com.amazon.ags.api;

import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.overlay.PopUpLocation;
import com.amazon.ags.api.profiles.ProfilesClient;

public interface AmazonGames
{
	AchievementsClient getAchievementsClient();

	LeaderboardsClient getLeaderboardsClient();

	ProfilesClient getProfilesClient();

	void setPopUpLocation(PopUpLocation location);
}
