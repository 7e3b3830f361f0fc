// Stand-in for the Amazon GameCircle SDK: how a sync settles local changes against newer cloud data
// (PLAYER_SELECT, the default, defers to the player; AUTO_RESOLVE_TO_CLOUD takes the cloud copy;
// AUTO_RESOLVE_TO_IGNORE keeps and uploads the local copy).
package com.amazon.ags.constants.whispersync;

public enum ConflictStrategy
{
	AUTO_RESOLVE_TO_CLOUD, AUTO_RESOLVE_TO_IGNORE, PLAYER_SELECT
}
