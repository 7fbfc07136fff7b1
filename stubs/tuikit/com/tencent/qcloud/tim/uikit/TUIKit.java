// Stand-in for Tencent TUIKit (IM service): in-memory login and per-peer conversations, nothing sent off the device.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TUIKit {

    private static final String MODULE = "TUIKit";
    private static final int ERR_INVALID_USER = 1;
    private static final int ERR_NOT_LOGGED_IN = 2;

    private static Context appContext;
    private static String loginUser;
    /** The logged-in user's conversations by peer id, least recently active first. */
    private static final Map<String, ConversationInfo> conversations = new LinkedHashMap<>();

    public static void init(Context context, int appId, TUIKitConfigs kitConfigs) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** Succeeds for a non-empty user id; another user's login starts with no conversations. */
    public static synchronized void login(String userId, String userSig, IUIKitCallBack callBack) {
        if (TextUtils.isEmpty(userId)) {
            callBack.onError(MODULE, ERR_INVALID_USER, "empty user id");
            return;
        }
        if (!userId.equals(loginUser)) {
            conversations.clear();
        }
        loginUser = userId;
        callBack.onSuccess(null);
    }

    /** The conversation with this peer, made when first asked for; a non-null title replaces the old one. */
    public static synchronized ConversationInfo getConversation(String peerId, String title) {
        ConversationInfo conversation = conversations.get(peerId);
        if (conversation == null) {
            conversation = new ConversationInfo(peerId, title);
            conversations.put(peerId, conversation);
        } else if (title != null) {
            conversation.setTitle(title);
        }
        return conversation;
    }

    /** The conversations holding messages, most recently active first. */
    public static synchronized List<ConversationInfo> getConversations() {
        List<ConversationInfo> list = new ArrayList<>();
        for (ConversationInfo conversation : conversations.values()) {
            if (conversation.getLastMessage() != null) {
                list.add(conversation);
            }
        }
        Collections.reverse(list);
        return list;
    }

    /** Appends a text from the logged-in user to the peer's conversation; onSuccess gets the MessageInfo. */
    public static synchronized void sendMessage(String peerId, String text, IUIKitCallBack callBack) {
        if (loginUser == null) {
            callBack.onError(MODULE, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        ConversationInfo conversation = getConversation(peerId, null);
        MessageInfo message = new MessageInfo(text);
        conversation.add(message);
        conversations.remove(peerId);
        conversations.put(peerId, conversation);
        callBack.onSuccess(message);
    }
}
