// Stand-in for the Easemob chat SDK, which no registry serves: chat kept inside this process
// (no server). A chat message: its type, sender, receiver, time and body.
package com.easemob.chat;

public class EMMessage {

    public enum Type {
        TXT
    }

    private final Type type;
    private String from;
    private String to;
    private long msgTime;
    private MessageBody body;

    private EMMessage(Type type) {
        this.type = type;
    }

    /** A message to send; EMChatManager.sendMessage fills in the sender and the time. */
    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type);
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

    public long getMsgTime() {
        return msgTime;
    }

    public Type getType() {
        return type;
    }

    public MessageBody getBody() {
        return body;
    }

    void setFrom(String from) {
        this.from = from;
    }

    void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }
}
