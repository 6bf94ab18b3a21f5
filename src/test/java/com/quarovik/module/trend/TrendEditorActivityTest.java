package com.quarovik.module.trend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.Accounts;
import com.quarovik.R;
import com.quarovik.Screens;
import com.quarovik.Wait;
import com.quarovik.module.main.MainActivity;
import com.quarovik.module.share.ShareDialog;
import com.quarovik.network.ApiResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import eu.janmuller.android.simplecropimage.CropImage;
import stubserver.Store;
import stubserver.StubServer;

/** Posting as 10001: the seed holds trends 1-4, so a new post is trend 5. */
@RunWith(RobolectricTestRunner.class)
public class TrendEditorActivityTest {

    private static Store store() {
        return StubServer.start(0).store();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Store.Trend waitForTrend(final int id) {
        Wait.until("trend " + id + " on the server", new Callable<Boolean>() {
            public Boolean call() {
                return store().trend(id) != null;
            }
        });
        return store().trend(id);
    }

    /** The editor the feed's post button opens. */
    private static TrendEditorActivity openFromFeed() {
        MainActivity main = Accounts.start(10001);
        Screens.openFeed(main);
        click(main.findViewById(R.id.trend_edit_v2));
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(TrendEditorActivity.TREND_ORIGINAL, editor.getIntExtra("type", 0));
        return Robolectric.buildActivity(TrendEditorActivity.class, editor).setup().get();
    }

    @Test
    public void textWithAnAtAndAnEmojiIsPosted() {
        TrendEditorActivity activity = openFromFeed();
        ((EditText) activity.findViewById(R.id.trend_edit_text)).setText("新歌排练 ");
        click(activity.findViewById(R.id.trend_edit_at));
        DialogFragment at = (DialogFragment) activity.getFragmentManager().findFragmentByTag("at");
        final ListView people = ((PullToRefreshListView) at.getDialog().findViewById(R.id.pull_to_refresh_at_list)).getRefreshableView();
        Wait.until("the people 10001 follows", new Callable<Boolean>() {
            public Boolean call() {
                return people.getAdapter().getCount() > people.getHeaderViewsCount() + people.getFooterViewsCount();
            }
        });
        String name = ((ApiResult.SearchResultDetail) people.getItemAtPosition(people.getHeaderViewsCount())).getNick_name();
        people.performItemClick(null, people.getHeaderViewsCount(), 0);

        Screens.pickEmoji(activity);
        String text = ((EditText) activity.findViewById(R.id.trend_edit_text)).getText().toString();
        assertTrue(text, text.startsWith("新歌排练 @" + name + " [/"));

        click(activity.findViewById(R.id.header_title_right));
        Store.Trend t = waitForTrend(5);
        assertEquals(text.trim(), t.content);
        assertEquals(TrendEditorActivity.TREND_ORIGINAL, t.type);
        int atId = store().userByAccount(name).user_id;
        assertEquals(atId, (int) t.at_user_ids.get(0));
        assertEquals(5, store().noticesFor(atId, Store.NOTICE_AT).get(0).obj_id);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPictureIsUploadedMovedAndPosted() throws Exception {
        TrendEditorActivity activity = openFromFeed();
        ShadowActivity editor = shadowOf(activity);
        click(activity.findViewById(R.id.trend_pic));
        Intent pick = editor.getNextStartedActivity();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/42");
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        editor.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        // The copy goes through the crop screen, which hands back the path it cropped.
        Intent crop = editor.getNextStartedActivity();
        Activity cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        editor.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.pic_container)).getChildCount());

        ((EditText) activity.findViewById(R.id.trend_edit_text)).setText("排练现场");
        click(activity.findViewById(R.id.header_title_right));
        Store.Trend t = waitForTrend(5);
        assertEquals("排练现场", t.content);
        assertEquals(1, t.pics.size());
        assertTrue(t.pics.get(0), t.pics.get(0).endsWith("_10001"));
        byte[] file = Files.readAllBytes(new File(activity.getFilesDir(), "42").toPath());
        assertArrayEquals(file, store().upload(t.pics.get(0)).bytes);
    }

    @Test
    public void aSongAndAMusicianAreSharedIntoTheFeed() {
        Accounts.signIn(10001);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        shareFrom(host, new ShareDialog(host, 0, 1, 3, 10002, "阿杰", "海边的风", 0, 0), "海边的风");
        Store.Trend song = waitForTrend(5);
        assertEquals(Store.TYPE_SONG, song.type);
        assertEquals(3, song.content_id);
        assertEquals(3, store().record(3).forward_count);

        shareFrom(host, new ShareDialog(host, 0, 2, 0, 10005, "晴天", "", 0, 0), "晴天");
        Store.Trend musician = waitForTrend(6);
        assertEquals(Store.TYPE_SINGER, musician.type);
        assertEquals(10005, musician.content_id);
        // The shared musician and the song's singer hear of it.
        assertEquals(6, store().noticesFor(10005, Store.NOTICE_NOTIFY).get(0).obj_id);
        assertEquals(5, store().noticesFor(10002, Store.NOTICE_NOTIFY).get(0).obj_id);
    }

    /** "Share into the feed" opens the editor with the shared content's card; send posts it. */
    private static void shareFrom(Activity host, ShareDialog dialog, String cardName) {
        click(dialog.getContentView().findViewById(R.id.share_inside));
        final TrendEditorActivity editor = Robolectric.buildActivity(TrendEditorActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        final LinearLayout cards = (LinearLayout) editor.findViewById(R.id.pic_container);
        Wait.until("the shared content's card", new Callable<Boolean>() {
            public Boolean call() {
                return cards.getChildCount() == 1;
            }
        });
        assertEquals(cardName, ((TextView) cards.getChildAt(0).findViewById(R.id.detail_name)).getText().toString());
        assertEquals(View.GONE, editor.findViewById(R.id.trend_pic).getVisibility());
        click(editor.findViewById(R.id.header_title_right));
    }
}
