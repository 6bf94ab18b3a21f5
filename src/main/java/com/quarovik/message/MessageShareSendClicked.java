/*
 * Pairs content text with a boolean array.
 */
package com.quarovik.message;

public class MessageShareSendClicked {

    /**
     * The smsIsActive array is stored in shareFlatForm by reference, so the sender's later writes
     * to it show through getShareFlatForm.
     */
    public MessageShareSendClicked(String content, boolean[] smsIsActive) {
        this.content = content;
        this.shareFlatForm = smsIsActive;
    }

    private String content;

    private boolean[] shareFlatForm;

    public String getContent() {
        return content;
    }

    public boolean[] getShareFlatForm() {
        return shareFlatForm;
    }
}
