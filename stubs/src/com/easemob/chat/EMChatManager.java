// Stand-in for the Easemob chat SDK, which no registry serves: chat kept inside this process
// (no server). Login succeeds for any non-empty user name; sending a message stamps it with the
// current user and time, appends it to the conversation with its receiver and reports success.
// Every callback runs at once on the calling thread; a null callback is allowed.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {

    private static final EMChatManager instance = new EMChatManager();

    private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
    private String currentUser;

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return instance;
    }

    public void login(String user, String password, EMCallBack callback) {
        synchronized (this) {
            if (user == null || user.length() == 0) {
                if (callback != null) {
                    callback.onError(-1, "empty user name");
                }
                return;
            }
            currentUser = user;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Ends the session; the conversations belonged to it and are dropped. */
    public void logout(EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
            conversations.clear();
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    /** The conversation with peer, started empty the first time it is asked for. */
    public synchronized EMConversation getConversation(String peer) {
        EMConversation conversation = conversations.get(peer);
        if (conversation == null) {
            conversation = new EMConversation(peer);
            conversations.put(peer, conversation);
        }
        return conversation;
    }

    public void sendMessage(EMMessage message, EMCallBack callback) {
        synchronized (this) {
            message.setFrom(currentUser);
            message.setMsgTime(System.currentTimeMillis());
            getConversation(message.getTo()).addMessage(message);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
