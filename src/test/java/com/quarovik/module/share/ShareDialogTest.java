package com.quarovik.module.share;

import static com.quarovik.Screens.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.quarovik.Accounts;
import com.quarovik.Posted;
import com.quarovik.R;
import com.quarovik.Screens;
import com.quarovik.message.MessageContentPic;
import com.quarovik.module.playing.PlayingActivityV3;
import com.quarovik.module.playing.PlayingActivityV3Test;
import com.quarovik.service.ShareService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.concurrent.Callable;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    /** The share of the player's 更多 menu. */
    private static void openShare(PlayingActivityV3 player) {
        player.findViewById(R.id.song_page_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.share_comment).performClick();
    }

    @Test
    public void aSongSharedWithWordsGoesIntoTheFeed() {
        // The share menu of the player's 更多, on song 3 (阿杰's 海边的风, 找歌's second row).
        PlayingActivityV3 player = PlayingActivityV3Test.player(Accounts.start(10001), 1);
        // The start screen started MusicService; the share starts ShareService.
        shadowOf(player).clearStartedServices();
        openShare(player);
        // ShareService fetches the song's and the singer's pictures, then posts on send.
        Robolectric.buildService(ShareService.class, shadowOf(player).getNextStartedService()).create().startCommand(0, 1);
        Dialog panel = ShadowDialog.getLatestDialog();
        ((EditText) panel.findViewById(R.id.share_input_panel_text)).setText("推荐这首");
        panel.findViewById(R.id.share_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Screens.waitForServer("the shared trend", new Callable<Boolean>() {
            public Boolean call() {
                return server().trend(5) != null;
            }
        });
        Store.Trend shared = server().trend(5);
        assertEquals(Store.TYPE_SONG, shared.type);
        assertEquals(3, shared.content_id);
        assertEquals("推荐这首", shared.content);
    }

    @Test
    public void sendingASongToWeiboLeavesTheScreenFreeWhileItsCoverLoads() throws Exception {
        PlayingActivityV3 player = PlayingActivityV3Test.player(Accounts.start(10001), 1);
        // Song 3's cover is on a host that takes the connection and never answers.
        ServerSocket silent = new ServerSocket(0);
        synchronized (server()) {
            server().record(3).pic = "http://127.0.0.1:" + silent.getLocalPort() + "/cover.png";
        }
        shadowOf(player).clearStartedServices();
        openShare(player);
        // A started service is a running one: Ion hands its pictures only to those.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(player, ShareService.class);
        shadowOf((ActivityManager) player.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        Posted posted = Posted.listen();
        Robolectric.buildService(ShareService.class, shadowOf(player).getNextStartedService()).create().startCommand(0, 1);
        // The panel is handed the cover once both pictures' addresses are in.
        posted.first(MessageContentPic.class);
        Dialog panel = ShadowDialog.getLatestDialog();
        ((CheckBox) panel.findViewById(R.id.share_sms_weibo)).setChecked(true);
        long start = System.currentTimeMillis();
        panel.findViewById(R.id.share_send).performClick();
        assertTrue(System.currentTimeMillis() - start < 5000);
        silent.close();
    }

    @Test
    public void aSecondShareWaitsForItsOwnPictures() throws Exception {
        PlayingActivityV3 player = PlayingActivityV3Test.player(Accounts.start(10001), 1);
        shadowOf(player).clearStartedServices();
        openShare(player);
        ShareService service = Robolectric.buildService(ShareService.class, shadowOf(player).getNextStartedService()).create().startCommand(0, 1).get();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_send).performClick();
        Screens.waitForServer("the first share", new Callable<Boolean>() {
            public Boolean call() {
                return server().trend(5) != null;
            }
        });
        // The song again, through the running service. Its pictures come through the main looper,
        // which does not run here, so the share must not go out yet.
        openShare(player);
        service.onStartCommand(shadowOf(player).getNextStartedService(), 0, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_send).performClick();
        Thread.sleep(2000);
        synchronized (server()) {
            assertNull(server().trend(6));
        }
        Screens.waitForServer("the second share", new Callable<Boolean>() {
            public Boolean call() {
                return server().trend(6) != null;
            }
        });
    }
}
