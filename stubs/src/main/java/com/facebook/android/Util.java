// Stand-in for the Facebook SDK: its URL helper.
package com.facebook.android;

import android.os.Bundle;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.TreeSet;

public final class Util
{
	/** The bundle's string values as key=value pairs, URL-encoded, joined by '&', keys in order. */
	public static String encodeUrl(Bundle parameters)
	{
		StringBuilder sb = new StringBuilder();
		if (parameters == null)
			return "";
		for (String key : new TreeSet<>(parameters.keySet()))
		{
			if (sb.length() > 0)
				sb.append('&');
			sb.append(URLEncoder.encode(key, StandardCharsets.UTF_8)).append('=')
				.append(URLEncoder.encode(String.valueOf(parameters.getString(key)), StandardCharsets.UTF_8));
		}
		return sb.toString();
	}
}
