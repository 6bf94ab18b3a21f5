/*
 * Checks the downloaded-songs screen against rows inserted straight into the download table before
 * the activity is built, so the screen reads them during setup. The tests check each row's name
 * and progress text. They play a row through the message the screen posts, and delete a row from a
 * long-press dialog tagged "delete". They also check that this dialog does not come back after the
 * activity is recreated.
 */
package com.quarovik.module.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quarovik.Posted;
import com.quarovik.R;
import com.quarovik.Screens;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.dao.greenDAO.DownloadInfo;
import com.quarovik.dao.greenDAO.DownloadInfoDao;
import com.quarovik.message.MessagePlayFromList;
import com.quarovik.util.QuarovikApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LocalSongsActivityTest {

    @Test
    public void listsPlaysAndDeletesDownloadedSongs() {
        DownloadInfoDao dao = DaoHelper.getInstance(QuarovikApplication.getContext()).getDownloadInfoDao();
        // The first row is finished at 800 of 800 bytes. The second is still downloading at 337 of
        // 1000, which the test expects to show as 34.0% rather than 33.7%.
        dao.insert(new DownloadInfo(null, "小林", "晴空", 1, "u1", "/nowhere/1", 800L, 800L, "finished", "c", "i"));
        dao.insert(new DownloadInfo(null, "阿杰", "海边的风", 3, "u3", "/nowhere/3", 337L, 1000L, "downloading", "c", "i"));
        LocalSongsActivity activity = Robolectric.buildActivity(LocalSongsActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.local_songs_list);
        // Rows are read by child index, so the list must show them in the order they were
        // inserted.
        View second = list.getChildAt(1);
        assertEquals("海边的风", ((TextView) second.findViewById(R.id.game_list_song_name)).getText().toString());
        assertEquals("正在下载：34.0%", ((TextView) second.findViewById(R.id.downloading_icon)).getText().toString());

        Posted posted = Posted.listen();
        second.findViewById(R.id.game_list_item).performClick();
        // Robolectric's network is not Wi-Fi, so the tap first asks whether to play anyway, and
        // nothing is posted until that is agreed to.
        Screens.agreeToPlayWithoutWifi();
        // For the second row the posted message carries index 2, while the list inside it holds
        // record 3 at position 1, so the index and the list position differ by one.
        assertEquals(2, posted.first(MessagePlayFromList.class).getIndex());
        assertEquals(3, posted.first(MessagePlayFromList.class).getList().get(1).getRecord_id());

        // A long press offers to delete.
        list.getChildAt(0).findViewById(R.id.game_list_item).performLongClick();
        ((AlertDialog) Screens.dialog(activity, "delete")).getListView().performItemClick(null, 0, 0);
        // The deletion finishes through the main looper, so it is idled before the table and the
        // adapter are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dao.loadAll().size());
        // Only 小林's row, with song 1, was deleted; the downloading row with song id 3 stays.
        assertEquals(3, dao.loadAll().get(0).getSongId().intValue());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void aDownloadWhoseSizeIsNotKnownYetShowsNoProgress() {
        DownloadInfoDao dao = DaoHelper.getInstance(QuarovikApplication.getContext()).getDownloadInfoDao();
        // A download of 0 of 0 bytes must still show 0.0%.
        dao.insert(new DownloadInfo(null, "阿杰", "海边的风", 3, "u3", "/nowhere/3", 0L, 0L, "unfinished", "c", "i"));
        LocalSongsActivity activity = Robolectric.buildActivity(LocalSongsActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.local_songs_list);
        assertEquals("正在下载：0.0%", ((TextView) list.getChildAt(0).findViewById(R.id.downloading_icon)).getText().toString());
    }

    @Test
    public void theDeleteDialogClosesWhenTheScreenIsRecreated() {
        DaoHelper.getInstance(QuarovikApplication.getContext()).getDownloadInfoDao()
                .insert(new DownloadInfo(null, "小林", "晴空", 1, "u1", "/nowhere/1", 800L, 800L, "finished", "c", "i"));
        ActivityController<LocalSongsActivity> screen = Robolectric.buildActivity(LocalSongsActivity.class).setup();
        ((ListView) screen.get().findViewById(R.id.local_songs_list)).getChildAt(0)
                .findViewById(R.id.game_list_item).performLongClick();
        // Idling commits the dialog fragment before the activity is recreated.
        shadowOf(Looper.getMainLooper()).idle();
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation no fragment is left under the "delete" tag.
        assertNull(screen.get().getFragmentManager().findFragmentByTag("delete"));
    }
}
