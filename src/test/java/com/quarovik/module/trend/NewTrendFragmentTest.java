/*
 * Robolectric tests of the feed tab against the stub server's seed trends. showFeed starts
 * MainActivity as a given user, opens the feed and waits for the first page. It also stores the
 * activity in a field, which the tests then use to read started intents and the comment box. The
 * tests cover likes, a comment on a picture trend, the full-size picture viewer, paging past the
 * end, pinning for coins, deleting an own trend then loading more, flowers and the screens that
 * rows open. Rows are addressed by position in newest-first order, so seed changes move every
 * index.
 */
package com.quarovik.module.trend;

import static com.quarovik.ListViews.pullUp;
import static com.quarovik.ListViews.row;
import static com.quarovik.ListViews.rows;
import static com.quarovik.ListViews.waitForRows;
import static com.quarovik.Screens.click;
import static com.quarovik.Screens.server;
import static com.quarovik.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.Accounts;
import com.quarovik.ListViews;
import com.quarovik.R;
import com.quarovik.Screens;
import com.quarovik.Wait;
import com.quarovik.module.dialogs.ConfirmDialog;
import com.quarovik.module.main.MainActivity;
import com.quarovik.module.playing.PlayingActivityV3;
import com.quarovik.util.FeedInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

import stubserver.Store;

