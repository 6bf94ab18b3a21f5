package com.quarovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.module.hotList.GoldSongFragment;
import com.quarovik.module.hotList.RankingPagesTest;
import com.quarovik.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
 * the manifest's launcher entry opens MainActivity on the ranking, and once the gold-song list has
 * loaded the screen is drawn to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void startsAndWritesTheFirstScreen() throws Exception {
        // As a device does: the launcher entry of the manifest, resolved by the package manager.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.quarovik");
        final MainActivity activity = Screens.start(launcher);
        final PullToRefreshListView list = (PullToRefreshListView) RankingPagesTest.page(activity, GoldSongFragment.class)
                .findViewById(R.id.fragment_song_list_view);
        Wait.until("the gold-song rows from the server", new Callable<Boolean>() {
            public Boolean call() {
                return songNames(list).size() > 0;
            }
        });

        // The newest issue of the new-song list (type 3) holds every public song, newest upload
        // first: the first one fills the header, the others are the rows.
        assertEquals("City Lights", ListViews.text(list, R.id.gold_header_song));
        assertEquals(Arrays.asList("Summer Rain", "夜航", "海边的风", "晴空", "山歌"), songNames(list));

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
