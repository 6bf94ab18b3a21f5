package com.quarovik;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.media.MediaPlayer;

import com.quarovik.service.MusicService;
import com.quarovik.util.SongToPlay;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/** MusicService over Robolectric's shadow MediaPlayer: the seeded songs play for LENGTH ms. */
public final class Player {

    /**
     * Passed to each song's MediaInfo as its duration; the 0 beside it is the preparation delay,
     * so preparing completes at once.
     */
    public static final int LENGTH = 3000;

    public final ServiceController<MusicService> service;
    /**
     * Filled in creation order by the create listener registered in the constructor.
     */
    public final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

    public Player() {
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });
        for (int i = 1; i <= 7; i++) {
            // Shadow players find media info by data source, so this URL must equal the song_path
            // that songs builds; both come from songUrl.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(songUrl(i)),
                    new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
        }
        // A started service is a running one; Ion loads the notification's picture only for those.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        service = Robolectric.buildService(MusicService.class).create();
    }

    public static String songUrl(int recordId) {
        // Uses the same server instance that Screens.server reads, so the URLs match what the app
        // is given.
        return StubServer.start(0).url() + "/files/song" + recordId + ".wav";
    }

    /** A play list of seeded songs, as the lists hand them to MusicService. */
    public static List<SongToPlay> songs(int... recordIds) {
        List<SongToPlay> list = new ArrayList<SongToPlay>();
        for (int id : recordIds) {
            SongToPlay s = new SongToPlay();
            s.setRecord_id(id);
            s.setSong_name("song " + id);
            s.setNick_name("singer " + id);
            s.setSong_path(songUrl(id));
            list.add(s);
        }
        return list;
    }

    /** The notification MusicService shows, or null when there is none. */
    public static Notification notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(MusicService.NOTIFICATION_ID);
    }

    /** The player of the song now playing. */
    public MediaPlayer current() {
        // Takes the last player created; this throws when no player exists yet.
        return players.get(players.size() - 1);
    }

    public void stop() {
        service.destroy();
    }
}
