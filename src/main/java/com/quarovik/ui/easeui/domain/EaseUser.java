package com.quarovik.ui.easeui.domain;

/**
 * A chat user as the chat screens show it: nickname and avatar address.
 */
public class EaseUser {

    private String nick;
    private String avatar;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
