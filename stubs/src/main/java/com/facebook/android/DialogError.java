// Stand-in for the Facebook SDK: the error a Facebook.DialogListener receives when a dialog fails.
package com.facebook.android;

public class DialogError extends Throwable
{
	public DialogError(String message)
	{
		super(message);
	}
}
