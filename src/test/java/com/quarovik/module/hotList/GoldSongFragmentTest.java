package com.quarovik.module.hotList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.Accounts;
import com.quarovik.Player;
import com.quarovik.Pull;
import com.quarovik.R;
import com.quarovik.Statics;
import com.quarovik.Wait;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.dao.greenDAO.HotList;
import com.quarovik.dao.greenDAO.HotListDao;
import com.quarovik.module.main.MainActivity;
import com.quarovik.module.playing.PlayingActivityV3;
import com.quarovik.module.profile.ProfileActivityV2;
import com.quarovik.service.MusicService;
import com.quarovik.util.IsWifiUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GoldSongFragmentTest {

    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        Statics.reset();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
    }

    /** The gold-song page as MainActivity shows it on start. */
    static GoldSongFragment goldSongPage(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HotListFragment) {
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (page instanceof GoldSongFragment) {
                        return (GoldSongFragment) page;
                    }
                }
            }
        }
        throw new AssertionError("no gold-song page");
    }

    @Test
    public void theNewestIssueReplacesTheCachedOneAndPullingUpAddsEarlierIssues() {
        HotListDao dao = DaoHelper.getInstance(RuntimeEnvironment.getApplication()).getHotListDao();
        HotList summary = new HotList();
        summary.setTag(10);
        summary.setPlay_count(1);
        dao.insert(summary);
        HotList cached = new HotList();
        cached.setTag(11);
        cached.setSong_name("cached song");
        cached.setSerial(2);
        cached.setPlay_count(1);
        dao.insert(cached);

        controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        final View page = goldSongPage(activity).getView();
        final TextView song = (TextView) page.findViewById(R.id.gold_header_song);

        Wait.until("the newest issue", new Callable<Boolean>() {
            public Boolean call() {
                return "City Lights".equals(song.getText().toString());
            }
        });
        assertEquals("第3期", text(page, R.id.gold_section_serial));
        assertEquals("3月7日更新", text(page, R.id.gold_section_time));
        // 150 + 60 + 95 + 210 + 320 + 40 plays
        assertEquals("875", text(page, R.id.gold_section_listen_num));
        final PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.fragment_song_list_view);
        // summary row, the header song, then Summer Rain, 夜航, 海边的风, 晴空, 山歌
        assertEquals(5, rows(list));
        List<HotList> stored = dao.loadAll();
        assertEquals(7, stored.size());
        assertEquals("City Lights", stored.get(1).getSong_name());

        Pull.up(list);
        Wait.until("issue 2 below issue 3", new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) == 5 + 4;
            }
        });
        Pull.up(list);
        Wait.until("issue 1 below issue 2", new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) == 5 + 4 + 3;
            }
        });
        Pull.up(list);
        Wait.until("the end of the issues", new Callable<Boolean>() {
            public Boolean call() {
                return !list.isRefreshing();
            }
        });
        assertEquals("已经没有更多期数了！", ShadowToast.getTextOfLatestToast());
        assertEquals(7, dao.count());

        Pull.down(list);
        Wait.until("the newest issue alone again", new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) == 5 && !list.isRefreshing();
            }
        });
    }

    @Test
    public void aRowsMenuLikesTheSongAndOpensItsSingerAndItsPage() {
        Accounts.signIn(10001);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        final GoldSongFragment page = goldSongPage(activity);
        Wait.until("the newest issue", new Callable<Boolean>() {
            public Boolean call() {
                return row(page, "Summer Rain") != null;
            }
        });

        row(page, "Summer Rain").findViewById(R.id.more_button).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0f);
        final ImageView like = (ImageView) menu.getContentView().findViewById(R.id.menu_like);
        assertEquals(R.drawable.rank_more_like_grey, shadowOf(like.getDrawable()).getCreatedFromResId());
        like.performClick();
        Wait.until("the like", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(like.getDrawable()).getCreatedFromResId() == R.drawable.rank_more_liked_grey;
            }
        });
        assertTrue(StubServer.start(0).store().isLiked(StubServer.start(0).store().user(10001), 1, 4));

        menu.getContentView().findViewById(R.id.menu_singer).performClick();
        assertFalse(menu.isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
        Wait.until("the singer's profile", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivityV2.class.getName(), profile.getComponent().getClassName());
        assertEquals(10002, profile.getIntExtra("user_id", 0));

        page.getView().findViewById(R.id.gold_header_more).performClick();
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.menu_song).performClick();
        Intent song = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayingActivityV3.class.getName(), song.getComponent().getClassName());
        assertEquals(5, song.getIntExtra("record_id", 0));
    }

    @Test
    public void aRowOfAnEarlierIssuePlaysItsOwnSong() {
        Player player = new Player();
        IsWifiUtil.isUserSureListenWithoutWifi = true;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        final GoldSongFragment page = goldSongPage(MainActivity.class.cast(controller.get()));
        final PullToRefreshListView list = (PullToRefreshListView) page.getView().findViewById(R.id.fragment_song_list_view);
        Wait.until("the newest issue", new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) == 5;
            }
        });
        Pull.up(list);
        Wait.until("issue 2", new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) == 9;
            }
        });
        // Issue 3 holds six songs, issue 2 three: 海边的风, 晴空, 山歌.
        ListView view = list.getRefreshableView();
        view.setSelection(view.getHeaderViewsCount() + 6);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = view.getChildAt(view.getHeaderViewsCount() + 6 - view.getFirstVisiblePosition());
        assertEquals("海边的风", ((TextView) row.findViewById(R.id.gold_song_name)).getText().toString());
        row.findViewById(R.id.gold_item_content).performClick();
        assertEquals(3, MusicService.getCurrentRecordId());
        assertEquals(DataSource.toDataSource(Player.songUrl(3)), shadowOf(player.current()).getDataSource());
        player.stop();
    }


    /** The list row showing a song, or null. */
    private static View row(GoldSongFragment page, String songName) {
        ListView view = ((PullToRefreshListView) page.getView().findViewById(R.id.fragment_song_list_view)).getRefreshableView();
        for (int i = 0; i < view.getChildCount(); i++) {
            TextView name = (TextView) view.getChildAt(i).findViewById(R.id.gold_song_name);
            if (name != null && songName.equals(name.getText().toString())) {
                return view.getChildAt(i);
            }
        }
        return null;
    }

    private static int rows(PullToRefreshListView list) {
        ListView view = list.getRefreshableView();
        return view.getAdapter().getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
