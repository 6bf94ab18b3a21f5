// Stand-in for the Easemob chat SDK, which no registry serves: chat kept inside this process
// (no server). Login succeeds for any non-empty user name and logout ends the session. Each user
// has a conversation with each peer: sending a message stamps it with the current user, appends it
// to the sender's conversation with the receiver and to the receiver's with the sender, and reports
// success. Every callback runs at once on the calling thread; a null callback is allowed.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {

    private static EMChatManager instance;

    /** Conversations by owner, then by peer. */
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
    private String currentUser;

    private EMChatManager() {
    }

    public static synchronized EMChatManager getInstance() {
        if (instance == null) {
            instance = new EMChatManager();
        }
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

    /** Ends the session; the conversations stay with their owners. */
    public void logout(EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The current user's conversation with peer, started empty the first time it is asked for. */
    public synchronized EMConversation getConversation(String peer) {
        return conversation(currentUser, peer);
    }

    private EMConversation conversation(String owner, String peer) {
        Map<String, EMConversation> owned = conversations.get(owner);
        if (owned == null) {
            owned = new HashMap<String, EMConversation>();
            conversations.put(owner, owned);
        }
        EMConversation conversation = owned.get(peer);
        if (conversation == null) {
            conversation = new EMConversation();
            owned.put(peer, conversation);
        }
        return conversation;
    }

    public void sendMessage(EMMessage message, EMCallBack callback) {
        synchronized (this) {
            message.setFrom(currentUser);
            conversation(currentUser, message.getTo()).addMessage(message);
            conversation(message.getTo(), currentUser).addMessage(message);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
