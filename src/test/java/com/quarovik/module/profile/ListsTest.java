/*
 * Robolectric tests for the follow lists and the collection screen, run against the stub server's
 * Store. Each test first appends rows to server().users, follows, records or collections. It then
 * opens a screen and waits for a given row count. Next it pulls up to load the following page and
 * checks the order of the items. Finally it taps a row and checks the started intent or the posted
 * play message. followList opens a follow list from my page and returns it once its first page has
 * arrived.
 */
package com.quarovik.module.profile;

import static com.quarovik.ListViews.waitForRows;
import static com.quarovik.Screens.server;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.Accounts;
import com.quarovik.ListViews;
import com.quarovik.Posted;
import com.quarovik.R;
import com.quarovik.Screens;
import com.quarovik.dao.greenDAO.ProfileSongs;
import com.quarovik.message.MessagePlayFromList;
import com.quarovik.module.main.MainActivity;
import com.quarovik.network.ApiResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** The follow lists and the collection. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /** The follow list that a count on my page opens. */
    private static PullToRefreshListView followList(MainActivity myPage, int count, int rows) {
        // count is the id of the tapped count view, such as R.id.see_following, not a number;
        // Screens.start returns the activity it starts, typed here as FollowListActivity.
        FollowListActivity activity = Screens.start(myPage, count);
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.follow_list_view);
        // Rows arrive from the stub server asynchronously, so callers only assert once the
        // expected number is present.
        waitForRows(list, rows);
        return list;
    }

    @Test
    public void followListsInBothDirectionsPageInAndOpenAProfile() throws Exception {
        // Ten fans, 20001 to 20010, each follow 10001. The three followers the profile counts
        // already show for 10001 make 13 in all, which is the total expected after paging.
        for (int i = 0; i < 10; i++) {
            Store.User fan = new Store.User();
            fan.user_id = 20001 + i;
            server().users.add(fan);
            Store.Follow f = new Store.Follow();
            f.user_id = fan.user_id;
            f.follow_user_id = 10001;
            server().follows.add(f);
        }
        MainActivity myPage = MyPageFragmentTest.openMyPage(10001);
        // Whom 10001 follows, the latest first.
        PullToRefreshListView focus = followList(myPage, R.id.see_following, 2);
        // 10003 heads the following list, so it is taken to be the latest follow of 10001's two.
        assertEquals(10003, ((ApiResult.SearchResultDetail) ListViews.item(focus, 0)).getUser_id());

        // 10001's followers: eight a page.
        PullToRefreshListView fans = followList(myPage, R.id.see_follower, 8);
        // A pull-up fetches the next page: 8 on page one plus the remaining 5 gives 13 rows.
        ListViews.pullUp(fans);
        waitForRows(fans, 13);
        // Index 12, the last row, holds 10002, the oldest of the followers.
        assertEquals(10002, ((ApiResult.SearchResultDetail) ListViews.item(fans, 12)).getUser_id());
        // Row positions count the list's header: position 1 is the first follower.
        fans.getRefreshableView().performItemClick(null, 1, 1);
        // The row's context is the FollowListActivity, whose shadow records the intent the click
        // started.
        Intent profile = shadowOf((FollowListActivity) fans.getContext()).getNextStartedActivity();
        assertEquals(ProfileActivityV2.class.getName(), profile.getComponent().getClassName());
        // 20010 was added last, so as the newest follower it sits at position 1.
        assertEquals(20010, profile.getIntExtra("user_id", 0));
    }

    @Test
    public void theCollectionPagesInAndPlaysWithoutWifiOnceAgreed() {
        // Nine records, 100 to 108, all by 10002, are each collected by 10001 at a later time than
        // the one before. The day digit runs from 1 to 9, so the zero-padded time format holds.
        for (int i = 0; i < 9; i++) {
            Store.Record r = new Store.Record();
            r.record_id = 100 + i;
            r.user_id = 10002;
            server().records.add(r);
            Store.Collection c = new Store.Collection();
            c.user_id = 10001;
            c.record_id = r.record_id;
            c.time = "2016-04-0" + (i + 1) + " 10:00:00";
            server().collections.add(c);
        }
        Accounts.signIn(10001);
        MyCollectionActivity activity = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.collection_list_view);
        // The last collected first, ten a page.
        waitForRows(list, 10);
        // Record 108 was collected last, so it leads.
        assertEquals(108, ((ProfileSongs) ListViews.item(list, 0)).getRecord_id().intValue());
        ListViews.pullUp(list);
        waitForRows(list, 11);
        // A page holds ten rows, so the second page holds one: record 3, collected before all of
        // the nine added here.
        assertEquals(3, ((ProfileSongs) ListViews.item(list, 10)).getRecord_id().intValue());

        Posted posted = Posted.listen();
        ListViews.row(list, 10).findViewById(R.id.game_list_item).performClick();
        // The play message is posted only after the no-Wi-Fi prompt is accepted.
        Screens.agreeToPlayWithoutWifi();
        // Row position 10 gives index 11: the message's index is one more than the row position.
        assertEquals(11, posted.first(MessagePlayFromList.class).getIndex());
        // getList() is zero-based, so entry 10 is the tapped song.
        assertEquals(3, posted.first(MessagePlayFromList.class).getList().get(10).getRecord_id());
    }
}
