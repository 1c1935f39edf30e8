package com.dramerio.push.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Helpers of the push-message screens: log, toasts, text checks, SD card, pictures.
 */
public class HUtil {
    private static final String TAG = "upush";
    /** The wait dialog of a running request, if a screen shows one. */
    private static ProgressDialog progressDialog;

    private final Context mContext;

    public HUtil(Context context) {
        mContext = context;
    }

    public void showLongToast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
    }

    public static void log(String text) {
        if (HConfig.isLog) {
            Log.d(TAG, text);
        }
    }

    public static void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /** True for null, empty or blank text. */
    public static boolean isCheckStrEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** 0 a normal answer, 1 none, 2 the host failed ("socketHost"), 3 a read timeout ("socketTimeOut"). */
    public static int isCheckRequestResult(String result) {
        if (isCheckStrEmpty(result)) {
            return 1;
        } else if ("socketHost".equalsIgnoreCase(result)) {
            return 2;
        } else if ("socketTimeOut".equalsIgnoreCase(result)) {
            return 3;
        }
        return 0;
    }

    /** Whether the SD card is mounted for reading and writing. */
    public static boolean isSdcardRdWr() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Free space of the SD card in MB. */
    public static long getSdAvailableSize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes() / (1024 * 1024);
    }

    /** Makes the folders above the path; true when they exist. */
    public static boolean createPathFile(String path) {
        File parent = new File(path).getParentFile();
        return parent == null || parent.isDirectory() || parent.mkdirs();
    }

    /** The picture as Base64 PNG text, as the message store keeps it. */
    public static String convertIconToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /** The picture of such text, or null when the text holds none. */
    public static Bitmap convertStringToIcon(String text) {
        if (isCheckStrEmpty(text)) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(text, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Downloads the picture; null when it fails. */
    public static Bitmap getHttpBitmap(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30 * 1000);
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
                conn.disconnect();
            }
        } catch (Exception e) {
            log("getHttpBitmap " + e);
            return null;
        }
    }
}
