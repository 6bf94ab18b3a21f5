package com.quarovik.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quarovik.R;
import com.quarovik.Wait;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageLoginResult;
import com.quarovik.message.MessageNetworkToast;
import com.quarovik.module.html5Web.Html5WebActivity;
import com.quarovik.module.html5Web.Html5WebActivityTest;
import com.quarovik.network.JobPostSMSLogin;
import com.quarovik.ui.HybridWebView;
import com.quarovik.util.QuarovikApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

/**
 * QQ, Weibo and Yiban login. The sign-in stand-in cancels every OAuth, and the authorization
 * token of JobPostSMSLogin (QQ, Weibo, Yiban) is built with a placeholder key that is not 24
 * characters long, so these logins stop at account/authorization.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {

    public static class Receiver {
        public volatile MessageLoginResult result;
        public volatile String toast;

        public void onEvent(MessageLoginResult m) {
            result = m;
        }

        public void onEvent(MessageNetworkToast m) {
            toast = m.getToast();
        }
    }

    private final Receiver receiver = new Receiver();

    @Before
    public void listen() {
        EventBus.getDefault().register(receiver);
    }

    private void waitForResult() {
        Wait.until("the login result", new Callable<Boolean>() {
            public Boolean call() {
                return receiver.result != null;
            }
        });
    }

    @Test
    public void qqAndWeiboStopWhereTheSignInServiceIsNotAvailable() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.login_with_qq).performClick();
        activity.findViewById(R.id.login_with_weibo).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Were the platform's user info had, LoginActivity would post it so: the server makes the
        // account, and the placeholder key stops the authorization.
        Map<String, String> info = new HashMap<String, String>();
        info.put("uid", "qq-4711");
        info.put("nick_name", "企鹅");
        info.put("gender", "男");
        QuarovikApplication.getJobManager().addJobInBackground(new JobPostSMSLogin(info, 1));
        waitForResult();
        assertFalse(receiver.result.getResult());
        assertEquals("注册失败", receiver.toast);
        assertEquals("企鹅", StubServer.start(0).store().user(10006).nick_name);
        assertEquals(0, DaoHelper.getInstance(activity).getUserId());
    }

    @Test
    public void yibanLoginRunsThroughTheWebPageAndStopsAtTheAuthorization() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_with_yiban).performClick();
        final LoginActivity activity = login;
        Wait.until("the Yiban page opens", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(Html5WebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/hybrid_web/yiban_login.html"));
        assertEquals("使用易班账号登录", page.getStringExtra("title"));

        Html5WebActivity web = Robolectric.buildActivity(Html5WebActivity.class, page).setup().get();
        HybridWebView webView = (HybridWebView) web.findViewById(R.id.webView);
        assertEquals(page.getStringExtra("url"), shadowOf(webView).getLastLoadedUrl());
        // The page's button, as a tap hands it to the app (Robolectric's WebView runs no script).
        String button = Html5WebActivityTest.buttons(page.getStringExtra("url")).get("loginWithYiban");
        webView.dispatchToHandler("loginWithYiban", button, null);
        assertTrue(web.isFinishing());
        assertEquals(2, shadowOf(web).getResultCode());
        waitForResult();
        assertFalse(receiver.result.getResult());
        assertEquals(MessageLoginResult.SMS, receiver.result.getFrom());
        // The app's own message, posted for the screen that shows network messages.
        assertEquals("注册失败", receiver.toast);
        assertEquals(0, DaoHelper.getInstance(web).getUserId());
    }
}
