// Stand-in for a Tencent TUIKit chat message: one text sent in a conversation.
package com.tencent.qcloud.tim.uikit;

public class MessageInfo {

    private final String fromUser;
    private final String text;
    private final long time;

    public MessageInfo(String fromUser, String text, long time) {
        this.fromUser = fromUser;
        this.text = text;
        this.time = time;
    }

    public String getFromUser() {
        return fromUser;
    }

    public String getText() {
        return text;
    }

    public long getTime() {
        return time;
    }
}
