package com.quarovik.module.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.quarovik.Accounts;
import com.quarovik.R;
import com.quarovik.Wait;
import com.quarovik.service.ShareService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stubserver.StubServer;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void aSongSharedWithWordsGoesIntoTheFeed() {
        Accounts.signIn(10001);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShareDialog dialog = new ShareDialog(host, 0, 1, 3, 10002, "阿杰", "海边的风", 0, 0);
        dialog.getContentView().findViewById(R.id.share_comment).performClick();
        // ShareService fetches the song's and the singer's pictures, then posts on send.
        Robolectric.buildService(ShareService.class, shadowOf(host).getNextStartedService()).create().startCommand(0, 1);
        Dialog panel = ShadowDialog.getLatestDialog();
        ((EditText) panel.findViewById(R.id.share_input_panel_text)).setText("推荐这首");
        panel.findViewById(R.id.share_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        final Store store = StubServer.start(0).store();
        Wait.until("the shared trend", new Callable<Boolean>() {
            public Boolean call() {
                return store.trend(5) != null;
            }
        });
        assertEquals(Store.TYPE_SONG, store.trend(5).type);
        assertEquals(3, store.trend(5).content_id);
        assertEquals("推荐这首", store.trend(5).content);
    }
}
