package com.quarovik.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.quarovik.Screens.type;
import static org.robolectric.Shadows.shadowOf;


import com.quarovik.R;
import com.quarovik.Wait;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageLoginResult;
import com.quarovik.message.MessageNetworkToast;
import com.quarovik.message.MessageNoticeCount;
import com.quarovik.message.MessageProfileInfo;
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
        public volatile String toast;

        public void onEvent(MessageProfileInfo m) {
            profile = m;
        }

        public void onEvent(MessageNoticeCount m) {
            count = m;
        }

        public void onEvent(MessageLoginResult m) {
            result = m;
        }

        public void onEvent(MessageNetworkToast m) {
            toast = m.getToast();
        }
    }

    private final Receiver receiver = new Receiver();

    private LoginActivity signIn(String account, String password) {
        EventBus.getDefault().register(receiver);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.login_user_name, account);
        type(activity, R.id.login_password, password);
        activity.findViewById(R.id.login_sign_in).performClick();
        return activity;
    }

    @Test
    public void passwordLoginStoresTheAccountAndLoadsTheProfile() {
        final LoginActivity activity = signIn("13800000001", "demo1234");
        Wait.until("the login screen closes", new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(321, shadowOf(activity).getResultCode());
        DaoHelper dao = DaoHelper.getInstance(activity);
        assertEquals(10001, dao.getUserId());
        assertEquals("ut-10001-seed", dao.getUserToken());
        assertTrue(dao.getAccessToken().startsWith("at-10001-"));
        assertNotEquals("at-10001-seed", dao.getAccessToken());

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
        assertEquals("账号或密码错误", receiver.toast);
        assertFalse(activity.isFinishing());
        assertEquals(0, DaoHelper.getInstance(activity).getUserId());

        type(activity, R.id.login_password, "");
        activity.findViewById(R.id.login_sign_in).performClick();
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(DaoHelper.getInstance(activity).getUserToken());
    }
}
