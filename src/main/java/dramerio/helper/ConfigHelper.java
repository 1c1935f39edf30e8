package dramerio.helper;

import android.content.Context;

/**
 * Settings kept in a shared-preferences file.
 */
public class ConfigHelper
{
	/** The stored text, or "" when none. */
	public static String getSharePreStr(Context context, String file, String key)
	{
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
	}

	/** The stored number, or -1 when none. */
	public static int getSharePreInt(Context context, String file, String key)
	{
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, -1);
	}

	public static void putSharePre(Context context, String file, String key, String value)
	{
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static void putSharePre(Context context, String file, String key, int value)
	{
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}
}
