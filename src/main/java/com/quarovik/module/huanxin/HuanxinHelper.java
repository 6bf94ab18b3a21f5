package com.quarovik.module.huanxin;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.quarovik.R;
import com.quarovik.ui.easeui.controller.EaseUI;
import com.quarovik.ui.easeui.domain.EaseUser;
import com.quarovik.util.Constants;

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

    /**
     * Also sets EaseUI's user profile provider here, at application start, because EaseUserUtils
     * reads the provider once when it is first used.
     */
    public void init(Context context) {
        appContext = context.getApplicationContext();
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                return getUserFromPreferences(username);
            }
        });
    }

    /**
     * Reads the nickname and avatar that ProfileActivityV2 stores in the hx preferences under keys
     * prefixed by the chat user name, e.g. "<hx>_nick_name". Null when neither is stored.
     */
    private EaseUser getUserFromPreferences(String username) {
        SharedPreferences prefs = appContext.getSharedPreferences(
                appContext.getResources().getString(R.string.qingvoice_hx_preference_key),
                Context.MODE_PRIVATE);
        String nick = prefs.getString(username + Constants.HX_USER_INFO_POSTFIX_NAME, null);
        String avatar = prefs.getString(username + Constants.HX_USER_INFO_POSTFIX_AVATAR, null);
        if (nick == null && avatar == null) {
            return null;
        }
        EaseUser user = new EaseUser();
        user.setNick(nick);
        user.setAvatar(avatar);
        return user;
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
