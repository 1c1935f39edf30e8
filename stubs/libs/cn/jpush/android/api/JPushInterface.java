// Stand-in for the JPush SDK's JPushInterface: no push service; keeps the started/stopped state in memory.
package cn.jpush.android.api;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class JPushInterface {
    private static boolean inited;
    private static boolean stopped;

    public static synchronized void init(Context context) {
        inited = true;
    }

    public static synchronized void stopPush(Context context) {
        stopped = true;
    }

    public static synchronized void resumePush(Context context) {
        stopped = false;
    }

    /** Stopped until init, and after stopPush until resumePush. */
    public static synchronized boolean isPushStopped(Context context) {
        return stopped || !inited;
    }

    /** Derived from the device's id and the app's package, so it stays the same on one device. */
    public static String getRegistrationID(Context context) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String id = UUID.nameUUIDFromBytes((device + "/" + context.getPackageName()).getBytes()).toString();
        return id.replace("-", "").substring(0, 19);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
