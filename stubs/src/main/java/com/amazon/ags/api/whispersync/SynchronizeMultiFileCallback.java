// Stand-in for the Amazon GameCircle SDK: what a sync reports.
package com.amazon.ags.api.whispersync;

import com.amazon.ags.api.ErrorCode;

public interface SynchronizeMultiFileCallback
{
	void onAlreadySynchronized();

	void onConflictDeferral();

	void onGameUploadSuccess();

	void onSynchronizeFailure(ErrorCode errorCode);

	void onNewGameData();
}
