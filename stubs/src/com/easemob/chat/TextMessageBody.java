// Stand-in for the Easemob chat SDK, which no registry serves: chat kept inside this process
// (no server). The body of a text message.
package com.easemob.chat;

public class TextMessageBody extends MessageBody {

    private final String message;

    public TextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
