package com.quarovik.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quarovik.Player;
import com.quarovik.R;
import com.quarovik.Screens;
import com.quarovik.Wait;
import com.quarovik.message.MessagePlayFromList;
import com.quarovik.service.MusicService;
import com.quarovik.util.QuarovikApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

/**
 * The buttons of MusicService's notification send broadcasts to NotificationListener, which turns
 * them into the MessagePlayOperation that MusicService carries out.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationListenerTest {

    private Context context;
    private Player player;

    @Before
    public void startTheServiceOnTwoSongs() {
        context = QuarovikApplication.getContext();
        player = new Player();
        // The first song is ready at once; the second stays buffering (its preparation takes ten
        // seconds of the looper's clock, which the tests never advance).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Player.songUrl(2)),
                new ShadowMediaPlayer.MediaInfo(Player.LENGTH, 10000));
        EventBus.getDefault().post(new MessagePlayFromList("NotificationListenerTest", 1, Player.songs(1, 2)));
        waitForState(MusicService.STATE_PLAY);
    }

    @After
    public void stopThePlayer() {
        player.stop();
    }

    @Test
    public void playPauseTogglesAndCloseStopsAndRemovesTheNotification() {
        assertEquals("song 1  --  singer 1", shownText());
        tap(R.id.notification_play_state);
        assertEquals(MusicService.STATE_PAUSE, MusicService.getPlayState());
        tap(R.id.notification_play_state);
        assertEquals(MusicService.STATE_PLAY, MusicService.getPlayState());

        tap(R.id.notification_close);
        assertEquals(MusicService.STATE_STOP, MusicService.getPlayState());
        assertNull(shadowOf(notificationManager()).getNotification(MusicService.NOTIFICATION_ID));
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
        assertEquals("song 1  --  singer 1", shownText());
    }

    private String shownText() {
        return ((TextView) shown().findViewById(R.id.notification_text)).getText().toString();
    }

    /** Clicks a button of the notification MusicService shows now, as the status bar would. */
    private void tap(int id) {
        Screens.click(shown().findViewById(id));
    }

    private View shown() {
        Notification notification = shadowOf(notificationManager()).getNotification(MusicService.NOTIFICATION_ID);
        return notification.contentView.apply(context, new FrameLayout(context));
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static void waitForState(final int state) {
        Wait.until("play state " + state, new Callable<Boolean>() {
            public Boolean call() {
                return MusicService.getPlayState() == state;
            }
        });
    }
}
