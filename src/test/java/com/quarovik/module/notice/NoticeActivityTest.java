package com.quarovik.module.notice;

import static com.quarovik.Screens.click;
import static com.quarovik.Screens.server;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.Accounts;
import com.quarovik.ListViews;
import com.quarovik.R;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.dao.greenDAO.Account;
import com.quarovik.module.playing.CommentActivity;
import com.quarovik.module.playing.PlayingActivityV3;
import com.quarovik.module.trend.TrendSingleActivity;
import com.quarovik.network.ApiResult;
import com.quarovik.util.QuarovikApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    private NoticeActivity activity;

    private void open(long userId) {
        Accounts.signIn(userId);
        activity = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        // The pager makes its pages at its first layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private ListView page(int listId, int rows) {
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(listId);
        ListViews.waitForRows(list, rows);
        return list.getRefreshableView();
    }

    /** Taps a row's content line or its detail panel and returns the screen it opened. */
    private Intent tap(ListView list, int position, int viewId) {
        list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list).findViewById(viewId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, String extra, int value, Intent opened) {
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        assertEquals(value, opened.getIntExtra(extra, 0));
    }

    @Test
    public void theThreeTabsListTheirNoticesAndRowsOpenWhatTheyAreAbout() {
        // 10002 comments on 10001's text trend and names 10001 in it: an @me and a comment notice.
        server().addComment(server().user(10002), Store.TYPE_TREND, 2, "@小林 加油", 0, 1, 1);
        open(10001);

        ListView atMe = page(R.id.notice_mine_list_view, 1);
        assertOpens(TrendSingleActivity.class, "trend_id", 2, tap(atMe, 0, R.id.notice_content));

        ListView comments = page(R.id.notice_comment_list_view, 4);
        assertEquals("阿杰", ((ApiResult.Notice) comments.getItemAtPosition(comments.getHeaderViewsCount())).getActor());
        // The second seed comment on song 1 (comment 2) opens song 1.
        assertOpens(PlayingActivityV3.class, "record_id", 1, tap(comments, 2, R.id.notice_detail));
        // A message on 10001's page opens that page's comments.
        assertOpens(CommentActivity.class, "user_id", 10001, tap(comments, 1, R.id.notice_detail));

        ListView notify = page(R.id.notice_notify_list_view, 4);
        // The review notice (song 2 passed) opens song 2.
        assertOpens(PlayingActivityV3.class, "record_id", 2, tap(notify, 0, R.id.notice_detail));

        click(activity.findViewById(R.id.notice_notify));
        assertEquals(2, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.notice_view_pager)).getCurrentItem());
    }

    @Test
    public void aNoticeOnASharedSongOpensTheSong() {
        // 10003 likes 10002's trend that shares song 3.
        server().toggleLike(server().user(10003), Store.TYPE_TREND, 1);
        open(10002);
        assertOpens(PlayingActivityV3.class, "record_id", 3, tap(page(R.id.notice_notify_list_view, 1), 0, R.id.notice_content));
    }

    @Test
    public void anExpiredAccessTokenIsRenewedAndTheNotificationsStillLoad() {
        // The server answers code 18 to an access token it did not issue; the job gets a new one.
        DaoHelper.getInstance(QuarovikApplication.getContext()).getAccountDao().insert(
                new Account(null, 10001L, "ut-10001-seed", "at-10001-expired", "1"));
        activity = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        page(R.id.notice_notify_list_view, 4);
    }
}
