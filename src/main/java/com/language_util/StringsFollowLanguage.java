/*
 * Keeps one static Resources object set to the chosen language, so getString returns text in that
 * language whatever the device locale.
 */
package com.language_util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.milerix.gx_PreferenServer;

import java.util.Locale;

/**
 * The app's strings in its language, gx_PreferenServer.getLanguageSwitch(). initLanguage must run
 * before getString.
 */
public class StringsFollowLanguage
{
	/**
	 * Locale of each language code, ConfigureUtil.LANGUAGE_CHINESE to LANGUAGE_SPANISH.
	 */
	public static final String[] LANGUAGES = {"zh", "en", "fr", "es"};

	private static Resources resources = null;

	public static void initLanguage(Context context)
	{
		int language = new gx_PreferenServer(context).getLanguageSwitch();
		Configuration configuration = new Configuration(context.getResources().getConfiguration());
		// The language code indexes LANGUAGES, so a code outside 0 to 3 throws
		// ArrayIndexOutOfBoundsException.
		configuration.setLocale(new Locale(LANGUAGES[language]));
		// A configuration context gives localised resources without changing the calling
		// activity's own configuration.
		resources = context.createConfigurationContext(configuration).getResources();
	}

	public static String getString(int id)
	{
		return resources.getString(id);
	}
}
