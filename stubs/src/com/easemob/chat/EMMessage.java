// Stand-in for the Easemob chat SDK, which no registry serves: chat kept inside this process
// (no server). A chat message: its sender, receiver and body.
package com.easemob.chat;

public class EMMessage {

    public enum Type {
        TXT
    }

    private String from;
    private String to;
    private MessageBody body;

    private EMMessage() {
    }

    /** A message to send; EMChatManager.sendMessage fills in the sender. */
    public static EMMessage createSendMessage(Type type) {
        return new EMMessage();
    }

    /** Sets the receiver. */
    public void setReceipt(String to) {
        this.to = to;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public MessageBody getBody() {
        return body;
    }

    void setFrom(String from) {
        this.from = from;
    }
}
