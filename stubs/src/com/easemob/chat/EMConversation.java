// Stand-in for the Easemob chat SDK, which no registry serves: chat kept inside this process
// (no server). The messages exchanged with one peer, oldest first.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation() {
    }

    /** A copy of the messages, oldest first. */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    synchronized void addMessage(EMMessage message) {
        messages.add(message);
    }
}
