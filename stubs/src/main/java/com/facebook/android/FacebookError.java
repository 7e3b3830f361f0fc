// Stand-in for the Facebook SDK: the error a Facebook.DialogListener receives from the service.
package com.facebook.android;

public class FacebookError extends RuntimeException
{
	public FacebookError(String message)
	{
		super(message);
	}
}
