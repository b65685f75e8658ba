/*
 * Reads and writes one private preferences file named gx_settings, shared by every instance, so
 * one instance's writes are seen by the next. Missing keys fall back to ConfigureParameter
 * defaults or fixed numbers.
 */
package com.milerix;

import android.content.Context;
import android.content.SharedPreferences;

import com.telnotra.ConfigureParameter;
import com.language_util.StringsFollowLanguage;

import java.util.Arrays;
import java.util.Locale;

/**
 * The app's saved settings: its language, which hand holds the throttle, and the trims of
 * gx_Rudder.
 */
public class gx_PreferenServer
{
	private SharedPreferences preferences;

	public gx_PreferenServer(Context context)
	{
		preferences = context.getSharedPreferences("gx_settings", Context.MODE_PRIVATE);
	}

	/**
	 * A ConfigureUtil LANGUAGE_ code. Without the multi-language switch it is always
	 * DEFAULT_LANGUAGE; with it, the system's language where it follows the system and the app
	 * supports it, else the saved one.
	 */
	public int getLanguageSwitch()
	{
		if (!ConfigureParameter.IS_MULTI_LANGUAGE_SWITCH)
		{
			return ConfigureParameter.DEFAULT_LANGUAGE;
		}
		if (ConfigureParameter.languageFollowSystem)
		{
			// The system language is looked up in LANGUAGES, whose index is the code, so French
			// gives 2. An unlisted language gives -1, which is returned only if the support list
			// holds -1; otherwise the result is DEFAULT_LANGUAGE.
			int system = Arrays.asList(StringsFollowLanguage.LANGUAGES).indexOf(Locale.getDefault().getLanguage());
			return ConfigureParameter.SupportLanguageConfigureList.contains(system) ? system
					: ConfigureParameter.DEFAULT_LANGUAGE;
		}
		return preferences.getInt("language", ConfigureParameter.DEFAULT_LANGUAGE);
	}

	/**
	 * 0 puts the throttle stick on the left.
	 */
	public int Get_Hand_Flag()
	{
		// With no saved value, right-hand mode defaults the flag to 1.
		return preferences.getInt("hand_flag", ConfigureParameter.isRightHandMode ? 1 : 0);
	}

	/**
	 * [save flag, manual flag, v_index, cur_index, mw_index]: trims are saved while the save flag
	 * is odd, and start at their centre, 48.
	 */
	public int[] Get_Data()
	{
		// The default save flag of 1 is odd, so trims are kept from the first run.
		return new int[] {preferences.getInt("save_flag", 1), preferences.getInt("manual_flag", 0),
				preferences.getInt("v_index", 48), preferences.getInt("cur_index", 48),
				preferences.getInt("mw_index", 48)};
	}

	public void Save_Data(int saveFlag, int manualFlag, int vIndex, int curIndex, int mwIndex)
	{
		// commit writes synchronously on the calling thread, and its success result is ignored.
		preferences.edit().putInt("save_flag", saveFlag).putInt("manual_flag", manualFlag)
				.putInt("v_index", vIndex).putInt("cur_index", curIndex).putInt("mw_index", mwIndex)
				.commit();
	}
}
