/*
 * Static helpers for an Android app: click throttling, fragment transactions, external-storage
 * folders and per-user database paths, small file writes, second-to-time conversions and a check
 * on a dot-separated device version. Each storage path is built from getSDPath, and the folder is
 * created on first request. The only mutable shared state is the static lastClickTime used by the
 * no-argument click guard and the isDebug switch that gates printLog. The fragment, keyboard and
 * delayed-click helpers touch views and fragment managers, so they belong on the main thread.
 */
package com.dramerio.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dramerio.cache.CacheManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import dramerio.tallanor.R;

public class Utils {

    /**
     * Gates printLog; when false every printLog call is silently dropped.
     */
    public static boolean isDebug = true;
    public static final String DIR = "/sdcard/dramerio/";
    public static final String RECORD_VIDEO_FORMAT = ".mp4";
    public static final String H_M_S = "HH:mm:ss";
    public static final String M_S = "mm:ss";

    /**
     * Time in milliseconds of the last click that isFastDoubleClick accepted; shared by every
     * caller in the process.
     */
    private static long lastClickTime;

    /**
     * 快速点击
     *
     * @return
     */
    public static boolean isFastDoubleClick() {
        // A click counts as fast when it comes within 500 ms of the last accepted one; rejected
        // clicks do not move lastClickTime, so accepted clicks at 1000, 1300 and 1600 give false,
        // true, false (1600 - 1000 = 600). A zero or negative gap, from the same millisecond or a
        // clock set back, is accepted.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 把fragment 分别隐藏和显示出来，添加到android.R.id.content
     *
     * @param fm   管理类
     * @param from 隐藏这个
     * @param to   显示这个
     */
    public static void hideAndAddFragment(FragmentManager fm, Fragment from, Fragment to) {
        // Uses the activity's root content view as the container, with no back stack name and no
        // animation.
        hideAndAddFragment(fm, from, to, android.R.id.content);
    }

    /**
     * 把fragment 分别隐藏和显示出来
     *
     * @param fm     管理类
     * @param from   隐藏这个
     * @param to     显示这个
     * @param canfor 解析文件id
     */
    public static void hideAndAddFragment(FragmentManager fm, Fragment from, Fragment to, int canfor) {
        hideAndAddFragment(fm, from, to, canfor, null);

    }

    /**
     * 把fragment 分别隐藏和显示出来
     *
     * @param fm     管理类
     * @param to     显示这个
     * @param canfor 解析文件id
     */
    public static void hideAndAddFragment(FragmentManager fm, Fragment from, Fragment to, int canfor, String val) {
        hideAndAddFragment(fm, from, to, canfor, val, false);
    }

    /**
     * 把fragment 分别隐藏和显示出来
     *
     * @param fm             管理类
     * @param to             显示这个
     * @param canfor         解析文件id
     * @param hasAminaiton   显示动画
     */
    public static void hideAndAddFragment(FragmentManager fm, Fragment from, Fragment to, int canfor, String val, boolean hasAminaiton) {
        // Any null argument makes the call a no-op rather than throwing.
        if (fm == null || from == null || to == null) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        if (hasAminaiton) {
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.alpha, R.anim.alpha, R.anim.slide_out_right);
        }
        // Nothing is committed when from is already hidden, so a second call while the first
        // target is shown does not stack another copy of to.
        if (!from.isHidden()) {
            ft.hide(from);
            ft.add(canfor, to);
            ft.addToBackStack(val);
            // commitAllowingStateLoss still commits after the activity has saved its state, at the
            // cost that this change may be lost when that state is restored.
            ft.commitAllowingStateLoss();
        }

    }

    /**
     * 替换fragment
     *
     * @param fm      管理类
     * @param to      显示这个
     * @param canfor  解析文件id
     */
    public static void replaceFragment(FragmentManager fm, Fragment to, int canfor) {
        replaceFragment(fm, to, canfor, null);
    }

