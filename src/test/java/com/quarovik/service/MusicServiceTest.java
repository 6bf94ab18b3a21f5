package com.quarovik.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.quarovik.Player;
import com.quarovik.R;
import com.quarovik.Statics;
import com.quarovik.Wait;
import com.quarovik.message.MessagePlayFromList;
import com.quarovik.message.MessagePlayOperation;
import com.quarovik.message.MessageRequestSongInfo;
import com.quarovik.message.MessageSeekManually;
import com.quarovik.module.main.MainActivity;
import com.quarovik.util.SongToPlay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {

    private static final int LENGTH = Player.LENGTH;

    private Player player;

    @Before
    public void setUp() {
        Statics.reset();
        player = new Player();
    }

    @After
    public void tearDown() {
        player.stop();
    }

    private static String songUrl(int recordId) {
        return Player.songUrl(recordId);
    }

    private MediaPlayer player() {
        return player.current();
    }

    private static void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Notification notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(MusicService.NOTIFICATION_ID);
    }

    @Test
    public void playAllOnTheGoldSongListPlaysItsSongsFromTheServerOneAfterAnother() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        Wait.until("the gold-song list", new Callable<Boolean>() {
            public Boolean call() {
                return "City Lights".equals(((TextView) activity.findViewById(R.id.gold_header_song)).getText().toString());
            }
        });

        activity.findViewById(R.id.header_all).performClick();
        // Robolectric's network is mobile data: the app asks first.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("GoldSongFragment", MusicService.getTag());
        assertEquals(5, MusicService.getCurrentRecordId());
        assertEquals(DataSource.toDataSource(songUrl(5)), shadowOf(player()).getDataSource());
        play(0);
        assertEquals(MusicService.STATE_PLAY, MusicService.getPlayState());
        assertTrue(player().isPlaying());
        assertTrue((notification().flags & Notification.FLAG_ONGOING_EVENT) != 0);

        play(LENGTH);
        // City Lights is over: Summer Rain, the list's next song, plays.
        assertEquals(4, MusicService.getCurrentRecordId());
        assertEquals(DataSource.toDataSource(songUrl(4)), shadowOf(player()).getDataSource());
        assertEquals(MusicService.STATE_PLAY, MusicService.getPlayState());
        controller.destroy();
    }

    private static List<SongToPlay> songs(int... recordIds) {
        List<SongToPlay> list = new ArrayList<SongToPlay>();
        for (int id : recordIds) {
            SongToPlay s = new SongToPlay();
            s.setRecord_id(id);
            s.setSong_name("song " + id);
            s.setNick_name("singer");
            s.setSong_path(songUrl(id));
            s.setSong_pic_path(StubServer.start(0).url() + "/files/pic" + id + ".png");
            s.setIs_delete(0);
            list.add(s);
        }
        return list;
    }

    public static class InfoReceiver {
        public final List<MessageRequestSongInfo> infos = new ArrayList<MessageRequestSongInfo>();

        public void onEvent(MessageRequestSongInfo message) {
            infos.add(message);
        }
    }

    @Test
    public void pauseResumeSeekAndStepThroughTheListWithinItsEnds() {
        EventBus.getDefault().post(new MessagePlayFromList("test", 2, songs(1, 2)));
        play(0);
        assertEquals(2, MusicService.getCurrentRecordId());

        EventBus.getDefault().post(new MessagePlayOperation(MessagePlayOperation.FLAG_PAUSE));
        assertEquals(MusicService.STATE_PAUSE, MusicService.getPlayState());
        assertTrue(!player().isPlaying());
        assertNotNull(notification());
        EventBus.getDefault().post(new MessagePlayOperation(MessagePlayOperation.FLAG_PLAY));
        assertEquals(MusicService.STATE_PLAY, MusicService.getPlayState());
        EventBus.getDefault().post(new MessageSeekManually(1200));
        play(0);
        assertEquals(1200, player().getCurrentPosition());

        EventBus.getDefault().post(new MessagePlayOperation(MessagePlayOperation.FLAG_NEXT));
        assertEquals("已经是最后一首了~", ShadowToast.getTextOfLatestToast());
        assertEquals(2, MusicService.getCurrentRecordId());
        EventBus.getDefault().post(new MessagePlayOperation(MessagePlayOperation.FLAG_PREV));
        play(0);
        assertEquals(1, MusicService.getCurrentRecordId());
        assertEquals(DataSource.toDataSource(songUrl(1)), shadowOf(player()).getDataSource());
        EventBus.getDefault().post(new MessagePlayOperation(MessagePlayOperation.FLAG_PREV));
        assertEquals("已经是第一首了~", ShadowToast.getTextOfLatestToast());

        EventBus.getDefault().post(new MessagePlayOperation(MessagePlayOperation.FLAG_STOP));
        assertEquals(MusicService.STATE_STOP, MusicService.getPlayState());
        assertNotNull(notification());
    }

    @Test
    public void aDownloadedCopyPlaysInsteadOfTheServersAndAfterTheLastSongTheServiceStops() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "QingVoice");
        folder.mkdirs();
        File copy = new File(folder, "song6.wav");
        copy.createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(copy.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
        InfoReceiver receiver = new InfoReceiver();
        EventBus.getDefault().register(receiver);

        EventBus.getDefault().post(new MessagePlayFromList("test", 1, songs(3, 6)));
        play(0);
        assertEquals(DataSource.toDataSource(songUrl(3)), shadowOf(player()).getDataSource());
        play(LENGTH);
        assertEquals(6, MusicService.getCurrentRecordId());
        assertEquals(DataSource.toDataSource(copy.getAbsolutePath()), shadowOf(player()).getDataSource());

        play(LENGTH);
        assertEquals(MusicService.STATE_STOP, MusicService.getPlayState());
        MessageRequestSongInfo last = receiver.infos.get(receiver.infos.size() - 1);
        assertEquals(-1, last.getDuration());
        // The notification stays, showing the play button.
        assertNotNull(notification());
    }
}
