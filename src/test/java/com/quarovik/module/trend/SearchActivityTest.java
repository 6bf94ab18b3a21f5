package com.quarovik.module.trend;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.Accounts;
import com.quarovik.R;
import com.quarovik.Singletons;
import com.quarovik.Wait;
import com.quarovik.module.profile.ProfileActivityV2;
import com.quarovik.network.ApiResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void freshSingletons() {
        Singletons.reset();
    }

    private static SearchActivity search(String tag, String word) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        intent.putExtra("tag", tag);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        EditText edit = (EditText) activity.findViewById(R.id.search_edit_text);
        edit.setText(word);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        return activity;
    }

    private static ListAdapter results(SearchActivity activity) {
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.search_result_list_view);
        ListAdapter adapter = list.getRefreshableView().getAdapter();
        return adapter instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @Test
    public void findsSongsAndSingersAndASingerOpensTheProfile() {
        Accounts.signIn(10001);
        final SearchActivity songs = search("搜索歌曲", "海");
        Wait.until("the songs", new Callable<Boolean>() {
            public Boolean call() {
                return results(songs) != null;
            }
        });
        assertEquals(1, results(songs).getCount());
        assertEquals("海边的风", ((ApiResult.SearchResultDetail) results(songs).getItem(0)).song_name);
        // Nothing more on the next page.
        songs.onPullUpToRefresh((PullToRefreshListView) songs.findViewById(R.id.search_result_list_view));
        Wait.until("the empty page", new Callable<Boolean>() {
            public Boolean call() {
                return "没有更多数据了".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(1, results(songs).getCount());

        final SearchActivity singers = search("搜索歌手", "阿");
        Wait.until("the singers", new Callable<Boolean>() {
            public Boolean call() {
                return results(singers) != null;
            }
        });
        assertEquals(1, results(singers).getCount());
        PullToRefreshListView list = (PullToRefreshListView) singers.findViewById(R.id.search_result_list_view);
        results(singers).getView(0, null, list.getRefreshableView()).findViewById(R.id.game_list_item).performClick();
        final Intent[] next = new Intent[1];
        Wait.until("the singer's profile", new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(singers).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(ProfileActivityV2.class.getName(), next[0].getComponent().getClassName());
        assertEquals(10002, next[0].getIntExtra("user_id", 0));
    }
}
