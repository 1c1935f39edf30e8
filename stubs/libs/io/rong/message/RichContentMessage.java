// Stand-in for the RongCloud IM SDK's RichContentMessage: title, text and extra data.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class RichContentMessage extends MessageContent {
    private final String title;
    private final String content;
    private final String extra;

    public RichContentMessage(String title, String content, String extra) {
        this.title = title;
        this.content = content;
        this.extra = extra;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }
}
