/*
 * Tests VipProfileActivity, reached from my page's singer search by opening Mia (10003). Her
 * vertical pager holds two pictures, then one song. openMia waits until the pager counts three
 * pages. openMenu taps the more button and returns the latest popup's content view. What vip_1 and
 * vip_2 do depends on the current page: on a picture they give a flower and toggle the follow, and
 * on the song they play it and like it. The second test checks that paging to the song does not
 * block on a cover that never loads.
 */
package com.quarovik.module.profile;

import static com.quarovik.Screens.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.ListViews;
import com.quarovik.Posted;
import com.quarovik.R;
import com.quarovik.Screens;
import com.quarovik.Wait;
import com.quarovik.message.MessagePlayFromList;
import com.quarovik.module.trend.SearchActivityTest;
import com.quarovik.ui.VerticalViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class VipProfileActivityTest {

    /** Mia (10003, a VIP with pictures), found with my page's 找歌手, once her song page is in. */
    private static VipProfileActivity openMia() {
        // The search helper is given the page, the button that opens the search, the search
        // screen's title, the query and the one row expected.
        PullToRefreshListView found = SearchActivityTest.search(MyPageFragmentTest.openMyPage(10001),
                R.id.my_page_find_friends, "搜索歌手", "Mia", 1);
        ListViews.row(found, 0).findViewById(R.id.game_list_item).performClick();
        VipProfileActivity vip = Screens.start(Screens.nextStarted((Activity) found.getContext()));
        final VerticalViewPager pager = (VerticalViewPager) vip.findViewById(R.id.vip_view_pager);
        // Two pictures, then the one song of 10003's that 10001 may see.
        Wait.until("the song page", new Callable<Boolean>() {
            public Boolean call() {
                // Three pages are two pictures plus the one song of 10003's that 10001 may see.
                return pager.getAdapter().getCount() == 3;
            }
        });
        return vip;
    }

    @Test
    public void picturesThenSongsEachWithItsMenu() {
        VipProfileActivity vip = openMia();
        VerticalViewPager pager = (VerticalViewPager) vip.findViewById(R.id.vip_view_pager);
        // A final local lets the anonymous Callables below read the Store.
        final Store store = server();

        // On a picture: a flower, and a follow that 10001 already had, so it ends.
        View menu = openMenu(vip);
        menu.findViewById(R.id.vip_1).performClick();
        Screens.waitForToast("献花成功,消耗1金币");
        // 10001 already follows 10003, so this tap removes the follow, which the server check
        // confirms.
        menu.findViewById(R.id.vip_2).performClick();
        Screens.waitForServer("the unfollow", new Callable<Boolean>() {
            public Boolean call() {
                return !store.isFollowing(store.user(10001), 10003);
            }
        });
        // The popup is dismissed so the next openMenu reads the popup shown on the song page.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        // On the song: play (once agreed to play without Wi-Fi), and like.
        vip.findViewById(R.id.next).performClick();
        // Two taps move from page 0 to page 2, the song.
        vip.findViewById(R.id.next).performClick();
        assertEquals(2, pager.getCurrentItem());
        menu = openMenu(vip);
        Posted posted = Posted.listen();
        menu.findViewById(R.id.vip_1).performClick();
        // Nothing is posted before the no-Wi-Fi prompt is accepted.
        assertTrue(posted.all(MessagePlayFromList.class).isEmpty());
        Screens.agreeToPlayWithoutWifi();
        // The message's index is one more than the song's place in its list, so getIndex() - 1
        // reaches song 5.
        assertEquals(5, posted.first(MessagePlayFromList.class).getList().get(posted.first(MessagePlayFromList.class).getIndex() - 1).getRecord_id());

        menu.findViewById(R.id.vip_2).performClick();
        Screens.waitForServer("the like", new Callable<Boolean>() {
            public Boolean call() {
                return store.isLiked(store.user(10001), Store.TYPE_SONG, 5);
            }
        });
    }

    @Test
    public void aSongPageDoesNotWaitForItsCover() throws Exception {
        // Mia's song's cover is on a host that takes the connection and never answers.
        ServerSocket silent = new ServerSocket(0);
        // The Store is read from other threads, so the change is made under its lock.
        synchronized (server()) {
            server().record(5).pic = "http://127.0.0.1:" + silent.getLocalPort() + "/cover.png";
        }
        VipProfileActivity vip = openMia();
        VerticalViewPager pager = (VerticalViewPager) vip.findViewById(R.id.vip_view_pager);
        // The second picture's page builds the song's page next to it.
        long start = System.currentTimeMillis();
        vip.findViewById(R.id.next).performClick();
        vip.findViewById(R.id.next).performClick();
        // Reaching the song page in under five seconds shows the page is built without waiting for
        // the cover.
        assertTrue(System.currentTimeMillis() - start < 5000);
        assertEquals(2, pager.getCurrentItem());
        // Closing the socket ends the silent connection once the check is done.
        silent.close();
    }

    private static View openMenu(VipProfileActivity vip) {
        vip.findViewById(R.id.vip_singer_more).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
