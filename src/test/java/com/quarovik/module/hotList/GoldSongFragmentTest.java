/*
 * Drives the gold-song page of MainActivity against the stub server, which serves issue 3 as the
 * newest and has two earlier issues behind it. Every test builds the activity through start(),
 * which waits until the newest issue is shown, and tearDown destroys that controller, so each test
 * must call start. The tests cover the hot-list table cache and loading earlier issues by pulling
 * up. They also cover the offline path, a row's menu with its like and links, and playback through
 * MusicService. Other test classes use newestIssue to reach a loaded page.
 */
package com.quarovik.module.hotList;

import static com.quarovik.ListViews.pullDown;
import static com.quarovik.ListViews.pullUp;
import static com.quarovik.ListViews.row;
import static com.quarovik.ListViews.rows;
import static com.quarovik.ListViews.text;
import static com.quarovik.ListViews.waitForRows;
import static com.quarovik.Screens.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.Accounts;
import com.quarovik.Player;
import com.quarovik.R;
import com.quarovik.Screens;
import com.quarovik.Wait;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.dao.greenDAO.Account;
import com.quarovik.dao.greenDAO.AccountDao;
import com.quarovik.dao.greenDAO.HotList;
import com.quarovik.dao.greenDAO.HotListDao;
import com.quarovik.module.main.MainActivity;
import com.quarovik.module.playing.PlayingActivityV3;
import com.quarovik.module.profile.ProfileActivityV2;
import com.quarovik.service.MusicService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.Store;

/** The gold-song page (金曲榜), the first page MainActivity shows. */
@RunWith(RobolectricTestRunner.class)
public class GoldSongFragmentTest {

    /**
     * Set by start and destroyed in tearDown.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private View page;
    /**
     * The pull-to-refresh wrapper around the page's list; the ListViews helpers count and read its
     * rows.
     */
    private PullToRefreshListView list;

    @After
    public void tearDown() {
        controller.destroy();
    }

    /** Starts the app and waits for the newest issue. */
    private void start() {
        // setup() takes the activity through create, start and resume, so the page's first load
        // begins here.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        page = newestIssue(activity);
        list = (PullToRefreshListView) page.findViewById(R.id.fragment_song_list_view);
    }

