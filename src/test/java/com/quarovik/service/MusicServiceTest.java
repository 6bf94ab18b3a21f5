/*
 * Drives the music service only through the default EventBus: each test posts a play-from-list
 * message or a play operation, then advances Robolectric's main looper so playback moves on. It
 * then checks the service's static play state and current record id, the latest toast, and the
 * data source of the shadowed MediaPlayer. That static state is reset for each test by
 * TestQuarovikApplication, which sets the play state back to STATE_STOP.
 */
package com.quarovik.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;

import com.quarovik.Player;
import com.quarovik.message.MessagePlayFromList;
import com.quarovik.message.MessagePlayOperation;
import com.quarovik.util.SongToPlay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.List;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {

    private Player player;

    @Before
    public void setUp() {
        player = new Player();
    }

    @After
    public void tearDown() {
        player.stop();
    }

    private static void play(long millis) {
        // idleFor moves the main looper's clock on by millis and runs the messages due by then.
        // play(0) runs only those already due; play(Player.LENGTH) lets a song of that length
        // reach its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private DataSource playing() {
        return shadowOf(player.current()).getDataSource();
    }

    private static void post(Object message) {
        EventBus.getDefault().post(message);
    }

    @Test
    public void nextAndPreviousStopAtTheEndsOfTheListAndStopEndsPlaying() {
        // A list of one song: its last is its first.
        post(new MessagePlayFromList("test", 1, Player.songs(2)));
        // Lets the service act on the posted list before any operation is sent.
        play(0);
        post(new MessagePlayOperation(MessagePlayOperation.FLAG_NEXT));
        assertEquals("已经是最后一首了~", ShadowToast.getTextOfLatestToast());
        post(new MessagePlayOperation(MessagePlayOperation.FLAG_PREV));
        assertEquals("已经是第一首了~", ShadowToast.getTextOfLatestToast());
        // Both refused moves leave song 2 current and playing.
        assertEquals(2, MusicService.getCurrentRecordId());
        assertEquals(MusicService.STATE_PLAY, MusicService.getPlayState());

        post(new MessagePlayOperation(MessagePlayOperation.FLAG_STOP));
        assertEquals(MusicService.STATE_STOP, MusicService.getPlayState());
        assertNotNull(Player.notification());
    }

    @Test
    public void aLastSongWithoutAPathIsSkippedWhenTheSongBeforeEnds() {
        // Creates the same folder that the download test puts its copy in.
        new File(Environment.getExternalStorageDirectory(), "QingVoice").mkdirs();
        List<SongToPlay> songs = Player.songs(2, 3);
        songs.get(1).setSong_path(null);
        post(new MessagePlayFromList("test", 1, songs));
        play(0);
        // The first song ends here; the second has no path and is the last, so the service stops
        // with the last-song toast instead of playing it.
        play(Player.LENGTH);
        assertEquals("已经是最后一首了~", ShadowToast.getTextOfLatestToast());
        assertEquals(MusicService.STATE_STOP, MusicService.getPlayState());
    }

    @Test
    public void aDownloadedCopyPlaysInsteadOfTheServersAndAfterTheLastSongTheServiceStops() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "QingVoice");
        folder.mkdirs();
        File copy = new File(folder, "song6.wav");
        copy.createNewFile();
        // MediaInfo gives the empty file a duration of Player.LENGTH ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(copy.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(Player.LENGTH, 0));

        post(new MessagePlayFromList("test", 1, Player.songs(3, 6)));
        play(0);
        // Song 3 has no local copy, so its server URL is played.
        assertEquals(DataSource.toDataSource(Player.songUrl(3)), playing());
        play(Player.LENGTH);
        assertEquals(DataSource.toDataSource(copy.getAbsolutePath()), playing());
        play(Player.LENGTH);
        assertEquals(MusicService.STATE_STOP, MusicService.getPlayState());
        // Once the list has run out, the current record id reads 0.
        assertEquals(0, MusicService.getCurrentRecordId());
        // The notification stays, showing the play button.
        assertNotNull(Player.notification());
    }

    @Test
    public void aSongThatFailsWithAnErrorOtherThanAMissingResourceGivesWayToTheNext() {
        ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(Player.LENGTH, 0);
        // At 1000 ms the player reports MEDIA_ERROR_UNKNOWN with extra MEDIA_ERROR_MALFORMED, not
        // a missing resource.
        broken.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_MALFORMED);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Player.songUrl(2)), broken);
        post(new MessagePlayFromList("test", 1, Player.songs(2, 3)));
        play(0);
        // Advancing 1000 ms reaches the scheduled error, after which song 3 plays.
        play(1000);
        assertEquals(DataSource.toDataSource(Player.songUrl(3)), playing());
        assertEquals(MusicService.STATE_PLAY, MusicService.getPlayState());
    }
}
