package com.dramerio.common;

import android.content.Context;

/**
 * Settings kept in named SharedPreferences files, e.g. ("tallanor", "language").
 */
public class ConfigHelper {

    /**
     * Returns -1 when the key was never stored, so callers can tell "unset" from a stored 0.
     */
    public static int getSharePreInt(Context context, String name, String key) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getInt(key, -1);
    }

    public static void putSharePre(Context context, String name, String key, int value) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }
}
