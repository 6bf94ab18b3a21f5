package com.quarovik.module.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quarovik.R;
import com.quarovik.Singletons;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.dao.greenDAO.DownloadInfo;
import com.quarovik.dao.greenDAO.DownloadInfoDao;
import com.quarovik.message.MessagePlayFromList;
import com.quarovik.util.QuarovikApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class LocalSongsActivityTest {

    public static class Player {
        public MessagePlayFromList play;

        public void onEvent(MessagePlayFromList message) {
            play = message;
        }
    }

    @Before
    public void freshSingletons() {
        Singletons.reset();
    }

    @Test
    public void listsPlaysAndDeletesDownloadedSongs() {
        DownloadInfoDao dao = DaoHelper.getInstance(QuarovikApplication.getContext()).getDownloadInfoDao();
        dao.insert(new DownloadInfo(null, "小林", "晴空", 1, "http://s/song1.wav", "/nowhere/song1.wav", 800L, 800L,
                "finished", "北方音乐学院", "http://s/pic1.png"));
        dao.insert(new DownloadInfo(null, "阿杰", "海边的风", 3, "http://s/song3.wav", "/nowhere/song3.wav", 337L, 1000L,
                "downloading", "南江大学", "http://s/pic3.png"));
        LocalSongsActivity activity = Robolectric.buildActivity(LocalSongsActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.local_songs_list);
        assertEquals(2, list.getAdapter().getCount());
        View second = list.getChildAt(1);
        assertEquals("海边的风", ((TextView) second.findViewById(R.id.game_list_song_name)).getText().toString());
        assertEquals("正在下载：34.0%", ((TextView) second.findViewById(R.id.downloading_icon)).getText().toString());

        // Playing without Wi-Fi asks first.
        Player player = new Player();
        EventBus.getDefault().register(player);
        second.findViewById(R.id.game_list_item).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, player.play.getIndex());
        assertEquals(3, player.play.getList().get(1).getRecord_id());

        // A long press offers to delete.
        list.getChildAt(0).findViewById(R.id.game_list_item).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog delete = (AlertDialog) ((android.app.DialogFragment) activity.getFragmentManager()
                .findFragmentByTag("delete")).getDialog();
        delete.getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dao.loadAll().size());
        assertEquals(3, dao.loadAll().get(0).getSongId().intValue());
        assertEquals(1, list.getAdapter().getCount());
    }
}
