// Stand-in for the RongCloud IM SDK's Message: who sent what to which conversation, and when.
package io.rong.imlib.model;

/**
 * Unlike the SDK's Message, this stub gives no getter for conversation type or sent time.
 */
public class Message {
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final String senderUserId;
    private final MessageContent content;
    private final long sentTime;

    public Message(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content, long sentTime) {
        this.conversationType = type;
        this.targetId = targetId;
        this.senderUserId = senderUserId;
        this.content = content;
        this.sentTime = sentTime;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public MessageContent getContent() {
        return content;
    }
}