    /** The start screen's gold-song page once the newest issue is in (ten songs, the first in the header). */
    public static View newestIssue(MainActivity activity) {
        // The page is found in the fragment tree by RankingPagesTest.page.
        final View page = RankingPagesTest.page(activity, GoldSongFragment.class);
        final PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.fragment_song_list_view);
        Wait.until("the newest issue", new Callable<Boolean>() {
            public Boolean call() {
                // Nine rows plus City Lights in the header make up the newest issue's ten songs,
                // and both must hold before the page counts as loaded.
                return rows(list) == 9 && "City Lights".equals(text(page, R.id.gold_header_song));
            }
        });
        return page;
    }

    @Test
    public void theNewestIssueReplacesTheCachedOneAndPullingUpAddsEarlierIssues() {
        HotListDao dao = DaoHelper.getInstance(RuntimeEnvironment.getApplication()).getHotListDao();
        // Two rows with tags 10 and 11 are put in the hot-list table as a cached issue before the
        // app starts.
        for (int tag : new int[]{10, 11}) {
            HotList cached = new HotList();
            cached.setTag(tag);
            cached.setSong_name("cached song");
            cached.setPlay_count(1);
            dao.insert(cached);
        }
        start();
        // These section fields come from the newest issue, not from the seeded rows.
        assertEquals("第3期", text(page, R.id.gold_section_serial));
        assertEquals("3月7日更新", text(page, R.id.gold_section_time));
        // 150 + 60 + 95 + 210 + 320 + 40 + 30 + 25 + 20 + 15 plays
        assertEquals("965", text(page, R.id.gold_section_listen_num));
        // The summary row, the header song, then Summer Rain, 夜航, 海边的风 and six more.
        assertEquals("Summer Rain", text(row(list, 0), R.id.gold_song_name));
        // Once the newest issue is in, the table holds 11 rows with City Lights at index 1.
        assertEquals(11, dao.count());
        assertEquals("City Lights", dao.loadAll().get(1).getSong_name());

        pullUp(list);
        // Each earlier issue adds 11 rows, a section row and its ten songs, so there are 9 + 11
        // rows after the first pull-up and 9 + 11 + 11 after the second.
        waitForRows(list, 9 + 11);
        pullUp(list);
        waitForRows(list, 9 + 11 + 11);
        pullUp(list);
        // The third pull-up finds no earlier issue, and the refresh closing is the sign that it is
        // done before the toast is read.
        Wait.until("the end of the issues", new Callable<Boolean>() {
            public Boolean call() {
                return !list.isRefreshing();
            }
        });
        assertEquals("已经没有更多期数了！", ShadowToast.getTextOfLatestToast());
        // Earlier issues only go into the list; the table still holds the 11 rows of the newest
        // issue.
        assertEquals(11, dao.count());

        pullDown(list);
        // A pull-down reloads the newest issue alone and drops the earlier issues' rows.
        waitForRows(list, 9);
    }

    @Test
    public void aPullUpWhileOfflineLeavesTheNextPullDownARefresh() {
        start();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(connectivity);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the app sees no connection; the old info was kept so it can be
        // restored below.
        network.setActiveNetworkInfo(null);
        pullUp(list);
        Wait.until("the closed pull-up", new Callable<Boolean>() {
            public Boolean call() {
                return !list.isRefreshing();
            }
        });
        assertEquals("无网络连接", ShadowToast.getTextOfLatestToast());

        network.setActiveNetworkInfo(online);
        // With the network back, the pull-down must refresh the list to the newest issue's nine
        // rows instead of going on with the failed pull-up.
        pullDown(list);
        Wait.until("the refresh", new Callable<Boolean>() {
            public Boolean call() {
                return !list.isRefreshing();
            }
        });
        assertEquals(9, rows(list));
    }

    @Test
    public void aLikeSentWithAnExpiredAccessTokenCountsOnceTheTokenIsRenewed() {
        Accounts.signIn(10001);
        start();
        AccountDao accounts = DaoHelper.getInstance(activity).getAccountDao();
        Account account = accounts.loadAll().get(0);
        // The stored token is replaced with one the stub server takes as expired, so the like only
        // counts if the app renews the token and sends it again.
        account.setAccess_token("at-10001-expired");
        accounts.update(account);
        // Row 0 is Summer Rain, record 4, which is why the server is checked for a like on song 4.
        row(list, 0).findViewById(R.id.more_button).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final ImageView like = (ImageView) menu.getContentView().findViewById(R.id.menu_like);
        like.performClick();
        Wait.until("the like", new Callable<Boolean>() {
            public Boolean call() {
                // The answer comes in off the main thread, so the icon's drawable is polled until
                // it shows the liked state.
                return shadowOf(like.getDrawable()).getCreatedFromResId() == R.drawable.rank_more_liked_grey;
            }
        });
        assertTrue(server().isLiked(server().user(10001), Store.TYPE_SONG, 4));
    }

    @Test
    public void aRowsMenuLikesTheSongAndOpensItsSingerAndItsPage() {
        Accounts.signIn(10001);
        start();
        row(list, 0).findViewById(R.id.more_button).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // While the menu shows, the window is dimmed to half opacity.
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0f);
        final ImageView like = (ImageView) menu.getContentView().findViewById(R.id.menu_like);
        assertEquals(R.drawable.rank_more_like_grey, shadowOf(like.getDrawable()).getCreatedFromResId());
        like.performClick();
        Wait.until("the like", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(like.getDrawable()).getCreatedFromResId() == R.drawable.rank_more_liked_grey;
            }
        });
        assertTrue(server().isLiked(server().user(10001), Store.TYPE_SONG, 4));

        menu.getContentView().findViewById(R.id.menu_singer).performClick();
        assertFalse(menu.isShowing());
        // Picking a menu item closes the menu and restores full opacity.
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
        Intent profile = Screens.nextStarted(activity);
        assertEquals(ProfileActivityV2.class.getName(), profile.getComponent().getClassName());
        // Summer Rain's singer is user 10002.
        assertEquals(10002, profile.getIntExtra("user_id", 0));

        // The header song, City Lights, has its own more button and menu, and that menu's song
        // item opens the player for record 5.
        page.findViewById(R.id.gold_header_more).performClick();
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.menu_song).performClick();
        Intent song = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayingActivityV3.class.getName(), song.getComponent().getClassName());
        assertEquals(5, song.getIntExtra("record_id", 0));
    }

    @Test
    public void playAllPlaysTheIssueFromTheServerOneSongAfterAnother() {
        Player player = new Player();
        start();
        // header_all plays the whole issue in list order, starting with the header song.
        page.findViewById(R.id.header_all).performClick();
        // Robolectric's network is mobile data: the app asks first.
        Screens.agreeToPlayWithoutWifi();
        assertEquals("GoldSongFragment", MusicService.getTag());
        // The first source is record 5, City Lights.
        assertEquals(DataSource.toDataSource(Player.songUrl(5)), shadowOf(player.current()).getDataSource());
        assertEquals(MusicService.STATE_PLAY, MusicService.getPlayState());
        // The ongoing-event flag marks the notification as ongoing while the song plays.
        assertTrue((Player.notification().flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // Moving the looper on by one song's length ends City Lights, so the service goes to the
        // next song.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Player.LENGTH));
        // City Lights is over: Summer Rain, the list's next song, plays, and its row shows it.
        assertEquals(DataSource.toDataSource(Player.songUrl(4)), shadowOf(player.current()).getDataSource());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.playing_anim).getVisibility());
        player.stop();
    }

    @Test
    public void aRowOfAnEarlierIssuePlaysItsOwnSong() {
        Player player = new Player();
        start();
        pullUp(list);
        // Loads issue 2 below the newest issue's nine rows.
        waitForRows(list, 9 + 11);
        // Row 9 is issue 2's section; its songs are 海边的风, 晴空, 山歌, ...
        View row = row(list, 12);
        assertEquals("山歌", text(row, R.id.gold_song_name));
        row.findViewById(R.id.gold_item_content).performClick();
        Screens.agreeToPlayWithoutWifi();
        // The tapped row's own record, 6, plays, not a song from the newest issue.
        assertEquals(6, MusicService.getCurrentRecordId());
        assertEquals(DataSource.toDataSource(Player.songUrl(6)), shadowOf(player.current()).getDataSource());
        player.stop();
    }
}
