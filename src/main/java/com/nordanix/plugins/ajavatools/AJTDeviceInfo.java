package com.nordanix.plugins.ajavatools;

import java.util.Locale;

/**
 * The device's language and country, from the default locale.
 */
public class AJTDeviceInfo
{
	/**
	 * The language as iOS names it: the ISO 639 code (en, fr, ...), Chinese by script (zh-Hans,
	 * or zh-Hant for a traditional script or Taiwan, Hong Kong and Macau), and the current codes
	 * where Android keeps the old ones (iw, in, ji).
	 */
	public static String GetiOSCompatibleDeviceLanguage()
	{
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		if(language.equals("zh"))
		{
			String script = locale.getScript();
			String country = locale.getCountry();
			boolean traditional = script.equals("Hant") || (script.length() == 0 && (country.equals("TW") || country.equals("HK") || country.equals("MO")));
			return traditional ? "zh-Hant" : "zh-Hans";
		}
		if(language.equals("iw"))
		{
			return "he";
		}
		if(language.equals("in"))
		{
			return "id";
		}
		if(language.equals("ji"))
		{
			return "yi";
		}
		return language;
	}

	public static String GetDeviceCountry()
	{
		return Locale.getDefault().getCountry();
	}
}
