/*
 * Robolectric tests of the trend editor, posting as 10001. They cover a text trend with an @ and
 * an emoji, a cropped picture upload, a failed upload token that keeps the picture for the next
 * send, and a song and a musician shared in from other screens. openFromFeed opens the editor from
 * the feed's post button. attachPicture feeds it a generated PNG through the gallery-pick and crop
 * results. waitForTrend polls the stub server until the given trend id exists.
 */
package com.quarovik.module.trend;

import static com.quarovik.Screens.click;
import static com.quarovik.Screens.server;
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
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.Accounts;
import com.quarovik.ListViews;
import com.quarovik.R;
import com.quarovik.Screens;
import com.quarovik.Wait;
import com.quarovik.module.main.MainActivity;
import com.quarovik.module.playing.PlayingActivityV3Test;
import com.quarovik.module.profile.ProfileActivityV2Test;
import com.quarovik.message.MessageUpTokenResult;
import com.quarovik.network.ApiResult;
import com.quarovik.util.QuarovikApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;
import eu.janmuller.android.simplecropimage.CropImage;
import stubserver.Store;

/** Posting as 10001: the seed holds trends 1-4, so a new post is trend 5. */
@RunWith(RobolectricTestRunner.class)
public class TrendEditorActivityTest {

    /**
     * Returns the server's record once it exists. waitForServer bounds the wait, so a post that
     * never arrives fails there.
     */
    private static Store.Trend waitForTrend(final int id) {
        Screens.waitForServer("trend " + id + " on the server", new Callable<Boolean>() {
            public Boolean call() {
                return server().trend(id) != null;
            }
        });
        return server().trend(id);
    }

    /** The editor the feed's post button opens. */
    private static TrendEditorActivity openFromFeed() {
        MainActivity main = Accounts.start(10001);
        Screens.openFeed(main);
        TrendEditorActivity editor = Screens.start(main, R.id.trend_edit_v2);
        // The feed's button opens the editor in the TREND_ORIGINAL mode, not a share mode.
        assertEquals(TrendEditorActivity.TREND_ORIGINAL, editor.getIntent().getIntExtra("type", 0));
        return editor;
    }

    @Test
    public void textWithAnAtAndAnEmojiIsPosted() {
        TrendEditorActivity activity = openFromFeed();
        ((EditText) activity.findViewById(R.id.trend_edit_text)).setText("新歌排练 ");
        click(activity.findViewById(R.id.trend_edit_at));
        DialogFragment at = (DialogFragment) activity.getFragmentManager().findFragmentByTag("at");
        PullToRefreshListView people = (PullToRefreshListView) at.getDialog().findViewById(R.id.pull_to_refresh_at_list);
        ListViews.waitForRows(people, 2);
        String name = ((ApiResult.SearchResultDetail) ListViews.item(people, 0)).getNick_name();
        // Position getHeaderViewsCount() is the first data row, item 0, whose name was read above.
        people.getRefreshableView().performItemClick(null, people.getRefreshableView().getHeaderViewsCount(), 0);

        Screens.pickEmoji(activity);
        String text = ((EditText) activity.findViewById(R.id.trend_edit_text)).getText().toString();
        // The @ is added after the typed text with a trailing space, then the emoji, whose text
        // starts with "[/".
        assertTrue(text, text.startsWith("新歌排练 @" + name + " [/"));

        click(activity.findViewById(R.id.header_title_right));
        Store.Trend t = waitForTrend(5);
        // The server holds the content without the trailing space.
        assertEquals(text.trim(), t.content);
        assertEquals(TrendEditorActivity.TREND_ORIGINAL, t.type);
        int atId = server().userByAccount(name).user_id;
        assertEquals(atId, (int) t.at_user_ids.get(0));
        // The named user gets an @ notice that points at the new trend 5.
        assertEquals(5, server().noticesFor(atId, Store.NOTICE_AT).get(0).obj_id);
        assertTrue(activity.isFinishing());
    }

