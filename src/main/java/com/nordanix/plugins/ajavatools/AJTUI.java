package com.nordanix.plugins.ajavatools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Alerts and the progress indicator, built on the UI thread of the current activity. One alert
 * shows at a time: a ShowAlert while another is up is dropped, until resetSingleAlert.
 */
public class AJTUI
{
	private static boolean alertShowing = false;

	/**
	 * The indeterminate progress indicator on screen, null when none is.
	 */
	static ProgressBar progress = null;

	/**
	 * Shows an alert with up to three buttons; an empty (or null) label means no button. Its
	 * dismissal reports the tag and the index of the button pressed (0, 1, 2 in label order) to
	 * AJavaToolsCallbacks.onAlertDismissed.
	 */
	public static void ShowAlert(final String tag, String title, String message, String button1, String button2, String button3)
	{
		DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				resetSingleAlert();
				int result = (which == DialogInterface.BUTTON_POSITIVE) ? 0 : ((which == DialogInterface.BUTTON_NEGATIVE) ? 1 : 2);
				AJavaTools.Log("alert " + tag + " dismissed: " + result);
				AJavaTools.getCallbacks().onAlertDismissed(tag, result);
			}
		};
		ShowAlert(tag, title, message, button1, button2, button3, clickListener, null);
	}

	/**
	 * Shows an alert whose buttons (positive, negative, neutral in label order) go to
	 * clickListener; an empty (or null) label means no button. The alert can be cancelled only
	 * when cancelListener is given. The listeners must call resetSingleAlert once the alert is
	 * gone.
	 */
	public static void ShowAlert(final String tag, final String title, final String message, final String button1, final String button2, final String button3, final DialogInterface.OnClickListener clickListener, final DialogInterface.OnCancelListener cancelListener)
	{
		AJavaTools.Log("ShowAlert( " + tag + ", " + title + ", " + message + ", " + button1 + ", " + button2 + ", " + button3 + " )");
		final Activity activity = AJavaTools.getPlatformEnvironment().getCurrentActivity();
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				if(alertShowing)
				{
					AJavaTools.Log("ShowAlert: another alert is showing, " + tag + " dropped");
					return;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(title);
				builder.setMessage(message);
				if(button1 != null && button1.length() > 0)
				{
					builder.setPositiveButton(button1, clickListener);
				}
				if(button2 != null && button2.length() > 0)
				{
					builder.setNegativeButton(button2, clickListener);
				}
				if(button3 != null && button3.length() > 0)
				{
					builder.setNeutralButton(button3, clickListener);
				}
				builder.setCancelable(cancelListener != null);
				builder.setOnCancelListener(cancelListener);
				builder.show();
				alertShowing = true;
			}
		});
	}

	public static void resetSingleAlert()
	{
		alertShowing = false;
	}

	/**
	 * Shows an indeterminate progress indicator of size dp by size dp in the middle of the
	 * screen, unless one is already showing.
	 */
	public static void StartIndeterminateProgress(final int size)
	{
		final Activity activity = AJavaTools.getPlatformEnvironment().getCurrentActivity();
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				if(progress != null)
				{
					return;
				}
				int pixels = (int)(size * activity.getResources().getDisplayMetrics().density);
				progress = new ProgressBar(activity);
				progress.setIndeterminate(true);
				activity.addContentView(progress, new FrameLayout.LayoutParams(pixels, pixels, Gravity.CENTER));
			}
		});
	}

	public static void StopIndeterminateProgress()
	{
		Activity activity = AJavaTools.getPlatformEnvironment().getCurrentActivity();
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				if(progress != null)
				{
					((ViewGroup)progress.getParent()).removeView(progress);
					progress = null;
				}
			}
		});
	}
}
