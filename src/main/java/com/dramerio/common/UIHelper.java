package com.dramerio.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.dramerio.entity.AppUpdateBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.InputStream;
import java.util.Properties;

import dramerio.tallanor.R;

/**
 * Helpers the screens share: the app's build configuration (res/raw/app_config.properties), the
 * language in use, versions, sizes, the keyboard and image caches.
 */
public class UIHelper {

    private static Properties appProperties;

    /**
     * The build configuration, read once and shared.
     */
    public static synchronized Properties getApp_loadProperties(Context context) {
        if (appProperties == null) {
            Properties props = new Properties();
            InputStream in = null;
            try {
                in = context.getResources().openRawResource(R.raw.app_config);
                props.load(in);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
            }
            appProperties = props;
        }
        return appProperties;
    }

    /** The value of key in the build configuration, "" when absent. */
    public static String getPropertyValueByKey(Context context, String key) {
        return getApp_loadProperties(context).getProperty(key, "").trim();
    }

    public static String getApp_oem_key(Context context) {
        return getPropertyValueByKey(context, Constant.OEM_KEY);
    }

    /** Whether this build offers the feature named by key ("true" or "1" in the configuration). */
    public static boolean getIsSupport(Context context, String key) {
        String value = getPropertyValueByKey(context, key);
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    /** Style of the login button; 1 is the default look. */
    public static int getAp_Selector(Context context) {
        return parseInt(getPropertyValueByKey(context, Constant.AP_SELECTOR), 1);
    }

    /** Group of the video square this app lists. */
    public static int getApp_square_group(Context context) {
        return parseInt(getPropertyValueByKey(context, Constant.SQUARE_GROUP), 1);
    }

    /** The terms page in the language in use. */
    public static String getApp_register_caluse(Context context) {
        return getPropertyValueByKey(context,
                isEnglish(context) ? Constant.REGISTER_CLAUSE_URL_ENG : Constant.REGISTER_CLAUSE_URL_CN);
    }

    private static int parseInt(String s, int defaultValue) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The brand this build is for: the last part of the package name ("tallanor"). */
    public static String getProjectName(Context context) {
        String pkg = context.getPackageName();
        return pkg.substring(pkg.lastIndexOf('.') + 1);
    }

    public static boolean isTallaNorApp(Context context) {
        return "tallanor".equals(getProjectName(context));
    }

    public static boolean isLgApp(Context context) {
        return "lg".equals(getProjectName(context));
    }

    /**
     * The language chosen in the settings ("language": 1 Chinese, 2 English); unset or automatic
     * follows the system, and any system language but Chinese counts as English.
     */
    public static boolean isEnglish(Context context) {
        int language = ConfigHelper.getSharePreInt(context, "tallanor", "language");
        if (language == Constant.LANG_CHINA_ID) {
            return false;
        }
        if (language == Constant.LANG_ENGLISH_ID) {
            return true;
        }
        return LocalHelper.getSystemLanguage() != Constant.LANG_CHINA_ID;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** versionName of the app, "" when unknown. */
    public static String getCurrentVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * True when the update server named a version newer than the one this app reported.
     */
    public static boolean isHasNewApp(AppUpdateBean bean) {
        return bean != null && bean.isSuccess && bean.resultVersion != null
                && compareVersion(bean.resultVersion, bean.version) > 0;
    }

    /** A newer version whose strategy ("1") forces the update. */
    public static boolean isHasNewAppAndMustUpdate(AppUpdateBean bean) {
        return isHasNewApp(bean) && "1".equals(bean.resultStrategy);
    }

    /** Compares dotted versions part by part as numbers ("1.10" > "1.9"). */
    private static int compareVersion(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = (b == null ? "" : b.trim()).split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? parseInt(pa[i].replaceAll("\\D", ""), 0) : 0;
            int y = i < pb.length ? parseInt(pb[i].replaceAll("\\D", ""), 0) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void ToastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void openKeybord(EditText editText, Context context) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void closeKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void closeKeybord(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    /** Placeholder for a device without a snapshot; the Chinese one carries text. */
    public static int getDefaultPicture(Context context) {
        return isEnglish(context) ? R.drawable.default_image : R.mipmap.main_zw1;
    }

    /**
     * Drops the cached copies of a local picture that was just rewritten (a new snapshot), so the
     * lists show the new one.
     */
    public static void clearMemory(String fileName) {
        ImageLoader loader = ImageLoader.getInstance();
        if (loader.isInited()) {
            String uri = "file://" + fileName;
            MemoryCacheUtils.removeFromCache(uri, loader.getMemoryCache());
            DiskCacheUtils.removeFromCache(uri, loader.getDiskCache());
        }
    }

    /** Drops the memory-cached copy of a drawable shown through the image loader. */
    public static void clearDrawbleMemory(int resId) {
        ImageLoader loader = ImageLoader.getInstance();
        if (loader.isInited()) {
            MemoryCacheUtils.removeFromCache("drawable://" + resId, loader.getMemoryCache());
        }
    }

    /** Plays a short sound (the shutter) unless the phone is silent or on vibrate. */
    public static void playRawResourceMusic(Context context, int resId) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null && am.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            return;
        }
        try {
            MediaPlayer player = MediaPlayer.create(context, resId);
            if (player == null) {
                return;
            }
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
