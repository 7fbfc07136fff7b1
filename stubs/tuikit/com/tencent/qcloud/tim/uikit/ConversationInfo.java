// Stand-in for a Tencent TUIKit conversation: the chat with one peer and its messages.
package com.tencent.qcloud.tim.uikit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConversationInfo {

    private final String peerId;
    private String title;
    private final List<MessageInfo> messages = new ArrayList<>();

    public ConversationInfo(String peerId, String title) {
        this.peerId = peerId;
        this.title = title;
    }

    public String getPeerId() {
        return peerId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<MessageInfo> getMessages() {
        return Collections.unmodifiableList(messages);
    }

    public MessageInfo getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    void add(MessageInfo message) {
        messages.add(message);
    }
}
