// Stand-in for a Tencent TUIKit chat message: one text sent in a conversation.
package com.tencent.qcloud.tim.uikit;

public class MessageInfo {

    private final String text;

    public MessageInfo(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
