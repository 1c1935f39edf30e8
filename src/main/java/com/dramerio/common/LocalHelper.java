/*
 * Reads the device's default locale into an app language ID, and rewrites a Resources
 * configuration to a chosen language, using the language strings and IDs in Constant.
 */
package com.dramerio.common;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LocalHelper {

	// 返回系统当前语言
	public static int getSystemLanguage() {
		int mLanguage = -1;
		String language = Locale.getDefault().getLanguage();
		String info = Locale.getDefault().toString();
		// Uses endsWith on the language code: zh gives 1, en gives 2, and anything else, such as
		// ja, leaves -1.
		if (language.endsWith(Constant.LANG_CHINA_STR))
			mLanguage = Constant.LANG_CHINA_ID;
		else if (language.endsWith(Constant.LANG_ENGLISH_STR))
			mLanguage = Constant.LANG_ENGLISH_ID;

		return mLanguage;
	}

	// 设置APP语言
	public static void changeAppLanguage(Resources resource, String lanstr) {
		Configuration config = resource.getConfiguration();
		DisplayMetrics dm = resource.getDisplayMetrics();
		// lanstr must be non-null, because equals is called on it directly.
		if (lanstr.equals(Constant.LANG_CHINA_CN_STR)
				|| lanstr.equals(Constant.LANG_CHINA_STR))
			config.locale = Locale.SIMPLIFIED_CHINESE; // 中文
		else if (lanstr.equals(Constant.LANG_ENGLISH_US_STR)
				|| lanstr.equals(Constant.LANG_ENGLISH_STR))
			config.locale = Locale.ENGLISH; // 英文
		else
			config.locale = Locale.getDefault();
		resource.updateConfiguration(config, dm);
	}
}
