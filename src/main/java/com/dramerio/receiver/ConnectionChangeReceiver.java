/*
 * Tells a listener when the device comes back on a mobile or Wi‑Fi connection that differs from
 * the one seen last. The first connected broadcast only records the active network and clears
 * first. Each later connected broadcast checks the current mobile and Wi‑Fi info against the
 * stored one and calls connectionRegister if neither matches. Broadcasts where neither network is
 * connected leave all state untouched, so a drop and reconnect to the same network sends no
 * notification.
 */
package com.dramerio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.dramerio.common.Utils;

public class ConnectionChangeReceiver extends BroadcastReceiver {

    ConnectionChangeListener connectionChangeListener;
    /**
     * Stays true until a broadcast arrives with mobile or Wi‑Fi connected, so the first connection
     * after registration never triggers the listener.
     */
    public boolean first = true;
    /**
     * Active network from the last connected broadcast; it is the reference for the next
     * comparison.
     */
    NetworkInfo lastNetwork;
    @Override
    public void onReceive(Context context, Intent intent) {

        // Any other broadcast action routed to this receiver is ignored.
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
            return;

        try {

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm != null) {
                NetworkInfo info1 = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); // 3G
                NetworkInfo info2 = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI); // wifi

                // Only mobile and Wi‑Fi count; a broadcast with neither connected returns without
                // touching first or lastNetwork.
                if ((info1 != null && info1.isConnected()) || (info2 != null && info2.isConnected())) {
                    if (!first) {
                        // notify only when the connected network differs from the last one
                        if (!(lastNetwork != null && lastNetwork.isConnected() &&
                                (isTheLastNetWork(info1,lastNetwork) || isTheLastNetWork(info2,lastNetwork)))) {
                            Utils.printLog("hbb","网络改变---网络改变===");
                            if (connectionChangeListener != null)
                                connectionChangeListener.connectionRegister();
                        }
                    }
                    // Stored after every connected broadcast, whether or not the listener fired,
                    // so the next change is judged against this network.
                    lastNetwork = cm.getActiveNetworkInfo();
                    first = false;
                }

            }

        } catch (Exception e) {
            // A failure before the assignment above leaves first and lastNetwork as they were.
            e.printStackTrace();
        }
    }

    /**
     * A network matches only if both are connected and both extra-info strings are non-empty and
     * equal; an empty string on either side counts as different, so the listener fires.
     */
    public boolean isTheLastNetWork(NetworkInfo info,NetworkInfo lastNetwork){
        return info != null && lastNetwork != null &&
                info.isConnected()  && lastNetwork.isConnected() &&
                !TextUtils.isEmpty(info.getExtraInfo()) && !TextUtils.isEmpty(lastNetwork.getExtraInfo()) &&
                info.getExtraInfo().equals(lastNetwork.getExtraInfo());
    }

    public interface ConnectionChangeListener {

        /**
         * Called from onReceive when a connected network differs from the stored one.
         */
        void connectionRegister();

    }

    public void setConnectionChangeListener(
            ConnectionChangeListener connectionChangeListener) {
        this.connectionChangeListener = connectionChangeListener;
    }

}
