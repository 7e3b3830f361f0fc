// Stand-in for the Amazon GameCircle SDK: a sync request; conflicts go to the player unless a strategy
// is set.
package com.amazon.ags.api.whispersync;

import com.amazon.ags.constants.whispersync.ConflictStrategy;

public class SynchronizeMultiFileRequest
{
	private final SynchronizeMultiFileCallback callback;
	private ConflictStrategy conflictStrategy = ConflictStrategy.PLAYER_SELECT;
	String description;

	public SynchronizeMultiFileRequest(SynchronizeMultiFileCallback callback)
	{
		this.callback = callback;
	}

	public void setConflictStrategy(ConflictStrategy conflictStrategy)
	{
		this.conflictStrategy = conflictStrategy;
	}

	SynchronizeMultiFileCallback getCallback()
	{
		return callback;
	}

	ConflictStrategy getConflictStrategy()
	{
		return conflictStrategy;
	}
}
