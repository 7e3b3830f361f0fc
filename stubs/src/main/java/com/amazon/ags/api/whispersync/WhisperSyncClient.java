// Stand-in for the Amazon GameCircle SDK: whispersync in memory. The cloud holds the uploaded copies'
// descriptions; local data counts as changed until uploaded or replaced by unpacking. Cloud data
// newer than the local copy is new game data, or a conflict (settled by the request's strategy)
// when the local copy changed as well. A test's own putCloudData call stands for another device's
// upload.
package com.amazon.ags.api.whispersync;

import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.ErrorCode;
import com.amazon.ags.constants.whispersync.ConflictStrategy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WhisperSyncClient
{
	private final AmazonGamesClient games;
	private final List<String> cloud = new ArrayList<String>();
	/** How many cloud copies the local data includes. */
	private int base;
	private boolean localChanged = true;
	private boolean newData;

	public WhisperSyncClient(AmazonGamesClient games)
	{
		this.games = games;
	}

	/** For a test's own call: another device uploads a copy with this description. */
	public void putCloudData(String description)
	{
		cloud.add(description);
	}

	/** The description of the newest cloud copy, or null. */
	public String getCloudDescription()
	{
		return cloud.isEmpty() ? null : cloud.get(cloud.size() - 1);
	}

	public void synchronize(SynchronizeMultiFileRequest request)
	{
		SynchronizeMultiFileCallback callback = request.getCallback();
		ErrorCode error = games.refusal(AmazonGamesFeature.Whispersync);
		boolean cloudNewer = cloud.size() > base;
		ConflictStrategy strategy = cloudNewer && localChanged ? request.getConflictStrategy() : null;
		if (error != null)
		{
			callback.onSynchronizeFailure(error);
		}
		else if (cloudNewer && (!localChanged || strategy == ConflictStrategy.AUTO_RESOLVE_TO_CLOUD))
		{
			newData = true;
			callback.onNewGameData();
		}
		else if (strategy == ConflictStrategy.PLAYER_SELECT)
		{
			callback.onConflictDeferral();
		}
		else if (localChanged)
		{
			cloud.add(request.description);
			base = cloud.size();
			localChanged = false;
			callback.onGameUploadSuccess();
		}
		else
		{
			callback.onAlreadySynchronized();
		}
	}

	public void synchronizeProgress(SynchronizeMultiFileProgressRequest request)
	{
		localChanged = true;
		synchronize(request);
	}

	/** Reverting replaces the local data with the newest cloud copy. */
	public void requestRevert(RevertMultiFileCallback callback)
	{
		ErrorCode error = games.refusal(AmazonGamesFeature.Whispersync);
		if (error == null && cloud.isEmpty())
		{
			error = ErrorCode.NO_DATA;
		}
		if (error != null)
		{
			callback.onRevertFailure(error);
			return;
		}
		newData = true;
		callback.onRevertedGameData();
	}

	public void unpackNewMultiFileGameData() throws IOException
	{
		if (!newData)
		{
			throw new IOException("no new game data to unpack");
		}
		newData = false;
		base = cloud.size();
		localChanged = false;
	}
}
