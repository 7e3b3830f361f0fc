// Stand-in for the Amazon GameCircle SDK: a sync request after the game saved progress, with a
// description of that progress.
package com.amazon.ags.api.whispersync;

public class SynchronizeMultiFileProgressRequest extends SynchronizeMultiFileRequest
{
	public SynchronizeMultiFileProgressRequest(SynchronizeMultiFileCallback callback)
	{
		super(callback);
	}

	public void setDescription(String description)
	{
		this.description = description;
	}
}