/**
 * The feed, under MainActivity's 动态 tab: seed trends 4 (musician 10001, by 10005), 3 (pictures,
 * by 10003), 2 (text, by 10001), 1 (song 3, by 10002, with a comment), newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class NewTrendFragmentTest {

    /**
     * Set only by showFeed; any test that reads it must call showFeed first.
     */
    private MainActivity activity;

    private PullToRefreshListView showFeed(int userId) {
        activity = Accounts.start(userId);
        PullToRefreshListView list = Screens.openFeed(activity);
        // A page holds at most 10 trends. With the 4 seed trends this waits for 4 rows, and with
        // 14 trends it waits for 10.
        waitForRows(list, Math.min(server().trends.size(), 10));
        return list;
    }

    private static FeedInfo item(PullToRefreshListView list, int position) {
        return (FeedInfo) ListViews.item(list, position);
    }

    /** Native graphics, as a device's: the picture viewer decodes its picture from the downloaded file. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void feedLoadsAndTakesALikeAndAPictureComment() {
        final PullToRefreshListView list = showFeed(10001);
        // Newest first: trend 4 is at the top and trend 1 is in the last of the four rows.
        assertEquals(4, item(list, 0).id);
        assertEquals(1, item(list, 3).id);
        // 10001 likes song 3 in the seed; the like button on its trend takes the like back.
        assertEquals(1, item(list, 3).is_like_song);
        // The like state is checked on both sides: the row's item must flip to 0, and the server
        // must no longer list the like.
        click(row(list, 3).findViewById(R.id.trend_give_flower));
        Wait.until("the like result", new Callable<Boolean>() {
            public Boolean call() {
                return item(list, 3).is_like_song == 0;
            }
        });
        assertFalse(server().isLiked(server().user(10001), Store.TYPE_SONG, 3));

        // A picture trend takes its comment in the box under the list.
        click(row(list, 1).findViewById(R.id.trend_comment_btn));
        // The comment box is hidden until a trend's comment button is tapped.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.trend_comment_box).getVisibility());
        ((EditText) activity.findViewById(R.id.trend_comment_edit_text)).setText("好看");
        click(activity.findViewById(R.id.trend_comment_send_btn));
        Wait.until("the comment under the trend", new Callable<Boolean>() {
            public Boolean call() {
                return item(list, 1).comment_list.size() == 1;
            }
        });
        // Row 1 is trend 3, so the comment lands on the server under that trend's id.
        assertEquals("好看", server().commentsOn(Store.TYPE_TREND, 3).get(0).comment);

        // A picture opens full size.
        View pics = row(list, 1).findViewById(R.id.trend_pic_list);
        // Goes down three nested view groups to child 1 of the innermost one, the picture whose
        // address the intent must carry.
        click(((ViewGroup) ((ViewGroup) ((ViewGroup) pics).getChildAt(0)).getChildAt(0)).getChildAt(1));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrendImageActivity.class.getName(), opened.getComponent().getClassName());
        // The viewer is handed the server's file address, not a local path.
        assertEquals(server().fileUrl("trend3b.png"), opened.getStringExtra("path"));
        // Drawn as a display draws it (Ion starts the load then), the viewer closes its loading
        // dialog and paints the picture (a 64-pixel square of one opaque colour).
        final TrendImageActivity viewer = Screens.start(opened);
        final ImageView picture = (ImageView) viewer.findViewById(R.id.trend_big_image);
        // The off-screen bitmap is as big as the image view. Drawing into it is what starts Ion's
        // load.
        Bitmap screen = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        picture.draw(new Canvas(screen));
        Wait.until("the picture", new Callable<Boolean>() {
            public Boolean call() {
                return picture.getDrawable().getIntrinsicWidth() == 64
                        && viewer.getFragmentManager().findFragmentByTag("loading") == null;
            }
        });
        // Drawn a second time after the load, so the pixel read comes from the loaded picture.
        picture.draw(new Canvas(screen));
        // An alpha of 0xff at the centre shows the opaque picture was painted over the view.
        assertEquals(0xff, Color.alpha(screen.getPixel(screen.getWidth() / 2, screen.getHeight() / 2)));
    }

    @Test
    public void aPullUpPastTheLastPageKeepsTheRows() {
        PullToRefreshListView list = showFeed(10001);
        // Only the 4 seed trends exist, so a second page comes back empty.
        pullUp(list);
        waitForToast("没有更多数据了");
        // The empty page must leave the four rows already shown.
        assertEquals(4, rows(list));
    }

    @Test
    public void pinningAsksFor200CoinsAndMovesTheTrendFirst() {
        final PullToRefreshListView list = showFeed(10001);
        // Row 2 is trend 2, 10001's own text trend.
        click(row(list, 2).findViewById(R.id.trend_top));
        assertEquals("置顶将会消耗200金币，确定继续？",
                ((TextView) ConfirmDialog.getInstance().getDialog().findViewById(R.id.confirm_content)).getText().toString());
        click(ConfirmDialog.getInstance().getDialog().findViewById(R.id.confirm_sure));
        // 10001 has 121 coins: the server's refusal is shown and nothing moves.
        waitForToast("金币不足，置顶需要200金币");
        // Nothing moved: trend 4 is still first.
        assertEquals(4, item(list, 0).id);

        // Takes 10001 past the 200-coin price; after pinning, 250 - 200 = 50 is left.
        server().user(10001).coins = 250;
        // Row 3 is trend 1, posted by 10002 but pinned here by 10001.
        click(row(list, 3).findViewById(R.id.trend_top));
        click(ConfirmDialog.getInstance().getDialog().findViewById(R.id.confirm_sure));
        Wait.until("the pinned trend first", new Callable<Boolean>() {
            public Boolean call() {
                return item(list, 0).id == 1;
            }
        });
        assertTrue(item(list, 0).is_top);
        // push_user holds 小林, the pinning user's name, not the poster's.
        assertEquals("小林", item(list, 0).push_user);
        assertEquals(50, server().user(10001).coins);
    }

    @Test
    public void afterDeletingOnesOwnTrendLoadMoreShowsEveryOtherTrend() {
        // Ten more of 10001's trends, newer than the seed's: 14 in all, 10 on a page.
        for (int id = 5; id <= 14; id++) {
            // Minutes run from 15 for id 5 to 24 for id 14, so a higher id is newer and trend 14
            // heads the list.
            Store.Trend t = new Store.Trend();
            t.id = id;
            t.user_id = 10001;
            t.content = "练习 " + id;
            t.push_time = "2016-03-08 10:" + (10 + id) + ":00";
            server().trends.add(t);
        }
        final PullToRefreshListView list = showFeed(10001);
        assertEquals(14, item(list, 0).id);
        // Row 2 is trend 12. Its delete button shows because the trend is 10001's own.
        View delete = row(list, 2).findViewById(R.id.trend_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        click(delete);
        click(ConfirmDialog.getInstance().getDialog().findViewById(R.id.confirm_sure));
        waitForToast("删除成功");
        // Deletion marks the trend on the server instead of removing it.
        assertEquals(1, server().trend(12).is_delete);
        Wait.until("the first page again", new Callable<Boolean>() {
            public Boolean call() {
                // The first page is reloaded without trend 12: 14, 13, 11, 10 and so on, 10 rows
                // with 11 at position 2.
                return rows(list) == 10 && item(list, 2).id == 11;
            }
        });
        pullUp(list);
        // 14 trends minus the deleted one gives 13 rows over two pages.
        waitForRows(list, 13);
        for (int i = 0; i < 13; i++) {
            // Positions 0 and 1 hold 14 and 13; after the gap, position i holds 13 - i (i = 2
            // gives 11, i = 12 gives 1).
            assertEquals(i < 2 ? 14 - i : 13 - i, item(list, i).id);
        }
    }

    @Test
    public void aFlowerGoesToTheSharedMusician() {
        // Seen as 10002, whose row 0 is trend 4, the trend that shares musician 10001.
        PullToRefreshListView list = showFeed(10002);
        int flowers = server().flowerCount(10001);
        click(row(list, 0).findViewById(R.id.trend_give_flower));
        // The toast also reports that one coin was spent.
        waitForToast("献花成功，金币-1");
        assertEquals(flowers + 1, server().flowerCount(10001));
        // The flower is credited to the shared musician 10001, with 10002 recorded as the giver.
        assertEquals(10002, server().flowersTo(10001).get(0).user_id);
    }

    @Test
    public void theSongItsCommentsAndTheMusicianOpenTheirScreens() {
        PullToRefreshListView list = showFeed(10001);
        View song = row(list, 3);
        // Row 3 is trend 1. Its detail opens the player on the shared song, id 3.
        click(song.findViewById(R.id.trend_detail));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayingActivityV3.class.getName(), opened.getComponent().getClassName());
        assertEquals(3, opened.getIntExtra("record_id", 0));
        // The comment area under the trend routes like the comment button.
        View comments = song.findViewById(R.id.trend_comment_container);
        assertEquals(View.VISIBLE, comments.getVisibility());
        click(comments);
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayingActivityV3.class.getName(), opened.getComponent().getClassName());
        // The "trend" tag tells the player it was opened from a trend's comments.
        assertEquals("trend", opened.getStringExtra("tag"));
        // The musician's card opens the profile once it is loaded.
        click(row(list, 0).findViewById(R.id.trend_detail));
        // Row 0's detail is the musician card of trend 4, whose user id is 10001.
        assertEquals(10001, Screens.nextStarted(activity).getIntExtra("user_id", 0));
    }
}
