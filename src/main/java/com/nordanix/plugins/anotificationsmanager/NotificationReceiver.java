package com.nordanix.plugins.anotificationsmanager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.nordanix.stardomng.R;

/**
 * Receives the alarms ANotificationManager sets (extras time, message, url, source) and shows the
 * message as a notification titled with the app's name; touching it opens the game. The
 * repeating "s3check" alarm is the check of the notification server, which is not part of this
 * game, so it shows nothing.
 */
public class NotificationReceiver extends BroadcastReceiver
{
    public static final String CHANNEL_ID = "anm";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String message = intent.getStringExtra("message");
        if(message == null || message.equals("s3check"))
        {
            return;
        }
        long time = intent.getLongExtra("time", System.currentTimeMillis());
        String appName = context.getString(R.string.app_name);
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent content = PendingIntent.getActivity(context, (int)time, launch, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder builder;
        // From Android 8 on a notification must name a channel.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        }
        else
        {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.app_icon)
            .setContentTitle(appName)
            .setContentText(message)
            .setTicker(message)
            .setWhen(time)
            .setAutoCancel(true)
            .setContentIntent(content);
        // The alarm's request code, so each scheduled notification shows on its own.
        manager.notify((int)time, builder.build());
    }
}
