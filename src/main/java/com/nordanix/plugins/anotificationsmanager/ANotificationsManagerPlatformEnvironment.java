package com.nordanix.plugins.anotificationsmanager;

import android.app.Activity;

/**
 * Gives ANotificationManager the activity it schedules and clears from.
 */
public interface ANotificationsManagerPlatformEnvironment
{
    public Activity getCurrentActivity();
}
