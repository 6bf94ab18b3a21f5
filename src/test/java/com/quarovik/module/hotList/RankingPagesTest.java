/*
 * Opens MainActivity for each test in setUp and destroys it in tearDown. It reaches the find-song
 * and contest pages of the ranking tab by switching tabs and then finding the page fragment. page
 * walks the activity's fragments down to the ranking tab's child fragments and returns the view of
 * the first one of the asked type. findSongs adds a tab click and a wait for the first load. Both
 * are static, so other test classes call them.
 */
package com.quarovik.module.hotList;

import static com.quarovik.ListViews.pullUp;
import static com.quarovik.ListViews.row;
import static com.quarovik.ListViews.rows;
import static com.quarovik.ListViews.text;
import static com.quarovik.ListViews.waitForRows;
import static com.quarovik.Screens.nextStarted;
import static com.quarovik.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.R;
import com.quarovik.Screens;
import com.quarovik.module.main.MainActivity;
import com.quarovik.module.playing.PlayingActivityV3;
import com.quarovik.module.profile.ProfileActivityV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The find-song (淘歌榜) and contest (大赛榜) pages of the ranking tab. */
@RunWith(RobolectricTestRunner.class)
public class RankingPagesTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /** The view of one of the ranking tab's pages. */
    public static View page(MainActivity activity, Class<? extends Fragment> type) {
        // The ranking pages live in the HotListFragment's child fragment manager, so the top-level
        // fragments are searched for it first.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HotListFragment) {
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(page)) {
                        return page.getView();
                    }
                }
            }
        }
        // Failing here names the missing page type instead of failing later on a null view.
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The ranking's 找歌 page, once its three promoted songs are in. */
    public static PullToRefreshListView findSongs(MainActivity activity) {
        Screens.click(activity.findViewById(R.id.hot_list_find_song));
        PullToRefreshListView list = (PullToRefreshListView) page(activity, HotListFindSongFragment.class)
                .findViewById(R.id.fragment_song_list_view);
        // The stub server promotes three songs, so three rows mean the first load is in.
        waitForRows(list, 3);
        return list;
    }

    @Test
    public void findSongListsPromotedSongsByCoinsAndARowOpensThePlayer() {
        final PullToRefreshListView list = findSongs(activity);
        // 晴空 30 coins, 海边的风 12, City Lights 5
        assertEquals("晴空", text(row(list, 0), R.id.game_list_song_name));
        assertEquals("30", text(row(list, 0), R.id.game_list_value));
        assertEquals("City Lights", text(row(list, 2), R.id.game_list_song_name));

        pullUp(list);
        // Pulling up past the three songs only shows a toast, and the row count stays at three.
        waitForToast("没有更多数据了~");
        assertEquals(3, rows(list));

        row(list, 1).findViewById(R.id.game_list_item).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayingActivityV3.class.getName(), intent.getComponent().getClassName());
        // Row 1 is 海边的风, whose record id is 3.
        assertEquals(3, intent.getIntExtra("record_id", 0));
    }

    @Test
    public void theContestLeaderHeadsTheListAndARowOpensTheContestantsProfile() {
        activity.findViewById(R.id.hot_list_game).performClick();
        final View page = page(activity, HotListGameFragment.class);
        final PullToRefreshListView list = (PullToRefreshListView) page.findViewById(R.id.fragment_song_list_view);
        // The leader sits in the header, so the two rows hold second and third place.
        waitForRows(list, 2);
        // 小林 604 popularity + 40 judges + 35 experts + 20 flowers + 15 fans
        assertEquals("小林", text(page, R.id.gold_header_song));
        assertEquals("714", text(page, R.id.gold_header_flame));
        assertEquals("阿杰", text(row(list, 0), R.id.game_list_song_name));
        // Ranks count the header's first place, so row 0 is rank 2.
        assertEquals("2", text(row(list, 0), R.id.game_list_rank));
        assertEquals("3", text(row(list, 1), R.id.game_list_rank));

        pullUp(list);
        waitForToast("没有更多数据了");
        assertEquals(2, rows(list));

        ListView view = list.getRefreshableView();
        // ListView positions include header views, so the first data row is at
        // getHeaderViewsCount().
        int position = view.getHeaderViewsCount();
        // The tap goes through the ListView's item click with that position, not through a click
        // on the row view.
        view.performItemClick(row(list, 0), position, position);
        Intent intent = nextStarted(activity);
        assertEquals(ProfileActivityV2.class.getName(), intent.getComponent().getClassName());
        // 阿杰 in row 0 is user 10002.
        assertEquals(10002, intent.getIntExtra("user_id", 0));
    }
}