    /** Picks a 40x30 picture from the gallery and crops it into the trend. */
    private static void attachPicture(TrendEditorActivity activity) {
        ShadowActivity editor = shadowOf(activity);
        click(activity.findViewById(R.id.trend_pic));
        Intent pick = editor.getNextStartedActivity();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 40x30 PNG is registered under a content URI, so the editor can read it back
        // through its content resolver.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/42");
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // Hands the editor the pick result, as the gallery would return it.
        editor.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        // The copy goes through the crop screen, which hands back the path it cropped.
        Intent crop = editor.getNextStartedActivity();
        // The crop screen is built from the editor's own crop intent, and its result code and data
        // are passed back unchanged.
        Activity cropper = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        editor.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The single child is the attached picture's thumbnail.
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.pic_container)).getChildCount());
    }

    @Test
    public void aPictureIsUploadedMovedAndPosted() throws Exception {
        TrendEditorActivity activity = openFromFeed();
        attachPicture(activity);
        ((EditText) activity.findViewById(R.id.trend_edit_text)).setText("排练现场");
        click(activity.findViewById(R.id.header_title_right));
        Store.Trend t = waitForTrend(5);
        assertEquals("排练现场", t.content);
        assertEquals(1, t.pics.size());
        // The uploaded file's key ends with the poster's user id.
        assertTrue(t.pics.get(0), t.pics.get(0).endsWith("_10001"));
        // The editor's copy in its files directory is named after the picked URI's last segment,
        // 42, and must match the uploaded bytes exactly.
        byte[] file = Files.readAllBytes(new File(activity.getFilesDir(), "42").toPath());
        assertArrayEquals(file, server().upload(t.pics.get(0)).bytes);
    }

    @Test
    public void anUploadTokenThatFailsKeepsThePictureForTheNextSend() {
        TrendEditorActivity activity = openFromFeed();
        attachPicture(activity);
        // The token job is taken out of the queue; its failure reply stands in for it.
        final JobManager jobs = QuarovikApplication.getJobManager();
        // With the queue stopped, the token job stays queued where it can be counted.
        jobs.stop();
        click(activity.findViewById(R.id.header_title_right));
        Wait.until("the token job", new Callable<Boolean>() {
            public Boolean call() {
                return jobs.count() == 1;
            }
        });
        // Drops the queued job before restarting, so only the failure event below answers the
        // request.
        jobs.clear();
        jobs.start();
        EventBus.getDefault().post(new MessageUpTokenResult("failed", TrendEditorActivity.TAG));
        // Runs the event's handler on the main looper before checking the toast and the progress
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("获取UpToken失败", ShadowToast.getTextOfLatestToast());
        assertEquals(null, activity.getFragmentManager().findFragmentByTag("progress"));

        click(activity.findViewById(R.id.header_title_right));
        // The second send still carries the picture, which shows the failure did not drop it.
        assertEquals(1, waitForTrend(5).pics.size());
    }

    @Test
    public void aSongAndAMusicianAreSharedIntoTheFeed() {
        // From the player on song 3 (找歌's second row), then from 10005's profile.
        shareFrom(PlayingActivityV3Test.player(Accounts.start(10001), 1), R.id.song_page_more, "海边的风");
        Store.Trend song = waitForTrend(5);
        assertEquals(Store.TYPE_SONG, song.type);
        assertEquals(3, song.content_id);
        // After the share, the server's forward count for song 3 reads 3.
        assertEquals(3, server().record(3).forward_count);

        shareFrom(ProfileActivityV2Test.open(10005), R.id.profile_V2_more, "晴天");
        Store.Trend musician = waitForTrend(6);
        assertEquals(Store.TYPE_SINGER, musician.type);
        assertEquals(10005, musician.content_id);
        // The shared musician and the song's singer hear of it.
        assertEquals(6, server().noticesFor(10005, Store.NOTICE_NOTIFY).get(0).obj_id);
        // Song 3's singer, 10002, is told of trend 5, the song share.
        assertEquals(5, server().noticesFor(10002, Store.NOTICE_NOTIFY).get(0).obj_id);
    }

    /**
     * The screen's 更多 opens the share menu, whose "share into the feed" opens the editor with the
     * shared content's card; send posts it.
     */
    private static void shareFrom(Activity host, int more, String cardName) {
        click(host.findViewById(more));
        // share_inside is the popup's entry that opens the editor with a card.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_inside));
        TrendEditorActivity editor = Screens.start(Screens.nextStarted(host));
        LinearLayout cards = (LinearLayout) editor.findViewById(R.id.pic_container);
        // The card is added asynchronously, so the test waits for it before reading its name.
        Screens.waitForChildren(cards, 1);
        assertEquals(cardName, ((TextView) cards.getChildAt(0).findViewById(R.id.detail_name)).getText().toString());
        // While sharing, the picture button is hidden.
        assertEquals(View.GONE, editor.findViewById(R.id.trend_pic).getVisibility());
        click(editor.findViewById(R.id.header_title_right));
    }
}
