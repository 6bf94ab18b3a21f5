/*
 * Robolectric tests of logging in from the start screen, checking the toasts, the stored account
 * and the profile that loads after. signIn builds MainActivity, taps its 我的 tab while signed out,
 * builds LoginActivity from the intent that tab started for a result, and submits the credentials.
 * It keeps the start screen and that intent in fields so a test can later hand LoginActivity's
 * result back with receiveResult. The two QQ tests swap UMSocialService for QqUnreachable, whose
 * two callbacks fail in different ways.
 */
package com.quarovik.module.login;

import static com.quarovik.Screens.waitForText;
import static com.quarovik.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.quarovik.Accounts;
import com.quarovik.R;
import com.quarovik.Wait;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.module.main.MainActivity;
import com.quarovik.module.profile.MyPageFragment;
import com.quarovik.util.QuarovikApplication;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Set by signIn; the start screen whose visible fragment and notice dot are checked after
     * login.
     */
    private MainActivity main;
    /**
     * Needed to route LoginActivity's result back to main, since receiveResult matches it to the
     * request that was started.
     */
    private Intent login;

    /** Taps 我的 signed out, as a new user does, and fills the login screen that opens. */
    private LoginActivity signIn(String account, String password) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_profile).performClick();
        // Takes the next started-for-result request; this fails if tapping the tab while signed
        // out opened nothing.
        login = shadowOf(main).getNextStartedActivityForResult().intent;
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        Accounts.submit(activity, account, password);
        return activity;
    }

    @Test
    public void passwordLoginStoresTheAccountAndLoadsTheProfile() {
        final LoginActivity activity = signIn("13800000001", "demo1234");
        // Login runs asynchronously, so the test polls until LoginActivity calls finish.
        Wait.until("the login screen closes", new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Back on the start screen, which shows the user's own page.
        shadowOf(main).receiveResult(login, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        // Runs the main-looper work queued by receiveResult before the fragment list is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 of the fragment manager's list is where the own page is expected.
        Fragment own = main.getSupportFragmentManager().getFragments().get(1);
        assertTrue(own instanceof MyPageFragment && own.isVisible());
        DaoHelper dao = DaoHelper.getInstance(activity);
        assertEquals(10001, dao.getUserId());
        assertEquals("ut-10001-seed", dao.getUserToken());
        // Prefix matches but the value differs from the seed, so login fetched a new access token
        // and did not keep the seeded one.
        assertTrue(dao.getAccessToken().startsWith("at-10001-"));
        assertNotEquals("at-10001-seed", dao.getAccessToken());

        // The login job asks for the profile, the unread count and the level.
        waitForText(main, R.id.my_page_name, "小林");
        // Level 4 is the value QuarovikApplication holds once the level reply is handled.
        Wait.until("the unread notices' dot and the level", new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.red_dot_1).isShown() && QuarovikApplication.getLevel() == 4;
            }
        });
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldLeavesTheUserLoggedOut() {
        LoginActivity activity = signIn("13800000001", "wrong");
        // The start screen below tells the user.
        waitForToast("账号或密码错误");
        // Still open and user id 0: a refused login stores nothing.
        assertFalse(activity.isFinishing());
        assertEquals(0, DaoHelper.getInstance(activity).getUserId());

        Accounts.submit(activity, "13800000001", "");
        // Read with no wait, so an empty field is refused before any request is made.
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(DaoHelper.getInstance(activity).getUserToken());
    }

    /** The sign-in service when QQ can't be reached. */
    @Implements(UMSocialService.class)
    public static class QqUnreachable {
        /**
         * Reports the error synchronously, so the QQ test can read the toast right after the click
         * without idling.
         */
        @Implementation
        protected void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
            listener.onError(new SocializeException("no network"), platform);
        }

        /**
         * Calls onStart at once but posts onComplete with code 500 and no data to the main looper,
         * so a test must idle it to see the failure.
         */
        @Implementation
        protected void getPlatformInfo(Context context, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
            listener.onStart();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    listener.onComplete(500, null);
                }
            });
        }
    }

    @Test
    @Config(shadows = QqUnreachable.class, instrumentedPackages = "com.umeng.socialize.controller")
    public void aFailedQqAuthorizationIsToldToTheUser() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.login_with_qq).performClick();
        assertEquals("QQ空间 授权失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = QqUnreachable.class, instrumentedPackages = "com.umeng.socialize.controller")
    public void aFailedUserInfoReplyClosesTheLoadingDialog() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Where a completed QQ authorization goes on.
        activity.getUserInfoFromSMS(LoginActivity.QQ);
        // Runs the posted onComplete(500, null); the test then checks the toast and that no
        // "loading" fragment is left.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("获取QQ空间用户信息失败", ShadowToast.getTextOfLatestToast());
        assertNull(activity.getFragmentManager().findFragmentByTag("loading"));
    }
}
