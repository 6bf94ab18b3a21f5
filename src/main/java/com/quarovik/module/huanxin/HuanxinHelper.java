package com.quarovik.module.huanxin;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * The app's one entry to the chat service: QuarovikApplication starts it, LoginActivity logs in
 * with the chat account that the login reply names, and SettingActivity logs out.
 */
public class HuanxinHelper {

    private static HuanxinHelper instance;
    private Context appContext;

    public static synchronized HuanxinHelper getInstance() {
        if (instance == null) {
            instance = new HuanxinHelper();
        }
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public void login(String userName, String password, EMCallBack callBack) {
        EMChatManager.getInstance().login(userName, password, callBack);
    }

    /**
     * unbindDeviceToken: whether the device stops receiving pushes for this account; the chat
     * service kept in this process has no pushes, so it only ends the session.
     */
    public void logout(boolean unbindDeviceToken, EMCallBack callBack) {
        EMChatManager.getInstance().logout(callBack);
    }
}
