package com.quarovik.ui.easeui.controller;

import android.content.Context;

import com.quarovik.ui.easeui.domain.EaseUser;

/**
 * Holds what the chat screens share: the application context and the provider that turns a chat
 * user name into the user's nickname and avatar.
 */
public class EaseUI {

    private static EaseUI instance;

    private Context appContext;
    private EaseUserProfileProvider userProvider;

    private EaseUI() {
    }

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    /**
     * Keeps the application context; calling it again is harmless.
     */
    public synchronized void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }

    /**
     * Gives the nickname and avatar of a chat user.
     */
    public interface EaseUserProfileProvider {
        /**
         * Returns null when nothing is known about username.
         */
        EaseUser getUser(String username);
    }
}
