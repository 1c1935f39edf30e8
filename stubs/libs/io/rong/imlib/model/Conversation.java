// Stand-in for the RongCloud IM SDK's Conversation (its conversation types).
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {
    public enum ConversationType {
        PRIVATE, GROUP, CHATROOM;

        public String getName() {
            return name().toLowerCase(Locale.US);
        }
    }
}
