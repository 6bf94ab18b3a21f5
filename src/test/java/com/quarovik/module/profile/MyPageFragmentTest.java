/*
 * Tests for the signed-in user's page, the third tab of MainActivity, shown for the Store's seeded
 * user 10001. openMyPage signs in, taps the tab and waits until the name is filled in; ListsTest
 * and VipProfileActivityTest reuse it. The tests check the header and counts, and that each button
 * starts its screen. They also run a link through its whole life: added in a dialog, opened with
 * and without a browser, changed, then deleted. Store.links shows what the server holds. openLink
 * taps a link icon and returns the address field of the detail dialog that opens.
 */
package com.quarovik.module.profile;

import static com.quarovik.Screens.nextStarted;
import static com.quarovik.Screens.server;
import static com.quarovik.Screens.text;
import static com.quarovik.Screens.waitForChildren;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quarovik.Accounts;
import com.quarovik.R;
import com.quarovik.Screens;
import com.quarovik.Wait;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.dao.greenDAO.DownloadInfo;
import com.quarovik.module.download.LocalSongsActivity;
import com.quarovik.module.main.MainActivity;
import com.quarovik.module.notice.NoticeActivity;
import com.quarovik.util.QuarovikApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class MyPageFragmentTest {

    /** MainActivity with its third tab, the signed-in user's page, shown and filled. */
    public static MainActivity openMyPage(int userId) {
        final MainActivity activity = Accounts.start(userId);
        activity.findViewById(R.id.tab_profile).performClick();
        // A non-empty name marks the point where the profile has come back from the server.
        Wait.until("the profile on my page", new Callable<Boolean>() {
            public Boolean call() {
                return text(activity, R.id.my_page_name).length() > 0;
            }
        });
        return activity;
    }

    @Test
    public void showsTheHeaderTheFlowerGiversTheLinksAndTheCounts() {
        // A single local download row goes into the greenDAO table before the page opens, so
        // download_count reads (1).
        DaoHelper.getInstance(QuarovikApplication.getContext()).getDownloadInfoDao().insert(
                new DownloadInfo(null, "阿杰", "海边的风", 3, "u", "p", 10L, 10L, "finished", "南江大学", "i"));
        MainActivity activity = openMyPage(10001);
        // After the first child of each row: two flower givers, one link.
        waitForChildren((ViewGroup) activity.findViewById(R.id.user_give_flower_container), 3);
        waitForChildren((ViewGroup) activity.findViewById(R.id.my_link_container), 2);
        assertEquals("小林", text(activity, R.id.my_page_name));
        assertEquals("2", text(activity, R.id.my_page_focus_num));
        assertEquals("3", text(activity, R.id.my_page_follow_num));
        // 121 is the 120 seeded coins plus the check-in coin, the same sum the profile tests make.
        assertEquals("121", text(activity, R.id.my_page_coin_num));
        assertEquals("2朵", text(activity, R.id.my_page_flower_num));
        assertEquals("（2）", text(activity, R.id.my_page_collection_num));
        assertEquals("（1）", text(activity, R.id.download_count));
    }

    @Test
    public void eachButtonOpensItsScreen() {
        MainActivity activity = openMyPage(10001);
        // Each entry pairs a button id with the activity it must start. getNextStartedActivity
        // takes intents off the shadow's queue, so each check sees only its own button's intent.
        Object[][] buttons = {
                {R.id.my_page_notice, NoticeActivity.class},
                {R.id.collection_linear, MyCollectionActivity.class},
                {R.id.download_linear, LocalSongsActivity.class},
        };
        for (Object[] button : buttons) {
            activity.findViewById((Integer) button[0]).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) button[1]).getName(), next.getComponent().getClassName());
        }
        // The coin and flower buttons each open the instructions they name.
        Screens.waitForText(Screens.start(activity, R.id.coin_layout), R.id.header_title, "金币说明");
        Screens.waitForText(Screens.start(activity, R.id.my_page_flower_num), R.id.header_title, "鲜花说明");

        // The header opens the user's own profile, a flower giver's avatar the giver's (the newest
        // first: 10005).
        activity.findViewById(R.id.my_page_main_area).performClick();
        Intent profile = nextStarted(activity);
        assertEquals(ProfileActivityV2.class.getName(), profile.getComponent().getClassName());
        assertEquals(10001, profile.getIntExtra("user_id", 0));
        LinearLayout givers = (LinearLayout) activity.findViewById(R.id.user_give_flower_container);
        // Child 1 is the first giver, because child 0 is the container's fixed first child.
        waitForChildren(givers, 3);
        givers.getChildAt(1).performClick();
        assertEquals(10005, nextStarted(activity).getIntExtra("user_id", 0));
    }

    @Test
    public void addsOpensChangesAndDeletesALink() {
        MainActivity activity = openMyPage(10001);
        LinearLayout links = (LinearLayout) activity.findViewById(R.id.my_link_container);
        waitForChildren(links, 2);

        activity.findViewById(R.id.add_link_btn).performClick();
        // The add dialog is looked up by the name "link".
        android.app.Dialog add = Screens.dialog(activity, "link");
        final ListView kinds = (ListView) add.findViewById(R.id.add_link_list);
        // The kinds of link are filled in after the dialog shows, so a row is asked for only once
        // an adapter is set.
        Wait.until("the kinds of link", new Callable<Boolean>() {
            public Boolean call() {
                return kinds.getAdapter() != null;
            }
        });
        // The second kind of the first row, 网易云音乐 (link_type 2), takes the address typed.
        View row = kinds.getAdapter().getView(0, null, kinds);
        row.findViewById(R.id.image2).performClick();
        // With the address field empty, the tap only shows a toast and no link is stored.
        assertEquals("请输入链接", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.link_edit)).setText("music.example/lin");
        row.findViewById(R.id.image2).performClick();
        Screens.waitForToast("添加链接成功");
        // The container grows from 2 to 3 children once the server has stored the link.
        waitForChildren(links, 3);
        // The Store held one link before, so the new one is at index 1.
        Store.Link added = server().links.get(1);
        assertEquals(2, added.link_type);
        assertEquals("music.example/lin", added.link);

        // Open: without a browser the user is told; with one, the address gets its scheme.
        EditText content = openLink(activity, links, 2);
        assertEquals("music.example/lin", content.getText().toString());
        ((View) content.getParent()).findViewById(R.id.link_open).performClick();
        // With nothing resolving ACTION_VIEW, the app shows a toast instead of starting an
        // activity.
        assertEquals("您还没有安装浏览器", ShadowToast.getTextOfLatestToast());
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://music.example/lin"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, browser);
        content = openLink(activity, links, 2);
        ((View) content.getParent()).findViewById(R.id.link_open).performClick();
        assertEquals(view.getData(), shadowOf(activity).getNextStartedActivity().getData());

        // Each action reopens the detail dialog through openLink.
        content = openLink(activity, links, 2);
        content.setText("https://music.example/lin2");
        ((View) content.getParent()).findViewById(R.id.link_modify).performClick();
        Screens.waitForToast("修改成功");
        assertEquals("https://music.example/lin2", server().links.get(1).link);

        // Index 1 is the seeded link; deleting it leaves only the added one, shown by the size and
        // id checks that follow.
        content = openLink(activity, links, 1);
        ((View) content.getParent()).findViewById(R.id.link_delete).performClick();
        Screens.waitForToast("删除成功");
        waitForChildren(links, 2);
        assertEquals(1, server().links.size());
        assertEquals(added.id, server().links.get(0).id);
    }

    /** Taps the link icon at index (0 is the add button): the address in the detail dialog. */
    private static EditText openLink(Activity activity, LinearLayout links, int index) {
        // The icon's click opens the dialog named "detail"; its link_content field holds the
        // address.
        links.getChildAt(index).performClick();
        return (EditText) Screens.dialog(activity, "detail").findViewById(R.id.link_content);
    }
}
