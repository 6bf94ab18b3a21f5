/*
 * Robolectric tests of the search screen. search is public and static so that other tests can
 * reuse it: it opens the screen from a button, checks by the box's hint which search it is, types
 * a word, presses Enter and waits for the results. The tests search songs from the ranking and
 * singers from the feed, and check that a pull-up before any Enter still searches the typed word.
 */
package com.quarovik.module.trend;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.Accounts;
import com.quarovik.ListViews;
import com.quarovik.R;
import com.quarovik.Screens;
import com.quarovik.module.main.MainActivity;
import com.quarovik.module.profile.ProfileActivityV2;
import com.quarovik.network.ApiResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Taps the search button, which names the search in the box (tag); types the word and presses
     * Enter: the results list once it holds rows results.
     */
    public static PullToRefreshListView search(Activity from, int button, String tag, String word, int results) {
        SearchActivity activity = Screens.start(from, button);
        EditText edit = (EditText) activity.findViewById(R.id.search_edit_text);
        // The hint is the only sign of which search the button opened, songs or singers.
        assertEquals(tag, String.valueOf(edit.getHint()));
        edit.setText(word);
        // Both a down and an up event for Enter are sent, as a real key press sends them.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.search_result_list_view);
        ListViews.waitForRows(list, results);
        return list;
    }

    @Test
    public void findsSongsAndSingersAndASingerOpensTheProfile() throws Exception {
        // The ranking's search button looks for songs, the feed's for singers.
        MainActivity main = Accounts.start(10001);
        PullToRefreshListView songs = search(main, R.id.fragment_head_btn_setting, "搜索歌曲", "海", 1);
        assertEquals("海边的风", ((ApiResult.SearchResultDetail) ListViews.item(songs, 0)).song_name);
        ListViews.pullUp(songs);
        Screens.waitForToast("没有更多数据了");
        // There is one match in all, so the pull-up finds nothing more and leaves the single row.
        assertEquals(1, ListViews.rows(songs));

        // The feed tab must be open for its search button to exist in main.
        Screens.openFeed(main);
        PullToRefreshListView singers = search(main, R.id.trend_search_v2, "搜索歌手", "阿", 1);
        ListViews.row(singers, 0).findViewById(R.id.game_list_item)
                .performClick();
        // The list's context is the search screen, which is where the profile intent was started.
        Intent profile = Screens.nextStarted((SearchActivity) singers.getContext());
        assertEquals(ProfileActivityV2.class.getName(), profile.getComponent().getClassName());
        // The singer matching "阿" is user 10002.
        assertEquals(10002, profile.getIntExtra("user_id", 0));
    }

    @Test
    public void aPullUpBeforeAnyEnterSearchesTheTypedWord() {
        MainActivity main = Accounts.start(10001);
        // The box is filled but no Enter is sent, so only the pull-up can start the search.
        SearchActivity activity = Screens.start(main, R.id.fragment_head_btn_setting);
        ((EditText) activity.findViewById(R.id.search_edit_text)).setText("海");
        PullToRefreshListView songs = (PullToRefreshListView) activity.findViewById(R.id.search_result_list_view);
        ListViews.pullUp(songs);
        ListViews.waitForRows(songs, 1);
        assertEquals("海边的风", ((ApiResult.SearchResultDetail) ListViews.item(songs, 0)).song_name);
    }
}
