package com.quarovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.module.hotList.GoldSongFragment;
import com.quarovik.module.hotList.HotListFragment;
import com.quarovik.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The start command (mvn -B test -Dtest=StartApp): the app starts against the stand-in server,
 * MainActivity opens on the ranking, and once the gold-song list has loaded the screen is drawn to
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void startsAndWritesTheFirstScreen() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.until("the gold-song rows from the server", new Callable<Boolean>() {
            public Boolean call() {
                return songNames(goldSongList(activity)).size() > 0;
            }
        });

        // The newest issue of the new-song list (type 3) holds every public song, newest upload
        // first: the first one fills the header, the others are the rows.
        View header = goldSongList(activity).getRefreshableView();
        assertEquals("City Lights", ((TextView) header.findViewById(R.id.gold_header_song)).getText().toString());
        assertEquals(Arrays.asList("Summer Rain", "夜航", "海边的风", "晴空", "山歌"), songNames(goldSongList(activity)));

        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("user.dir"), "target/start-screen.png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        assertTrue(file.getPath(), file.length() > 0);
        System.out.println("start screen written to " + file.getPath());
    }

    private static PullToRefreshListView goldSongList(MainActivity activity) {
        for (Fragment top : activity.getSupportFragmentManager().getFragments()) {
            if (top instanceof HotListFragment && top.getChildFragmentManager().getFragments() != null) {
                for (Fragment page : top.getChildFragmentManager().getFragments()) {
                    if (page instanceof GoldSongFragment && page.getView() != null) {
                        return (PullToRefreshListView) page.getView().findViewById(R.id.fragment_song_list_view);
                    }
                }
            }
        }
        throw new AssertionError("no gold-song list on screen");
    }

    /** The song names of the rows the list shows (the header's song is not a row). */
    private static List<String> songNames(PullToRefreshListView list) {
        ListView rows = list.getRefreshableView();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View name = rows.getChildAt(i).findViewById(R.id.gold_song_name);
            if (name != null && name.isShown()) {
                names.add(((TextView) name).getText().toString());
            }
        }
        return names;
    }
}
