package com.quarovik.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.quarovik.Screens.type;
import static com.quarovik.Screens.waitForToast;
import static org.robolectric.Shadows.shadowOf;


import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.easemob.chat.EMChatManager;
import com.quarovik.R;
import com.quarovik.Wait;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageLoginResult;
import com.quarovik.message.MessageNoticeCount;
import com.quarovik.message.MessageProfileInfo;
import com.quarovik.module.main.MainActivity;
import com.quarovik.module.profile.MyPageFragment;
import com.quarovik.util.QuarovikApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    public static class Receiver {
        public volatile MessageProfileInfo profile;
        public volatile MessageNoticeCount count;
        public volatile MessageLoginResult result;

        public void onEvent(MessageProfileInfo m) {
            profile = m;
        }

        public void onEvent(MessageNoticeCount m) {
            count = m;
        }

        public void onEvent(MessageLoginResult m) {
            result = m;
        }
    }

    private final Receiver receiver = new Receiver();

    private MainActivity main;
    private Intent login;

    /** Taps 我的 signed out, as a new user does, and fills the login screen that opens. */
    private LoginActivity signIn(String account, String password) {
        EventBus.getDefault().register(receiver);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_profile).performClick();
        login = shadowOf(main).getNextStartedActivityForResult().intent;
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        type(activity, R.id.login_user_name, account);
        type(activity, R.id.login_password, password);
        activity.findViewById(R.id.login_sign_in).performClick();
        return activity;
    }

    @Test
    public void passwordLoginStoresTheAccountAndLogsIntoChat() {
        final LoginActivity activity = signIn("13800000001", "demo1234");
        Wait.until("the login screen closes", new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Back on the start screen, which shows the user's own page.
        shadowOf(main).receiveResult(login, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        Fragment own = main.getSupportFragmentManager().getFragments().get(1);
        assertTrue(own instanceof MyPageFragment && own.isVisible());
        DaoHelper dao = DaoHelper.getInstance(activity);
        assertEquals(10001, dao.getUserId());
        assertEquals("ut-10001-seed", dao.getUserToken());
        assertTrue(dao.getAccessToken().startsWith("at-10001-"));
        assertNotEquals("at-10001-seed", dao.getAccessToken());
        assertEquals("hx10001", EMChatManager.getInstance().getCurrentUser());

        Wait.until("the profile, the counts and the level", new Callable<Boolean>() {
            public Boolean call() {
                return receiver.profile != null && receiver.count != null && QuarovikApplication.getLevel() == 4;
            }
        });
        assertEquals("小林", receiver.profile.getProfileInfo().getNick_name());
        assertEquals("MyPageFragment", receiver.profile.getType());
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldLeavesTheUserLoggedOut() {
        final LoginActivity activity = signIn("13800000001", "wrong");
        Wait.until("the failed result", new Callable<Boolean>() {
            public Boolean call() {
                return receiver.result != null;
            }
        });
        assertFalse(receiver.result.getResult());
        // The start screen below tells the user.
        waitForToast("账号或密码错误");
        assertFalse(activity.isFinishing());
        assertEquals(0, DaoHelper.getInstance(activity).getUserId());

        type(activity, R.id.login_password, "");
        activity.findViewById(R.id.login_sign_in).performClick();
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(DaoHelper.getInstance(activity).getUserToken());
    }
}
