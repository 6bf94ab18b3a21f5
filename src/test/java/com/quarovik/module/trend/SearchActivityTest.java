package com.quarovik.module.trend;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.Accounts;
import com.quarovik.ListViews;
import com.quarovik.R;
import com.quarovik.Screens;
import com.quarovik.module.profile.ProfileActivityV2;
import com.quarovik.network.ApiResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /** Types the word and presses Enter; the results list once it holds rows results. */
    private static PullToRefreshListView search(String tag, String word, int results) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        intent.putExtra("tag", tag);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        EditText edit = (EditText) activity.findViewById(R.id.search_edit_text);
        edit.setText(word);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.search_result_list_view);
        ListViews.waitForRows(list, results);
        return list;
    }

    @Test
    public void findsSongsAndSingersAndASingerOpensTheProfile() throws Exception {
        Accounts.signIn(10001);
        PullToRefreshListView songs = search("搜索歌曲", "海", 1);
        assertEquals("海边的风", ((ApiResult.SearchResultDetail) ListViews.item(songs, 0)).song_name);
        ListViews.pullUp(songs);
        Screens.waitForToast("没有更多数据了");
        assertEquals(1, ListViews.rows(songs));

        PullToRefreshListView singers = search("搜索歌手", "阿", 1);
        ListViews.row(singers, 0).findViewById(R.id.game_list_item)
                .performClick();
        Intent profile = Screens.nextStarted((SearchActivity) singers.getContext());
        assertEquals(ProfileActivityV2.class.getName(), profile.getComponent().getClassName());
        assertEquals(10002, profile.getIntExtra("user_id", 0));
    }
}
