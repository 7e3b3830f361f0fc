// Stand-in for the Amazon GameCircle SDK: the features a game asks for at initialize.
package com.amazon.ags.api;

public enum AmazonGamesFeature
{
	Whispersync, Achievements, Leaderboards
}
