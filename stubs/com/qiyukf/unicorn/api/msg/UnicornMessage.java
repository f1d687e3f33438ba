package com.qiyukf.unicorn.api.msg;

/**
 * Stand-in for the Qiyu customer-service SDK: one chat message, from the user or from the
 * service. A product card has an attachment; a text message has none.
 */
public class UnicornMessage {

    private final boolean fromUser;
    private final String content;
    private final MsgAttachment attachment;
    private final long time;

    public UnicornMessage(boolean fromUser, String content, MsgAttachment attachment) {
        this.fromUser = fromUser;
        this.content = content;
        this.attachment = attachment;
        this.time = System.currentTimeMillis();
    }

    public boolean isFromUser() {
        return fromUser;
    }

    public String getContent() {
        return content;
    }

    public MsgAttachment getAttachment() {
        return attachment;
    }

    /**
     * When the message was sent, in milliseconds.
     */
    public long getTime() {
        return time;
    }
}
