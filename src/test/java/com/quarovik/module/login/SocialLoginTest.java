package com.quarovik.module.login;

import static com.quarovik.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quarovik.R;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.module.html5Web.Html5WebActivity;
import com.quarovik.module.html5Web.Html5WebActivityTest;
import com.quarovik.module.main.MainActivity;
import com.quarovik.ui.HybridWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Yiban login, through the sign-in stand-in's page. The authorization token of JobPostSMSLogin is
 * built with a placeholder key that is not 24 characters long, so the login stops at
 * account/authorization.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {

    @Test
    public void yibanLoginRunsThroughTheWebPageAndStopsAtTheAuthorization() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent page = Html5WebActivityTest.yibanLoginPage(main);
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
        // The app's own message, shown by the start screen.
        waitForToast("注册失败");
        assertEquals(0, DaoHelper.getInstance(web).getUserId());
    }
}
