/*
 * Shows short toasts and ignores a null context or message. A call from any thread other than the
 * main one is posted to the main looper.
 */
package com.dramerio.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts. A call from a worker thread is handed to the main thread.
 */
public class ToastUtil {

    public static void shortToast(final Context context, final String message) {
        if (context == null || message == null) {
            return;
        }
        // Comparing with the main looper means a background thread that has its own Looper still
        // posts.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void shortToast(Context context, int resId) {
        if (context != null) {
            // The string is resolved on the caller's thread, then sent through the String
            // overload.
            shortToast(context, context.getString(resId));
        }
    }
}
