// Stand-in for the JPush SDK's JPushInterface: no push service; keeps the started/stopped state in memory
// and shows the pushes the web services' stand-in hands on to it as status-bar notifications.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.UUID;
import java.util.function.BiConsumer;

public class JPushInterface {
    /** System property under which the push service (the web stand-in) finds the delivery: (registration id, {title, text}). */
    public static final String DELIVERY = "cn.jpush.android.api.delivery";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    private static boolean inited;
    private static boolean stopped;
    private static int notifications;

    public static synchronized void init(Context context) {
        inited = true;
        final Context app = context.getApplicationContext();
        System.getProperties().put(DELIVERY, new BiConsumer<String, String[]>() {
            @Override
            public void accept(String registrationId, String[] message) {
                deliver(app, registrationId, message);
            }
        });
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

    /** A push for this phone is shown in the status bar and told to the app's receiver, unless push is stopped. */
    private static void deliver(final Context app, String registrationId, final String[] message) {
        if (isPushStopped(app) || !registrationId.equals(getRegistrationID(app))) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
                nm.createNotificationChannel(new NotificationChannel("jpush", "Push", NotificationManager.IMPORTANCE_DEFAULT));
                nm.notify(++notifications, new Notification.Builder(app, "jpush").setSmallIcon(android.R.drawable.stat_notify_chat)
                        .setContentTitle(message[0]).setContentText(message[1]).setAutoCancel(true).build());
                app.sendBroadcast(new Intent(ACTION_NOTIFICATION_RECEIVED).addCategory(app.getPackageName()).setPackage(app.getPackageName()));
            }
        });
    }
}
