package com.quarovik.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quarovik.Player;
import com.quarovik.R;
import com.quarovik.Screens;
import com.quarovik.Wait;
import com.quarovik.module.hotList.GoldSongFragmentTest;
import com.quarovik.service.MusicService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;

/**
 * The buttons of MusicService's notification send broadcasts to NotificationListener, which turns
 * them into the MessagePlayOperation that MusicService carries out.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationListenerTest {

    private Player player;

    /** The header of the start screen's gold-song page plays the issue: City Lights, then Summer Rain and the rest. */
    @Before
    public void playTheNewestIssue() {
        player = new Player();
        // The first song is ready at once; the second stays buffering (its preparation takes ten
        // seconds of the looper's clock, which the tests never advance).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Player.songUrl(4)),
                new ShadowMediaPlayer.MediaInfo(Player.LENGTH, 10000));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GoldSongFragmentTest.newestIssue(main).findViewById(R.id.header_all).performClick();
        Screens.agreeToPlayWithoutWifi();
        waitForState(MusicService.STATE_PLAY);
    }

    @After
    public void stopThePlayer() {
        player.stop();
    }

    @Test
    public void playPauseTogglesAndCloseStopsAndRemovesTheNotification() {
        assertEquals("City Lights  --  Mia", shownText());
        tap(R.id.notification_play_state);
        assertEquals(MusicService.STATE_PAUSE, MusicService.getPlayState());
        tap(R.id.notification_play_state);
        assertEquals(MusicService.STATE_PLAY, MusicService.getPlayState());

        tap(R.id.notification_close);
        assertEquals(MusicService.STATE_STOP, MusicService.getPlayState());
        assertNull(Player.notification());
    }

    @Test
    public void nextAndPrevMoveInTheListAndPlayPauseStopsABufferingSong() {
        tap(R.id.notification_next);
        assertEquals(1, MusicService.getIndexOfList());
        assertEquals(MusicService.STATE_BUFFER, MusicService.getPlayState());
        tap(R.id.notification_play_state);
        assertEquals(MusicService.STATE_STOP, MusicService.getPlayState());

        tap(R.id.notification_prev);
        assertEquals(0, MusicService.getIndexOfList());
        waitForState(MusicService.STATE_PLAY);
        assertEquals("City Lights  --  Mia", shownText());
    }

    private static String shownText() {
        return ((TextView) shown().findViewById(R.id.notification_text)).getText().toString();
    }

    /** Clicks a button of the notification MusicService shows now, as the status bar would. */
    private static void tap(int id) {
        Screens.click(shown().findViewById(id));
    }

    private static View shown() {
        Context context = RuntimeEnvironment.getApplication();
        return Player.notification().contentView.apply(context, new FrameLayout(context));
    }

    private static void waitForState(final int state) {
        Wait.until("play state " + state, new Callable<Boolean>() {
            public Boolean call() {
                return MusicService.getPlayState() == state;
            }
        });
    }
}
