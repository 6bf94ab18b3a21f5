package com.quarovik.module.setting;

import static com.quarovik.Screens.click;
import static com.quarovik.Screens.start;
import static com.quarovik.Screens.text;
import static com.quarovik.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.quarovik.Accounts;
import com.quarovik.R;
import com.quarovik.Wait;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.module.login.LoginActivity;
import com.quarovik.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void logoutEndsTheSessionsLeavesTheOwnPageAndLoginComesBackToTheLabel() {
        // Settings opened from the user's own page, under 我的.
        MainActivity main = Accounts.start(10001);
        // The dot must be seen visible first, so that the GONE check after logout shows logout hid
        // it rather than that it never appeared.
        final View dot = main.findViewById(R.id.red_dot_1);
        Wait.until("the notice dot", new Callable<Boolean>() {
            public Boolean call() {
                return dot.getVisibility() == View.VISIBLE;
            }
        });
        main.findViewById(R.id.tab_profile).performClick();
        // Runs the queued tab switch on the main looper before the settings button is looked up on
        // the profile page.
        shadowOf(Looper.getMainLooper()).idle();
        Activity settings = start(main, R.id.my_page_setting);
        assertEquals("退出登录", text(settings, R.id.setting_login_btn));

        settings.findViewById(R.id.setting_login_btn).performClick();
        // The toast is read before idling: the click posts it straight away.
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper runs, fragment 0 is shown and fragment 1 hidden, so logout has left the
        // profile tab.
        assertTrue(main.getSupportFragmentManager().getFragments().get(0).isVisible());
        assertFalse(main.getSupportFragmentManager().getFragments().get(1).isVisible());
        assertEquals(View.GONE, dot.getVisibility());
        assertEquals("登录", text(settings, R.id.setting_login_btn));
        // Logout also empties the local account table.
        assertEquals(0, DaoHelper.getInstance(settings).getAccountDao().count());

        // With no account, the same button now opens the login screen.
        Activity login = start(settings, R.id.setting_login_btn);
        assertEquals(LoginActivity.class, login.getClass());
        Accounts.submit(login, "13800000002", "demo1234");
        // Login answers asynchronously, so the test polls the settings label rather than reading
        // it once.
        waitForText(settings, R.id.setting_login_btn, "退出登录");
        // The stored user id is now the second account's, not 10001.
        assertEquals(10002, DaoHelper.getInstance(settings).getUserId());
    }

    @Test
    public void aboutCopyrightAndTheCoinVipAndLevelPages() {
        Accounts.signIn(10001);
        // Built directly, with no main page behind it; signIn has already stored an account.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("v1.8", text(start(settings, R.id.setting_about_btn), R.id.about_version));
        assertEquals("版权声明", text(start(settings, R.id.setting_copy_right_btn), R.id.header_title));

        Activity coins = start(settings, R.id.about_coin);
        waitForText(coins, R.id.header_title, "金币说明");
        assertEquals("每天第一次评论得1金币。金币可以推广歌曲（1金币=1推广值），也可以献花（1朵花1金币）。", text(coins, R.id.content));
        settings.findViewById(R.id.about_vip).performClick();
        // Only the started intents are checked, not the screens. A missing "type" extra reads as
        // the default 0, so it would fail both checks against 7 and 2.
        assertEquals(7, shadowOf(settings).getNextStartedActivity().getIntExtra("type", 0));
        settings.findViewById(R.id.about_level).performClick();
        assertEquals(2, shadowOf(settings).getNextStartedActivity().getIntExtra("type", 0));
    }

    @Test
    public void theToDoListDropsWhatWasDoneToday() {
        // My page's 如何升级, before the day's first start with an account (which checks in).
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The account is stored after MainActivity's setup, so that start ran without one and did
        // not check in.
        Accounts.signIn(10001);
        click(main.findViewById(R.id.tab_profile));
        // Loaded: my page and the to-do page show the one shared loading dialog in turn.
        waitForText(main, R.id.my_page_name, "小林");
        Activity page = start(main, R.id.how_to_upgrade);
        // Before any check-in the list holds all three tasks, each ending in a newline.
        waitForText(page, R.id.content, "每日签到\n发表一条评论\n赞一首歌\n");
        assertEquals("完成以下任务可升级", text(page, R.id.header_title));

        // The start screen checks in.
        Accounts.start(10001);
        // The page is reopened from the same main activity after the check-in, and only the two
        // remaining tasks are left.
        waitForText(start(main, R.id.how_to_upgrade), R.id.content, "发表一条评论\n赞一首歌\n");
    }
}
