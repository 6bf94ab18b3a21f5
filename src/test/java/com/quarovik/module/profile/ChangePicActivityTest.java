/*
 * Tests picture changes through ChangePicActivity: an avatar taken with the camera from the edit
 * screen, and a song cover picked from the gallery on the profile. The test plays the outside apps
 * itself. It writes an 800 x 600 JPEG where the camera or gallery result points and feeds that
 * result back. It then builds the crop screen from the intent the activity started and returns the
 * crop's result. It waits until the activity is finishing and a MessagePicPath has been posted,
 * then reads the uploaded bytes from the stub store, which must decode to 500 x 500. The stored
 * key must be digits, an underscore and the user or record id. MediaScanner stands in for the
 * media provider that the camera path needs.
 */
package com.quarovik.module.profile;

import static com.quarovik.Screens.text;
import static com.quarovik.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.quarovik.Accounts;
import com.quarovik.Posted;
import com.quarovik.R;
import com.quarovik.Screens;
import com.quarovik.Wait;
import com.quarovik.message.MessagePicPath;
import com.quarovik.module.login.EditActivity;
import com.quarovik.module.login.EditActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import eu.janmuller.android.simplecropimage.CropImage;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ChangePicActivityTest {

    /**
     * The system's media provider, which Robolectric lacks: for an app that targets SDK 22 the
     * camera intent's file output is handed to the media scanner, which answers with its uri.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Answers any method by wrapping arg as a file uri under EXTRA_STREAM; method and
            // extras are ignored.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * Returning true lets the provider register; the remaining members are required by
         * ContentProvider and answer only null or 0.
         */
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The stub server's store, read after each upload for the saved key and the uploaded bytes.
     */
    private final Store store = Screens.server();

    /** A photo of 800 x 600 written where the camera or the gallery would leave it. */
    private static void photo(String path) throws Exception {
        File file = new File(path);
        // The parent folder is created first, since neither the camera output path nor the cache
        // DCIM folder is guaranteed to exist.
        file.getParentFile().mkdirs();
        // A blank RGB image is enough: only its size matters, and the check below is on the
        // cropped upload.
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", file);
    }

    /** Runs the crop stand-in that ChangePicActivity started and hands its result back. */
    private static void crop(ChangePicActivity activity) {
        // The crop screen must be the next activity started for a result; checking its class
        // catches a flow that skipped cropping.
        ShadowActivity.IntentForResult toCrop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropImage.class.getName(), toCrop.intent.getComponent().getClassName());
        CropImage crop = Robolectric.buildActivity(CropImage.class, toCrop.intent).setup().get();
        // Hands the crop screen's result code and intent back, as the system would when it
        // finishes.
        shadowOf(activity).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    private static void waitUntilFinished(final Activity activity, final Posted posted) {
        Wait.until("the uploaded picture", new Callable<Boolean>() {
            public Boolean call() {
                // Both conditions are needed: the activity finishing and at least one
                // MessagePicPath having been posted.
                return activity.isFinishing() && !posted.all(MessagePicPath.class).isEmpty();
            }
        });
    }

    private void assertUploaded(String key) throws Exception {
        // The stored upload is decoded as an image, so a non-image upload would fail here before
        // the size checks.
        BufferedImage uploaded = ImageIO.read(new ByteArrayInputStream(store.upload(key).bytes));
        assertEquals(500, uploaded.getWidth());
        assertEquals(500, uploaded.getHeight());
    }

    @Test
    public void theAvatarIsTakenCroppedUploadedAndShown() throws Exception {
        // The provider must be registered under MediaStore.AUTHORITY before the camera intent is
        // handled.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        // Listening starts before any screen opens, so a post made during the flow is caught.
        Posted posted = Posted.listen();
        EditActivity edit = EditActivityTest.open(10001);
        // Waits for the nickname, so the edit screen has loaded the account before the picture
        // screen is started from it.
        waitForText(edit, R.id.sign_up_nick_name, "小林");
        ChangePicActivity activity = Screens.start(edit, R.id.edit_changePic);
        assertEquals("更换用户头像", text(activity, R.id.header_title));

        activity.findViewById(R.id.profile_change_pic_take).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The photo goes to the EXTRA_OUTPUT path from the camera intent; the result carries no
        // data intent, so that file is the only source of the picture.
        photo(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop(activity);
        waitUntilFinished(activity, posted);

        String key = store.user(10001).image;
        assertTrue(key, key.matches("\\d+_10001"));
        assertUploaded(key);
        MessagePicPath pic = posted.first(MessagePicPath.class);
        // The posted message must point at the store's file url for the new key, carry the tag
        // MyPageFragment and carry user id 10001.
        assertEquals(store.fileUrl(key), pic.getPicPath());
        assertEquals("MyPageFragment", pic.getTag());
        assertEquals(10001, pic.getId());
    }

    @Test
    public void aSongCoverIsPickedFromTheGalleryCroppedAndUploaded() throws Exception {
        Posted posted = Posted.listen();
        Accounts.signIn(10001);
        // The more menu of the second song (2) on 10001's own profile.
        ProfileActivityV2 profile = ProfileActivityV2Test.open(10001);
        // Row 1 is the second song, record 2, whose cover the key check below reads.
        ProfileActivityV2Test.row(profile, 1).findViewById(R.id.profile_song_more).performClick();
        Screens.dialog(profile, "more").findViewById(R.id.change_pic).performClick();
        ChangePicActivity activity = Screens.start(Screens.nextStarted(profile));
        assertEquals("更换歌曲封面", text(activity, R.id.header_title));

        activity.findViewById(R.id.profile_change_pic_choose).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // The picked file lives in the cache dir and is returned as the result's data uri, as a
        // gallery pick would return it.
        File picked = new File(activity.getCacheDir(), "DCIM/beach.jpg");
        photo(picked.getPath());
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop(activity);
        waitUntilFinished(activity, posted);

        // For a cover the key is saved on the record and ends in its id, 2.
        String key = store.record(2).pic;
        assertTrue(key, key.matches("\\d+_2"));
        assertUploaded(key);
    }
}
