// Stand-in for the Amazon GameCircle SDK: an achievement as the service holds it; it is hidden until it has
// progress and unlocked at 100 percent.
package com.amazon.ags.api.achievements;

public class Achievement
{
	private final String id;
	private final float progress;

	Achievement(String id, float progress)
	{
		this.id = id;
		this.progress = progress;
	}

	public String getTitle()
	{
		return id;
	}

	public float getProgress()
	{
		return progress;
	}

	public boolean isHidden()
	{
		return progress == 0f;
	}

	public boolean isUnlocked()
	{
		return progress >= 100f;
	}
}
