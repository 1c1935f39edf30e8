/*
 * Receives RongIMClient connection status changes, logs each of five known states, and forwards it
 * as an empty message to a Handler. The Handler is bound to the Looper of the thread that
 * constructed the listener. It drops any queued copies of the same code before acting. Only the
 * kicked-offline state produces work: the Handler posts a StatusBean with errorCode 120073 on the
 * app's EventBus default instance. Because the Handler uses the no-argument constructor, the
 * listener must be constructed on a thread that has a Looper.
 */
package com.dramerio.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.dramerio.entity.StatusBean;
import com.dramerio.eventbus.EventBus;

import io.rong.imlib.RongIMClient;

public class RyConnectionStatusListener implements RongIMClient.ConnectionStatusListener {
    /**
     * Local codes for the Handler's message what field; only their being distinct matters, not any
     * link to the enum's ordinals.
     */
    private final int CONNECTED = 1;
    private final int DISCONNECTED = 2;
    private final int CONNECTING = 3;
    private final int NETWORK_UNAVAILABLE = 4;
    private final int KICKED_OFFLINE_BY_OTHER_CLIENT = 5;
    Context context;

    public RyConnectionStatusListener(Context context) {
        this.context = context;
    }

    @Override
    public void onChanged(ConnectionStatus connectionStatus) {
        // Statuses outside these five cases are neither logged nor sent to the Handler.
        switch (connectionStatus) {
            case CONNECTED://连接成功。
                Log.i("lb", "连接成功");
                myHandle.sendEmptyMessage(CONNECTED);
                break;
            case DISCONNECTED://断开连接。
                Log.i("lb", "断开连接");
                myHandle.sendEmptyMessage(DISCONNECTED);
                break;
            case CONNECTING://连接中。
                Log.i("lb", "连接中");
                myHandle.sendEmptyMessage(CONNECTING);
                break;
            case NETWORK_UNAVAILABLE://网络不可用。
                Log.i("lb", "网络不可用");
                myHandle.sendEmptyMessage(NETWORK_UNAVAILABLE);
                break;
            case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录，本机会被踢掉线
                Log.i("lb", "用户账户在其他设备登录，本机会被踢掉线");
                myHandle.sendEmptyMessage(KICKED_OFFLINE_BY_OTHER_CLIENT);
                break;
        }
    }

    private void showToast(String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    private Handler myHandle = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Removes still-queued messages with the same code, so several identical statuses
            // queued together collapse into one.
            myHandle.removeMessages(msg.what);

            switch (msg.what) {
                case CONNECTED://连接成功。
                    break;
                case DISCONNECTED://断开连接。
                    break;
                case CONNECTING://连接中。
                    break;
                case NETWORK_UNAVAILABLE://网络不可用。
                    break;
                case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录，本机会被踢掉线
                    StatusBean statusBean = new StatusBean();
                    statusBean.errorCode = 120073;
                    EventBus.getDefault().post(statusBean);
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
