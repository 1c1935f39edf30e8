/*
 * Static helpers for the app's language and message settings, the API level check, foreground
 * detection and app restart. isZh reads the stored "language" value from the "tallanor"
 * preferences and falls back to the system locale. Calling it also sets HttpClient.isEnglish to
 * the opposite of its result. changeAppLanguage rewrites the locale of the given Resources.
 */
package dramerio.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;

import java.util.List;
import java.util.Locale;

import dramerio.api.client.http.HttpClient;

public class LocalHelper {
    /**
     * Maps the default locale's language code to 1 when it ends in "zh" and to 2 when it ends in
     * "en"; for example "zh" gives 1 and "fr" gives -1.
     */
    public static int getSystemLanguage() {
        int lang = -1;
        String language = java.util.Locale.getDefault().getLanguage();
        String countryRegion = java.util.Locale.getDefault().toString();

        if (language.endsWith("zh")) {
            // 中文简体、中文汉字，检测到中文，给出中文提示
            lang = 1;
        } else if (language.endsWith("en")) {
            // 英文地区，给出英文提示语
            lang = 2;
        }
        return lang;
    }

    public static boolean isZh(Context context) {
        // A stored value of 0 or less means no choice was saved, so the system language decides; 1
        // means Chinese, and any other positive value means English.
        int lauguage = ConfigHelper.getSharePreInt(context, "tallanor", "language");
        boolean isZh = true;


        if (lauguage <= 0) {
            String language = java.util.Locale.getDefault().getLanguage();
            if (language.endsWith("zh")) {
                HttpClient.isEnglish = false;
            } else {
                HttpClient.isEnglish = true;
                isZh = false;
            }

        } else {
            if (lauguage == 1) {
                HttpClient.isEnglish = false;
            } else {
                HttpClient.isEnglish = true;
                isZh = false;
            }
        }

        return isZh;
    }

    public static boolean isOpen(Context context) {
        int message = ConfigHelper.getSharePreInt(context, "tallanor", "message");
        // Any negative value, and 1, count as enabled; 0 and values above 1 count as disabled.
        return message < 0 || message == 1;
    }

    /**
     * 设置Android默认语言
     */
    public static void changeAppLanguage(android.content.res.Resources resources, String lanstr) {
        android.content.res.Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // For example, "zh_CN" and "zh" both select simplified Chinese, while an unrecognised tag
        // such as "fr" falls back to the default locale.
        if (lanstr.equals("zh_CN") || lanstr.equals("zh")) {
            config.locale = java.util.Locale.SIMPLIFIED_CHINESE;
        } else if (lanstr.equals("en_US") || lanstr.equals("en")) {
            config.locale = java.util.Locale.ENGLISH;
        } else if (lanstr.equals("ja")) {
            config.locale = new Locale("ja");
        } else {
            config.locale = java.util.Locale.getDefault();
        }
        resources.updateConfiguration(config, dm);
    }

    public static void changeAppMessage(android.content.res.Resources resources, String lanstr) {
        android.content.res.Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Reapplies the current configuration and display metrics without changing them; lanstr
        // does not affect the result.
        resources.updateConfiguration(config, dm);

    }

    /**
     * android api 判断API版本
     *
     * @param VersionCode
     * @return boolean
     */
    public static boolean isMethodsCompat(int VersionCode) {
        int currentVersion = android.os.Build.VERSION.SDK_INT;
        // For example, VersionCode 21 on a device at SDK 23 returns true.
        return currentVersion >= VersionCode;
    }

    /**
     * 判断程序是否在前台
     *
     * @param cont
     */
    public static boolean isAppOnForeground(Context cont) {
        ActivityManager activityManager = (ActivityManager) cont.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = cont.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        boolean isForeground = false;
        // With no process list, the app is reported as not in the foreground.
        if (appProcesses == null) {
            return isForeground;
        } else {

            // Every entry is checked; any process whose name equals the package name and whose
            // importance is foreground makes the result true.
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(packageName)
                        && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isForeground = true;
                }
            }
        }
        return isForeground;
    }

    /**
     * activity重启
     *
     * @param activity 当前Activity
     */
    public static void restartApp(Activity activity) {
        Intent intent = activity.getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
        // CLEAR_TOP closes the activities above an existing instance of the launch activity
        // instead of stacking a new one on top of them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
