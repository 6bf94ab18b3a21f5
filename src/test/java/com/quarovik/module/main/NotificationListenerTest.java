package com.quarovik.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quarovik.R;
import com.quarovik.Wait;
import com.quarovik.message.MessagePlayFromList;
import com.quarovik.message.MessagePlayOperation;
import com.quarovik.service.MusicService;
import com.quarovik.util.QuarovikApplication;
import com.quarovik.util.SongToPlay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

/**
 * The buttons of MusicService's notification send broadcasts to NotificationListener, which turns
 * them into the MessagePlayOperation that MusicService carries out.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationListenerTest {

    private Context context;

    @Before
    public void startTheServiceOnTwoSongs() {
        context = QuarovikApplication.getContext();
        Robolectric.buildService(MusicService.class).create();
        List<SongToPlay> songs = new ArrayList<SongToPlay>();
        for (int i = 1; i <= 2; i++) {
            SongToPlay song = new SongToPlay();
            song.setSong_name("song " + i);
            song.setNick_name("singer");
            song.setSong_path(System.getProperty("quarovik.server") + "/files/song" + i + ".wav");
            song.setSong_pic_path(System.getProperty("quarovik.server") + "/files/pic" + i + ".png");
            // The first song is ready at once; the second stays buffering (its preparation takes
            // ten seconds of the looper's clock, which the tests never advance).
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getSong_path()),
                    new ShadowMediaPlayer.MediaInfo(60000, i == 1 ? 0 : 10000));
            songs.add(song);
        }
        EventBus.getDefault().post(new MessagePlayFromList("NotificationListenerTest", 1, songs));
        waitForState(MusicService.STATE_PLAY);
    }

    /** MusicService keeps its state in static fields, which outlive the test: leave it stopped. */
    @After
    public void stopThePlayer() {
        EventBus.getDefault().post(new MessagePlayOperation(MessagePlayOperation.FLAG_STOP));
    }

    @Test
    public void playPauseTogglesAndCloseStopsAndRemovesTheNotification() {
        assertEquals("song 1  --  singer", shownText());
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
        assertEquals("song 1  --  singer", shownText());
    }

    private String shownText() {
        return ((TextView) shown().findViewById(R.id.notification_text)).getText().toString();
    }

    /** Clicks a button of the notification MusicService shows now, as the status bar would. */
    private void tap(int id) {
        shown().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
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