    /**
     *替换fragment
     * @param fm 管理类
     * @param to 显示这个
     * @param canfor 解析文件id
     * @param tag 每个fragment的标记
     */
    public static void replaceFragment(FragmentManager fm, Fragment to, int canfor, String tag) {
        // Unlike hideAndAddFragment, fm is not null-checked and the slide animation is always
        // applied.
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_right, R.anim.alpha, R.anim.alpha, R.anim.slide_out_right);
        // A tag is attached only when non-empty, so the fragment can later be found with
        // findFragmentByTag; an empty tag is treated the same as null.
        if (!TextUtils.isEmpty(tag)) {
            ft.replace(canfor, to, tag);
        } else {
            ft.replace(canfor, to);
        }

        // Pushing the replace onto the back stack lets the back key restore the previous fragment
        // in that container.
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * 打印log
     *
     * @param tag
     * @param msg
     */
    public static void printLog(String tag, String msg) {
        if (isDebug) {
            // Null tag or message is dropped because Log.i does not take them.
            if (tag == null)
                return;
            if (msg == null)
                return;
            Log.i(tag, msg);
        }
    }

    /**
     * 检查是否存在sd
     *
     * @return
     */
    public static boolean isSdcardExit() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public static String getSDPath() {
        File sdDir = null;
        // 判断sd卡是否存在
        boolean sdCardExist = isSdcardExit();
        if (sdCardExist) {
            // 获取跟目录
            sdDir = Environment.getExternalStorageDirectory();
        }
        // Returns an empty string when storage is not mounted, so every path built from it becomes
        // rooted at the filesystem root, for example /dramerio/imgs.
        return sdDir == null ? "" : sdDir.toString();

    }


    //截图地址
    public static String getCaptureVideoPath() {
        // Same folder that saveBitmapToSdcard writes JPEG files into.
        File f = new File(getSDPath() + File.separator + "dramerio" + File.separator + "imgs" + File.separator);
        // mkdirs also creates the parent dramerio folder when it is missing.
        if (!f.exists())
            f.mkdirs();
        return f.getAbsolutePath();
    }

    /**
     * 位置截图存放的地址
     * @return
     */
    public static String getCaptureVideoPathV2() {
        File f = new File(getSDPath() + File.separator + "dramerio" + File.separator + "location" + File.separator);
        if (!f.exists())
            f.mkdirs();
        return f.getAbsolutePath();
    }


    //音频存储地址
    public static String getAudioSavePath() {
        File f = new File(getSDPath() + File.separator + "dramerio" + File.separator + "audio" + File.separator);
        if (!f.exists())
            f.mkdirs();
        return f.getAbsolutePath();
    }

    //视频存储地址
    public static String getVideoSavePath() {
        File f = new File(getSDPath() + File.separator + "dramerio" + File.separator + "video");
        if (!f.exists())
            f.mkdirs();
        return f.getAbsolutePath();
    }

    //获取log存储路径
    public static String getLogSavePath(Context ctx) {
        // Logs are split into one subfolder per project name taken from UIHelper.
        File f = new File(getSDPath() + File.separator + "dramerio" + File.separator + "log" + File.separator + UIHelper.getProjectName(ctx) + File.separator);
        if (!f.exists())
            f.mkdirs();
        return f.getAbsolutePath();
    }

    //sql存储path
    public static String getSqlDbSavePath(Context ctx) {
        // Unlike the other folders this one sits under the project name instead of the dramerio
        // folder.
        File f = new File(getSDPath() + File.separator + UIHelper.getProjectName(ctx) + File.separator + "jpush" + File.separator);
        if (!f.exists())
            f.mkdirs();

        return f.getAbsolutePath();
    }

    public final static String FORMAT_FULL = "yyyy-MM-dd-HH-mm-ss";


    public static String getAllMessageDbFileName(Context ctx) {
        // A new CacheManager is built on every call; the stored login user name prefixes the file,
        // and with no stored name the file is just _all_message.db, shared by any user not logged
        // in.
        CacheManager mCacheManager = new CacheManager(ctx);
        String stringValue = mCacheManager.getStringValue("loginUserName", "");
        String fileName = getSqlDbSavePath(ctx)
                + File.separator + stringValue + "_all_message.db";

        return fileName;
    }
    /**
     * Same path rule as getAllMessageDbFileName with the _move_message.db suffix.
     */
    public static String getMoveMessageDbFileName(Context ctx){
        CacheManager mCacheManager = new CacheManager(ctx);
        String stringValue = mCacheManager.getStringValue("loginUserName", "");
        String fileName = getSqlDbSavePath(ctx)
                + File.separator + stringValue + "_move_message.db";
        return fileName;
    }

