/*
 * Pairs an achievement id with a progress percent, and only code in this package can construct
 * one.
 */
package com.nordanix.plugins;

public class AchievementPendingUpdate {
	public String  mAchievementID = "";
	public float   mProgressPercent = 0.0F;
	
    AchievementPendingUpdate(String achievementID, float progressPercent) {
		mAchievementID = achievementID;
		mProgressPercent = progressPercent;
    }
}
