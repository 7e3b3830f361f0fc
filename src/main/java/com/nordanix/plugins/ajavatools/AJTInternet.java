package com.nordanix.plugins.ajavatools;

/**
 * Web addresses of the game.
 */
public class AJTInternet
{
	/**
	 * The portal's more-games page, with the game named by the last part of its package name
	 * (com.nordanix.stardomng gives src=stardomng).
	 */
	public static String getMoreGamesURL()
	{
		String packageName = AJTGameInfo.GetPackageName();
		return "http://portal.example/gcs/android/index.jsp?src=" + packageName.substring(packageName.lastIndexOf('.') + 1);
	}
}