    /**
     * Same path rule as getAllMessageDbFileName with the _other_message.db suffix.
     */
    public static String getOhtherMessageDbFileName(Context ctx){
        CacheManager mCacheManager = new CacheManager(ctx);
        String stringValue = mCacheManager.getStringValue("loginUserName", "");
        String fileName = getSqlDbSavePath(ctx)
                + File.separator + stringValue + "_other_message.db";

        return fileName;
    }

    public static String getTimeString() {
        // FORMAT_FULL joins fields with hyphens only, so the result can be used in a file name and
        // sorts in time order as plain text.
        SimpleDateFormat df = new SimpleDateFormat(FORMAT_FULL);
        Calendar calendar = Calendar.getInstance();
        return df.format(calendar.getTime());
    }

    /**
     * 点击后禁用view，2秒后恢复可点击
     *
     * @param view
     */
    public static void isFastDoubleClick(final View view) {
        // Disables the view for 2000 ms; new Handler() binds to the calling thread's Looper, so
        // this must run on a thread that has one, normally the main thread.
        view.setClickable(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);
            }
        }, 2000L);
    }

    public static void showIME(EditText et) {
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        // Focus is forced in both focus modes before showSoftInput, since the input method manager
        // only shows the keyboard for a view that has focus.
        et.requestFocusFromTouch();
        ((InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(et, 0);
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        try {
            for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
                // Each item is inflated fresh with no recycled view and measured with an
                // unspecified size, so its natural height is used.
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }
        } catch (Exception e) {
            // An exception stops the sum early, and the height of the items measured so far is
            // still applied below.
            e.printStackTrace();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of items: three items of 100 px with a 2 px divider
        // give 300 + 2 * 2 = 304; with no items the height becomes 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * 判断该包名对应的应用是否安装
     *
     * @param context
     * @param mpackagename 包名
     * @return
     */
    public static boolean isPackageAvailable(Context context, String mpackagename) {
        PackageManager packageManager = context.getPackageManager();
//		获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            // Linear scan over every installed package comparing names exactly; a null name
            // returns false.
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals(mpackagename)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 启动该包名对应的应用
     *
     * @param context
     * @param pakagename
     */
    public static void startToOtherAppByPackageName(Context context, String pakagename) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pakagename);
        // Nothing is started if the package is not installed or has no launchable activity.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * 写日志
     *
     * @param path
     */
    public static void writeLog(String path, String mTxt) {
        FileOutputStream fos = null;
        try {
            // The file name is appended straight onto path, so path must end with a separator; the
            // file is overwritten rather than appended to.
            fos = new FileOutputStream(path + "isOpenCloud.txt");
            // Bytes use the platform default charset; write and close failures are only printed,
            // never thrown to the caller.
            fos.write(mTxt.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * 写日志
     *
     * @param path
     * @param fileName
     * @param mTxt
     */
    public static void writeLog(String path, String fileName, String mTxt) {
        FileOutputStream fos = null;
        try {
            // Same overwrite and error handling as the two-argument writeLog, with the caller
            // choosing the file name.
            fos = new FileOutputStream(path + fileName);
            fos.write(mTxt.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 格式化时间
     *
     * @param format
     * @param timeStamp
     * @return
     */
    public static String getTimeString(String format, int timeStamp) {
        SimpleDateFormat df = new SimpleDateFormat(format);
        // The int is passed as a Number, which SimpleDateFormat treats as milliseconds since the
        // epoch, formatted in the default time zone.
        return df.format(timeStamp);
    }

    /**
     * 获取天数
     *
     * @param second 秒数
     * @return
     */
    public static int getDay(int second) {
        // Whole days only: 90000 seconds gives 1.
        return second / (24 * 60 * 60);
    }

    /**
     * 获取小时
     *
     * @param second 秒数
     * @return
     */
    public static int getHours(int second) {
        // Total hours, not wrapped at 24: 90000 seconds gives 25.
        return second / 3600;
    }

    /**
     * 获取分钟
     *
     * @param second 秒数
     * @return
     */
    public static int getMinutes(int second) {
        // Minutes left after whole hours: 3725 seconds gives 1 hour and (3725 - 3600) / 60 = 2.
        return (second - getHours(second) * 3600) / 60;
    }

    /**
     * 获取秒数
     *
     * @param second 秒数
     * @return
     */
    public static int getSecond(int second) {
        // 3725 seconds gives 5; together with getHours and getMinutes that reads 1:02:05.
        return second % 60;
    }

    /**
     * 该方法把服务器返回的utc的时间变换，并且装化成时分秒
     *
     * @param utc_time 服务器返回的utc时间
     * @return
     */
    public static String getHourAndMinute(int utc_time) {

        // The seconds become epoch milliseconds and are formatted in the device's default time
        // zone, so 3661 shows as 01:01:01 only on a device set to UTC.
        long millis = getUTCMillis(String.valueOf(utc_time));
        SimpleDateFormat sdf = new SimpleDateFormat(Utils.H_M_S);
        Date date = new Date(millis);
        return sdf.format(date);
    }

    /**
     * 把utc秒数转换成毫秒
     *
     * @param utc_time
     * @return
     */
    public static long getUTCMillis(String utc_time) {
        // Throws NumberFormatException on non-numeric text; the seconds value is widened to long
        // before multiplying so it cannot overflow int.
        return Long.parseLong(utc_time) * 1000L;
    }


    /**
     * 保存bitmap到sdcard
     *
     * @param bitmap    :bitmap
     * @param file_name ：文件名字
     * @return
     */
    public static boolean saveBitmapToSdcard(Bitmap bitmap, String file_name) {
        boolean result = false;
        // Null bitmap or empty name returns false before touching storage.
        if (bitmap == null || TextUtils.isEmpty(file_name))
            return result;
        Utils.printLog("hb", " \u622a\u56fe\u8ddf\u76ee\u5f55\uff1a" + getCaptureVideoPath());
        File dir = new File(getCaptureVideoPath());
        if (!dir.exists())
            dir.mkdir();
        String file_path = (dir.getAbsolutePath()
                + File.separator + file_name + ".JPEG");
        Utils.printLog("hb", " \u6587\u4ef6\u7edd\u5bf9\u8def\u5f84\uff1a" + file_path);
        File f = new File(file_path);
        // Any earlier file with the same name is removed so the new image replaces it.
        if (f.exists())
            f.delete();
        FileOutputStream fOut = null;
        try {
            f.createNewFile();
            fOut = new FileOutputStream(f);
            // JPEG at quality 50; result becomes true once compress is called, whatever compress
            // itself returns, and stays false only if an IOException is thrown.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
            result = true;
        } catch (IOException e) {
            try {
                if (fOut != null) {
                    fOut.flush();
                    fOut.close();
                }
            } catch (Exception e2) {
            }
        } finally {
            // The stream is flushed and closed here on every path; close errors are ignored.
            try {
                if (fOut != null) {
                    fOut.flush();
                    fOut.close();
                }
            } catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * 判断是否支持购买云存储服务
     *
     * @param deviceVersion
     * @return
     */
    public static boolean isSupportBuyCloudStorage(String deviceVersion) {

        boolean is_support = false;
        Utils.printLog("hb", "deviceVersion=" + deviceVersion);
        if (!TextUtils.isEmpty(deviceVersion)) {

            // Only the third dot-separated field is read; fewer than three fields throws
            // ArrayIndexOutOfBoundsException and a non-numeric one throws NumberFormatException.
            String[] deviceVersions = deviceVersion.split("\\.");
            int mTopK_year = Integer.parseInt(deviceVersions[2]);
            // The field is split into a high part (bits above the low eight) and a low part (value
            // minus high shifted back), compared as a pair.
            int moveRight_8_mTopK_year = mTopK_year >> 8;
            Utils.printLog("hb", "year=" + mTopK_year + " \u53f3\u79fb8\u4f4d>>" + moveRight_8_mTopK_year);

            // True when the high part exceeds 16, or equals 16 with a low part of at least 4: 4100
            // gives 16 and 4100 - 4096 = 4, so true, while 4099 gives 16 and 3, so false.
            if (moveRight_8_mTopK_year > 16)
                is_support = true;
            else if (moveRight_8_mTopK_year == 16 && (mTopK_year - (moveRight_8_mTopK_year << 8)) >= 4)
                is_support = true;

        }
        return is_support;
    }

}
