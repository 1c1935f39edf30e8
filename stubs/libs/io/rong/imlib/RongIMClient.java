// Stand-in for the RongCloud IM SDK's RongIMClient: no cloud; any non-empty token connects, and sent
// messages are kept in memory per conversation.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {
    private static final Map<String, List<Message>> MESSAGES = new HashMap<String, List<Message>>();
    private static RongIMClient instance;
    private final String userId;
    private ConnectionStatusListener statusListener;

    public enum ErrorCode {
        UNKNOWN, RC_CONN_ID_REJECT
    }

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, DISCONNECTED, CONNECTING, NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT
        }

        void onChanged(ConnectionStatus status);
    }

    private RongIMClient(String userId) {
        this.userId = userId;
    }

    /** Answers on the main thread; the user id is the token's part before its first dot (else derived from it). */
    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        // No server checks the token here, so every non-empty token connects, unlike the SDK,
        // which can reject it as incorrect.
        final RongIMClient client = token == null || token.length() == 0 ? null
                : new RongIMClient(token.indexOf('.') > 0 ? token.substring(0, token.indexOf('.'))
                        : "u" + UUID.nameUUIDFromBytes(token.getBytes()).toString().substring(0, 8));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (client == null) {
                    callback.onTokenIncorrect();
                    return;
                }
                synchronized (RongIMClient.class) {
                    instance = client;
                }
                callback.onSuccess(client.userId);
            }
        });
        return client;
    }

    public static synchronized RongIMClient getInstance() {
        return instance;
    }

    public String getCurrentUserId() {
        return userId;
    }

    public void setConnectionStatusListener(ConnectionStatusListener listener) {
        // This stub stores the listener but never calls it, unlike the SDK, which reports
        // connection changes through it.
        statusListener = listener;
    }

    /**
     * This returns at once with no network step, unlike the SDK's send, which delivers through its
     * server.
     */
    public Message sendMessage(Conversation.ConversationType type, String targetId, MessageContent content) {
        Message message = new Message(type, targetId, userId, content, System.currentTimeMillis());
        synchronized (MESSAGES) {
            List<Message> list = MESSAGES.get(type + "/" + targetId);
            if (list == null) {
                list = new ArrayList<Message>();
                MESSAGES.put(type + "/" + targetId, list);
            }
            list.add(message);
        }
        return message;
    }

    public List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        synchronized (MESSAGES) {
            List<Message> list = MESSAGES.get(type + "/" + targetId);
            return list == null ? new ArrayList<Message>() : new ArrayList<Message>(list);
        }
    }
}
