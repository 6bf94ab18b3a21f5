package com.quarovik.module.html5Web;

import static com.quarovik.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quarovik.Accounts;
import com.quarovik.R;
import com.quarovik.Screens;
import com.quarovik.Wait;
import com.quarovik.module.login.LoginActivity;
import com.quarovik.module.main.MainActivity;
import com.quarovik.module.playing.PlayingActivityV3;
import com.quarovik.module.profile.ProfileActivityV2;
import com.quarovik.ui.HybridWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Robolectric's WebView runs no JavaScript, so the page's button taps are made here: each button
 * of the served page names a handler and its data, which go in through the bridge's Java entry.
 */
@RunWith(RobolectricTestRunner.class)
public class Html5WebActivityTest {

    private static final Pattern BUTTON = Pattern.compile("data-handler=\"(\\w+)\" data-data=\"([^\"]*)\"");

    /** The page the server serves at url: its buttons, handler name to data (the first of a name). */
    public static Map<String, String> buttons(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, c.getResponseCode());
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        Map<String, String> map = new HashMap<String, String>();
        Matcher m = BUTTON.matcher(out.toString("UTF-8"));
        while (m.find()) {
            if (!map.containsKey(m.group(1))) {
                map.put(m.group(1), m.group(2).replace("&quot;", "\""));
            }
        }
        return map;
    }

    /** 我的, signed out, opens the login screen; its 易班登录 asks the server for the Yiban login page. */
    public static Intent yibanLoginPage(MainActivity main) {
        LoginActivity login = Screens.start(main, R.id.tab_profile);
        login.findViewById(R.id.login_with_yiban).performClick();
        return nextStarted(login);
    }

    private static ActivityController<Html5WebActivity> open(Intent intent) {
        return Robolectric.buildActivity(Html5WebActivity.class, intent).setup();
    }

    private static HybridWebView webView(Html5WebActivity activity) {
        return (HybridWebView) activity.findViewById(R.id.webView);
    }

    /** The handlers on the pages the app opens: the Yiban login page and the help page it links to. */
    @Test
    public void thePageHandlersDoWhatThePageAsks() throws Exception {
        // The start screen stays below the web pages and receives the app-wide messages.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityController<Html5WebActivity> yiban = open(yibanLoginPage(main));

        // openInNewVC: a path relative to the hybrid pages, '*' for '/', opens in a new page.
        webView(yiban.get()).dispatchToHandler("openInNewVC", "help*yiban.html", "");
        Intent help = nextStarted(main);
        String server = System.getProperty("quarovik.server");
        assertEquals(server + "/hybrid_web/help/yiban.html", help.getStringExtra("url"));
        yiban.pause();
        ActivityController<Html5WebActivity> controller = open(help);
        Html5WebActivity web = controller.get();
        HybridWebView view = webView(web);

        // setWebVCTitle answers the page.
        assertTrue(view.dispatchToHandler("setWebVCTitle", "校园音乐", "cb1"));
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains(
                "javaBridgeResponse(\"cb1\",\"submitFromWeb exe, response data from Java\")"));

        // playWithSongId starts playing that song.
        view.dispatchToHandler("playWithSongId", "3", "");
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(PlayingActivityV3.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("record_id", 0));
        assertEquals(1, next.getIntExtra("start_playing", 0));

        // showSingerVC loads the singer's profile, then opens it.
        view.dispatchToHandler("showSingerVC", "10002", "");
        next = nextStarted(web);
        assertEquals(ProfileActivityV2.class.getName(), next.getComponent().getClassName());
        assertEquals(10002, next.getIntExtra("user_id", 0));

        // showLoginVC opens the login screen, where 小林 signs in.
        view.dispatchToHandler("showLoginVC", "", "");
        final LoginActivity login = Screens.start(nextStarted(main));
        Accounts.submit(login, "13800000001", "demo1234");
        Wait.until("the login", new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });

        // showYibanBindVC opens the server's binding page; binding there answers this page and
        // closes the binding page.
        view.dispatchToHandler("showYibanBindVC", "", "cb2");
        Intent bind = nextStarted(main);
        assertEquals(server + "/hybrid_web/yiban_bind.html?user_id=10001", bind.getStringExtra("url"));
        assertEquals("绑定易班账号", bind.getStringExtra("title"));
        controller.pause();
        Html5WebActivity bindWeb = open(bind).get();
        String bindData = buttons(bind.getStringExtra("url")).get("bindWithYiban");
        webView(bindWeb).dispatchToHandler("bindWithYiban", bindData, "");
        assertTrue(bindWeb.isFinishing());
        assertFalse(web.isFinishing());
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains(
                "javaBridgeResponse(\"cb2\"," + org.json.JSONObject.quote(bindData) + ")"));
    }

}
