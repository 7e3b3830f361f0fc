// Stand-in for the Amazon GameCircle SDK: what a revert request reports.
package com.amazon.ags.api.whispersync;

import com.amazon.ags.api.ErrorCode;

public interface RevertMultiFileCallback
{
	void onPlayerCancelled();

	void onRevertFailure(ErrorCode error);

	void onRevertedGameData();
}
