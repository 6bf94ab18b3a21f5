package com.quarovik.module.share;

import static com.quarovik.Screens.server;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.quarovik.Accounts;
import com.quarovik.R;
import com.quarovik.Screens;
import com.quarovik.module.playing.PlayingActivityV3;
import com.quarovik.module.playing.PlayingActivityV3Test;
import com.quarovik.service.ShareService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void aSongSharedWithWordsGoesIntoTheFeed() {
        // The share menu of the player's 更多, on song 3 (阿杰's 海边的风, 找歌's second row).
        PlayingActivityV3 player = PlayingActivityV3Test.player(Accounts.start(10001), 1);
        // The start screen started MusicService; the share starts ShareService.
        shadowOf(player).clearStartedServices();
        player.findViewById(R.id.song_page_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.share_comment).performClick();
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
}
