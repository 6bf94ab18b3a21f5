package com.quarovik.module.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.Accounts;
import com.quarovik.R;
import com.quarovik.Singletons;
import com.quarovik.Wait;
import com.quarovik.dao.greenDAO.ProfileSongs;
import com.quarovik.network.ApiResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import stubserver.Store;

/** The follow lists and the collection. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Before
    public void freshSingletons() {
        Singletons.reset();
    }

    static ListAdapter adapter(PullToRefreshListView list) {
        ListAdapter adapter = list.getRefreshableView().getAdapter();
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter;
    }

    static void waitForRows(final PullToRefreshListView list, final int rows) {
        Wait.until(rows + " rows", new Callable<Boolean>() {
            public Boolean call() {
                return adapter(list) != null && adapter(list).getCount() == rows;
            }
        });
    }

    /** Pulls the list up as a finger would, through the listener its screen set. */
    @SuppressWarnings("unchecked")
    static void pullUp(PullToRefreshListView list) throws Exception {
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2) field.get(list)).onPullUpToRefresh(list);
    }

    @Test
    public void followListsInBothDirectionsPageInAndOpenAProfile() throws Exception {
        Store store = MyPageFragmentTest.server();
        for (int i = 0; i < 10; i++) {
            Store.User fan = new Store.User();
            fan.user_id = 20001 + i;
            fan.nick_name = "听众" + i;
            store.users.add(fan);
            Store.Follow f = new Store.Follow();
            f.user_id = fan.user_id;
            f.follow_user_id = 10001;
            store.follows.add(f);
        }
        Accounts.signIn(10001);

        Intent following = new Intent(RuntimeEnvironment.getApplication(), FollowListActivity.class);
        following.putExtra("tag", "following").putExtra("user_id", 10001);
        FollowListActivity focus = Robolectric.buildActivity(FollowListActivity.class, following).setup().get();
        PullToRefreshListView focusList = (PullToRefreshListView) focus.findViewById(R.id.follow_list_view);
        waitForRows(focusList, 2);
        assertEquals("关注列表", ((TextView) focus.findViewById(R.id.header_title)).getText().toString());
        // Most recent follow first: 10003, then 10002.
        assertEquals(10003, ((ApiResult.SearchResultDetail) adapter(focusList).getItem(0)).getUser_id());

        Intent followers = new Intent(RuntimeEnvironment.getApplication(), FollowListActivity.class);
        followers.putExtra("tag", "follower").putExtra("user_id", 10001);
        FollowListActivity fans = Robolectric.buildActivity(FollowListActivity.class, followers).setup().get();
        PullToRefreshListView fanList = (PullToRefreshListView) fans.findViewById(R.id.follow_list_view);
        waitForRows(fanList, 8);
        pullUp(fanList);
        waitForRows(fanList, 13);
        assertEquals(10002, ((ApiResult.SearchResultDetail) adapter(fanList).getItem(12)).getUser_id());

        // Row positions count the list's header: position 1 is the first follower.
        fanList.getRefreshableView().performItemClick(null, 1, 1);
        Intent profile = shadowOf(fans).getNextStartedActivity();
        assertEquals(ProfileActivityV2.class.getName(), profile.getComponent().getClassName());
        assertEquals(20010, profile.getIntExtra("user_id", 0));
    }

    @Test
    public void theCollectionPagesInAndPlaysWithoutWifiOnceAgreed() throws Exception {
        Store store = MyPageFragmentTest.server();
        for (int i = 0; i < 9; i++) {
            Store.Record r = new Store.Record();
            r.record_id = 100 + i;
            r.user_id = 10002;
            r.song_name = "练习" + i;
            store.records.add(r);
            Store.Collection c = new Store.Collection();
            c.user_id = 10001;
            c.record_id = r.record_id;
            c.time = "2016-04-0" + (i + 1) + " 10:00:00";
            store.collections.add(c);
        }
        Accounts.signIn(10001);
        MyCollectionActivity activity = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.collection_list_view);
        waitForRows(list, 10);
        assertEquals(108, ((ProfileSongs) adapter(list).getItem(0)).getRecord_id().intValue());
        activity.onPullUpToRefresh(list);
        waitForRows(list, 11);
        assertEquals(3, ((ProfileSongs) adapter(list).getItem(10)).getRecord_id().intValue());

        ProfileActivityV2Test.Player player = new ProfileActivityV2Test.Player();
        EventBus.getDefault().register(player);
        adapter(list).getView(10, null, list.getRefreshableView()).findViewById(R.id.game_list_item).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, player.play.getIndex());
        assertEquals(3, player.play.getList().get(10).getRecord_id());
    }
}
