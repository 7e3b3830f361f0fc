// Stand-in for the Facebook SDK: the client BlammoRenderer creates. Sign-in and dialogs complete at once
// through the listener, with values computed from the app id, the permissions and the dialog's count.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.Arrays;

public class Facebook
{
	public interface DialogListener
	{
		void onComplete(Bundle values);
		void onFacebookError(FacebookError e);
		void onError(DialogError e);
		void onCancel();
	}

	private static String[] recipients = {};

	/** Test steering: the friends the user picks in request dialogs; none picked cancels the dialog. */
	public static void setRecipients(String... ids)
	{
		recipients = ids;
	}

	private final String mAppId;
	private String mAccessToken;
	private int mDialogs;

	public Facebook(String appId)
	{
		mAppId = appId;
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener)
	{
		mAccessToken = mAppId + "|" + String.join(",", permissions);
		Bundle values = new Bundle();
		values.putString("access_token", mAccessToken);
		values.putString("expires_in", Arrays.asList(permissions).contains("offline_access") ? "0" : "3600");
		listener.onComplete(values);
	}

	public void dialog(Context context, String action, Bundle parameters, DialogListener listener)
	{
		if (mAccessToken == null)
		{
			listener.onFacebookError(new FacebookError("no session for " + action));
			return;
		}
		if (recipients.length == 0)
		{
			listener.onCancel();
			return;
		}
		Bundle values = new Bundle();
		values.putString("request", mAppId + "_" + ++mDialogs);
		for (int i = 0; i < recipients.length; i++)
			values.putString("to[" + i + "]", recipients[i]);
		listener.onComplete(values);
	}

	public void logout(Context context)
	{
		mAccessToken = null;
	}
}
