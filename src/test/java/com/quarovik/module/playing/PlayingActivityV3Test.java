package com.quarovik.module.playing;

import static com.quarovik.Screens.server;
import static com.quarovik.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarovik.Accounts;
import com.quarovik.ListViews;
import com.quarovik.Player;
import com.quarovik.R;
import com.quarovik.Screens;
import com.quarovik.Wait;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.dao.greenDAO.DownloadInfo;
import com.quarovik.module.hotList.GoldSongFragmentTest;
import com.quarovik.module.hotList.RankingPagesTest;
import com.quarovik.module.main.MainActivity;
import com.quarovik.service.MusicService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class PlayingActivityV3Test {

    private Player player;
    private PlayingActivityV3 activity;

    @Before
    public void setUp() {
        // Signed in before any screen is built, so the like and collect checks below are for user
        // 10001.
        Accounts.signIn(10001);
        player = new Player();
    }

    @After
    public void tearDown() {
        // Stops the helper's playback after every test, whatever the test left playing.
        player.stop();
    }

    /**
     * The player that a row of the ranking's 找歌 page opens (row 0 is 晴空, row 1 海边的风), once the
     * song's info is in.
     */
    public static PlayingActivityV3 player(MainActivity main, int row) {
        // Row 0 of the song page is song 1; the screen is then built from the intent that the
        // row's tap started.
        ListViews.row(RankingPagesTest.findSongs(main), row).findViewById(R.id.game_list_item).performClick();
        return withInfo(Screens.<PlayingActivityV3>start(Screens.nextStarted(main)));
    }

    private static PlayingActivityV3 withInfo(final PlayingActivityV3 player) {
        Wait.until("the song's info", new Callable<Boolean>() {
            public Boolean call() {
                // The like count is empty until the song's info arrives, so any text means the
                // info is in.
                return text(player, R.id.player_like_count).length() > 0;
            }
        });
        return player;
    }

    private int buttonImage() {
        // getCreatedFromResId gives the resource id behind the button's background, compared below
        // with player_pause and player_play.
        return shadowOf(activity.findViewById(R.id.playing_btn_play_pause).getBackground()).getCreatedFromResId();
    }

    @Test
    public void aLinkToPlayASongShowsItPlaysItAndTakesALikeAPauseAndASeek() {
        // A page's link, as the package manager resolves it.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("quarovik://play?record_id=1&start_playing=1"));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager checks that the manifest maps the link to an
        // activity; its class is then set on the intent so that Screens.start can build it.
        ActivityInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo;
        activity = withInfo(Screens.<PlayingActivityV3>start(link.setClassName(resolved.packageName, resolved.name)));
        assertEquals("晴空", text(activity, R.id.song_page_title));
        assertEquals("小林", text(activity, R.id.player_singer_name));
        assertEquals("3", text(activity, R.id.player_like_count));
        assertEquals("3", text(activity, R.id.player_comment_count));
        Wait.until("the blurred cover", new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) activity.findViewById(R.id.song_pic_blur)).getDrawable() != null;
            }
        });

        // Idling lets playback begin. The link's start_playing=1 makes song 1 play at once, so its
        // url is the data source, the service is in STATE_PLAY and the button shows pause.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DataSource.toDataSource(Player.songUrl(1)), shadowOf(player.current()).getDataSource());
        assertEquals(MusicService.STATE_PLAY, MusicService.getPlayState());
        assertEquals(R.drawable.player_pause, buttonImage());

        final View heart = activity.findViewById(R.id.song_heart);
        // A finished like hides the heart, raises the count from 3 to 4 and is recorded on the
        // server for 10001.
        heart.performClick();
        Wait.until("the like", new Callable<Boolean>() {
            public Boolean call() {
                return heart.getVisibility() == View.GONE;
            }
        });
        assertEquals("4", text(activity, R.id.player_like_count));
        assertTrue(server().isLiked(server().user(10001), Store.TYPE_SONG, 1));

        // Each tap toggles the service between pause and play, and the button image follows the
        // state.
        activity.findViewById(R.id.playing_btn_play_pause).performClick();
        assertEquals(MusicService.STATE_PAUSE, MusicService.getPlayState());
        assertEquals(R.drawable.player_play, buttonImage());
        activity.findViewById(R.id.playing_btn_play_pause).performClick();
        assertEquals(MusicService.STATE_PLAY, MusicService.getPlayState());

        // A drag from the top of the ring to its right-hand side moves to a quarter of the song.
        View ring = activity.findViewById(R.id.playing_panel_touch_layer);
        // at holds the ring's on-screen origin. The drag goes down at the top centre, 2px below
        // the edge, then moves and lifts at the right edge at mid-height, a quarter turn. The seek
        // should land at LENGTH / 4, within 5 ms, and all three events share the time t.
        int[] at = new int[2];
        ring.getLocationOnScreen(at);
        long t = SystemClock.uptimeMillis();
        ListViews.send(ring, t, MotionEvent.ACTION_DOWN, at[0] + ring.getWidth() / 2, at[1] + 2);
        ListViews.send(ring, t, MotionEvent.ACTION_MOVE, at[0] + ring.getWidth() - 1, at[1] + ring.getHeight() / 2);
        ListViews.send(ring, t, MotionEvent.ACTION_UP, at[0] + ring.getWidth() - 1, at[1] + ring.getHeight() / 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Player.LENGTH / 4, player.current().getCurrentPosition(), 5);
    }

    @Test
    public void openedWithoutASongThePlayerShowsTheOnePlayingAndFollowsTheServiceToTheNext() {
        // The gold-song page's header plays the issue, City Lights then Summer Rain; the ranking's
        // 播放中 button opens the player with no extras.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The header's play-all button starts the issue; the wifi prompt must be accepted before
        // playback proceeds.
        GoldSongFragmentTest.newestIssue(main).findViewById(R.id.header_all).performClick();
        Screens.agreeToPlayWithoutWifi();
        activity = Screens.start(main, R.id.fragment_head_btn_playing);
        Wait.until("the song playing", new Callable<Boolean>() {
            public Boolean call() {
                return "City Lights".equals(text(activity, R.id.song_page_title));
            }
        });
        assertEquals(R.drawable.player_pause, buttonImage());

        // Advancing the clock by one song's length ends the first song, so the service moves on.
        // The already-open screen must update its title and singer and report record 4 without
        // being reopened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Player.LENGTH));
        Wait.until("the next song", new Callable<Boolean>() {
            public Boolean call() {
                return "Summer Rain".equals(text(activity, R.id.song_page_title));
            }
        });
        assertEquals("阿杰", text(activity, R.id.player_singer_name));
        assertEquals(4, MusicService.getCurrentRecordId());
    }

    @Test
    public void theMoreButtonsShareMenuCollectsAndDownloads() {
        // Row 0 opens song 1, the song whose collect state and download file are checked below.
        activity = player(Robolectric.buildActivity(MainActivity.class).setup().get(), 0);
        activity.findViewById(R.id.song_page_more).performClick();
        // The more menu is a PopupWindow, fetched as the latest one the application shadow saw.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final TextView collect = (TextView) menu.getContentView().findViewById(R.id.collect);
        assertEquals("收藏", collect.getText().toString());
        // Collecting flips the item's label to the cancel-collect text, shows the success toast
        // and records song 1 as collected for 10001.
        collect.performClick();
        Wait.until("the collect", new Callable<Boolean>() {
            public Boolean call() {
                return "取消收藏".equals(collect.getText().toString());
            }
        });
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server().isCollected(server().user(10001), 1));

        menu.getContentView().findViewById(R.id.download).performClick();
        Wait.until("the download", new Callable<Boolean>() {
            public Boolean call() {
                // Downloading is done once exactly one DownloadInfo row exists and its state is
                // "finished". The menu has closed, and song1.wav under QingVoice in external
                // storage is not empty.
                List<DownloadInfo> done = DaoHelper.getInstance(activity).getDownloadInfoDao().loadAll();
                return done.size() == 1 && "finished".equals(done.get(0).getState());
            }
        });
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isShowing());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "QingVoice/song1.wav").length() > 0);

        // The menu opens again with the song collected.
        activity.findViewById(R.id.song_page_more).performClick();
        // A new popup is fetched because reopening the menu builds another one, whose label must
        // now show the collected state.
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("取消收藏", ((TextView) menu.getContentView().findViewById(R.id.collect)).getText().toString());
    }
}
