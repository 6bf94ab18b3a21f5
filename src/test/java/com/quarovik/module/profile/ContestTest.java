package com.quarovik.module.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.R;
import com.quarovik.Singletons;
import com.quarovik.Wait;
import com.quarovik.message.MessageGroupRanking;
import com.quarovik.module.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import stubserver.Store;

/** The singers' contest: signing up from my page, and the group ranking. */
@RunWith(RobolectricTestRunner.class)
public class ContestTest {

    public static class Groups {
        public volatile MessageGroupRanking group;

        public void onEvent(MessageGroupRanking message) {
            group = message;
        }
    }

    @Before
    public void freshSingletons() {
        Singletons.reset();
    }

    /** Opens my page and waits until it knows whether the user takes part. */
    private static MainActivity myPage(long userId, final Groups groups) {
        EventBus.getDefault().register(groups);
        return MyPageFragmentTest.openMyPage(userId);
    }

    /** A tap: down, then up. */
    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void signingUpWithAnOriginalSongFromMyPage() {
        final Groups groups = new Groups();
        MainActivity main = myPage(10004, groups);
        main.findViewById(R.id.my_page_upload_song).performClick();
        Intent signUp = shadowOf(main).getNextStartedActivity();
        assertEquals(ParticipateActivity.class.getName(), signUp.getComponent().getClassName());
        assertEquals(1, signUp.getIntExtra("totalSong", 0));

        final ParticipateActivity participate = Robolectric.buildActivity(ParticipateActivity.class, signUp).setup().get();
        final ListView types = (ListView) participate.findViewById(R.id.type_list);
        Wait.until("the groups", new Callable<Boolean>() {
            public Boolean call() {
                return types.getAdapter() != null && types.getChildCount() == 4;
            }
        });
        // A cover group needs three songs; 10004 has one.
        touch(types.getChildAt(0).findViewById(R.id.participate_linear));
        participate.findViewById(R.id.participate_tip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(participate.getFragmentManager().findFragmentByTag("tips"));
        // The original group needs one original song, which 10004 has.
        touch(types.getChildAt(3).findViewById(R.id.participate_linear));
        assertEquals("原创", ((TextView) types.getChildAt(3).findViewById(R.id.participate_type)).getText().toString());
        participate.findViewById(R.id.participate_tip).performClick();
        Intent choose = MyPageFragmentTest.nextStarted(participate);
        assertEquals(ChooseSongActivity.class.getName(), choose.getComponent().getClassName());

        final ChooseSongActivity chooser = Robolectric.buildActivity(ChooseSongActivity.class, choose).setup().get();
        final ListView songs = (ListView) chooser.findViewById(R.id.choose_song_list);
        Wait.until("the songs", new Callable<Boolean>() {
            public Boolean call() {
                return songs.getAdapter() != null && songs.getChildCount() == 1;
            }
        });
        assertEquals("您的组别是：原创，请选择1首歌", ((TextView) chooser.findViewById(R.id.choose_song_title)).getText().toString());
        songs.getChildAt(0).findViewById(R.id.choose_song_layout).performClick();
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.participate_confirm).getVisibility());
        chooser.findViewById(R.id.participate_confirm).performClick();
        Wait.until("the sign-up", new Callable<Boolean>() {
            public Boolean call() {
                return "报名成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(chooser.isFinishing());
        assertTrue(participate.isFinishing());
        Store store = MyPageFragmentTest.server();
        assertEquals(4, store.baijiaOf(10004).musician_type);
        assertEquals(1, store.record(6).is_participate);

        // My page now knows the group, and the same button shows its ranking.
        Wait.until("the group", new Callable<Boolean>() {
            public Boolean call() {
                return groups.group != null;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.my_page_upload_song).performClick();
        Intent ranking = shadowOf(main).getNextStartedActivity();
        assertEquals(RankingActivity.class.getName(), ranking.getComponent().getClassName());
        assertEquals("原创", ranking.getStringExtra("participate_type"));
        assertEquals(4, ranking.getIntExtra("participateTypeId", 0));
    }

    @Test
    public void theGroupRankingAndASingersContestSongs() {
        final Groups groups = new Groups();
        MainActivity main = myPage(10001, groups);
        Wait.until("the group", new Callable<Boolean>() {
            public Boolean call() {
                return groups.group != null;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.my_page_upload_song).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();

        final RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class, intent).setup().get();
        assertEquals("百佳歌手【流行演唱】组", ((TextView) ranking.findViewById(R.id.ranking_title)).getText().toString());
        final PullToRefreshListView list = (PullToRefreshListView) ranking.findViewById(R.id.ranking_list_view);
        // The user's own scores first, then the group: 10001 and 10003.
        ListsTest.waitForRows(list, 3);
        ranking.onPullUpToRefresh(list);
        Wait.until("the empty next page", new Callable<Boolean>() {
            public Boolean call() {
                return "没有更多数据了".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        ListsTest.adapter(list).getView(2, null, list.getRefreshableView()).findViewById(R.id.rank_linear).performClick();
        Intent detail = shadowOf(ranking).getNextStartedActivity();
        assertEquals(RankingDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(10003, detail.getIntExtra("user_id", 0));

        final RankingDetailActivity songs = Robolectric.buildActivity(RankingDetailActivity.class, detail).setup().get();
        final PullToRefreshListView songList = (PullToRefreshListView) songs.findViewById(R.id.ranking_list_view);
        ListsTest.waitForRows(songList, 1);
        assertEquals("Mia", ((TextView) songs.findViewById(R.id.ranking_title)).getText().toString());
        assertEquals("流行演唱组第2名", ((TextView) songs.findViewById(R.id.extra)).getText().toString());
        Store store = MyPageFragmentTest.server();
        assertEquals("人气值：" + store.popularity(store.record(5)),
                ((TextView) songs.findViewById(R.id.total)).getText().toString());
    }
}
