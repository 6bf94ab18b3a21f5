package com.quarovik.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.Accounts;
import com.quarovik.R;
import com.quarovik.Wait;
import com.quarovik.message.MessageGoLogin;
import com.quarovik.message.MessageLevelCoin;
import com.quarovik.message.MessageNoticeCount;
import com.quarovik.message.MessageOpenInNewH5;
import com.quarovik.module.hotList.GoldSongFragment;
import com.quarovik.module.hotList.HotListFindSongFragment;
import com.quarovik.module.hotList.HotListFragment;
import com.quarovik.module.hotList.HotListGameFragment;
import com.quarovik.module.html5Web.Html5WebActivity;
import com.quarovik.module.login.LoginActivity;
import com.quarovik.module.profile.MyPageFragment;
import com.quarovik.module.trend.NewTrendFragment;
import com.quarovik.network.JobGetMessageCount;
import com.quarovik.service.MusicService;
import com.quarovik.ui.MyViewPager;
import com.quarovik.util.QuarovikApplication;
import com.quarovik.util.ToastMaker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

/** On a screen tall enough for every row the seed gives the ranking's lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MainActivityTest {

    @Test
    public void startsTheMusicServiceAndOpensOnTheServersNewSongs() {
        QuarovikApplication.getEmjMap().clear();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(MusicService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());

        // The newest issue of the new-song list holds every public song, newest upload first: the
        // first one is the header, the rest are rows.
        final View gold = page(activity, GoldSongFragment.class);
        Wait.until("the new songs", new Callable<Boolean>() {
            public Boolean call() {
                return texts(gold, R.id.gold_song_name).size() > 0;
            }
        });
        assertEquals("City Lights", ((TextView) gold.findViewById(R.id.gold_header_song)).getText().toString());
        assertEquals("第3期", ((TextView) gold.findViewById(R.id.gold_section_serial)).getText().toString());
        assertEquals(Arrays.asList("Summer Rain", "夜航", "海边的风", "晴空", "山歌", "单车少年", "Winter Song", "老街"), texts(gold, R.id.gold_song_name));

        // The emoji set the comment screens read is loaded at start, pictures included.
        Wait.until("the emoji pictures", new Callable<Boolean>() {
            public Boolean call() {
                return QuarovikApplication.getEmjMap().size() == 6;
            }
        });
        assertTrue(QuarovikApplication.getEmjMap().containsKey("smile1"));
    }

    @Test
    public void eachTabShowsItsScreenAndTheOwnPageNeedsAnAccount() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertShown(activity, HotListFragment.class);

        activity.findViewById(R.id.tab_trend).performClick();
        assertShown(activity, NewTrendFragment.class);

        // Without an account the own page is not shown: the login screen opens over the feed.
        activity.findViewById(R.id.tab_profile).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertShown(activity, NewTrendFragment.class);

        Accounts.signIn(10001);
        activity.findViewById(R.id.tab_profile).performClick();
        final Fragment own = assertShown(activity, MyPageFragment.class);
        Wait.until("the user's profile", new Callable<Boolean>() {
            public Boolean call() {
                return "小林".equals(((TextView) own.getView().findViewById(R.id.my_page_name)).getText().toString());
            }
        });

        activity.findViewById(R.id.tab_recommend).performClick();
        assertShown(activity, HotListFragment.class);
        assertFalse(own.isVisible());
    }

    @Test
    public void theRankingsTabsShowTheFindSongAndContestLists() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyViewPager pager = (MyViewPager) activity.findViewById(R.id.fragment_list_viewpager_whole);

        // Songs promoted with coins, most coins first, with their coins.
        activity.findViewById(R.id.hot_list_find_song).performClick();
        assertEquals(1, pager.getCurrentItem());
        final View find = page(activity, HotListFindSongFragment.class);
        Wait.until("the promoted songs", new Callable<Boolean>() {
            public Boolean call() {
                return texts(find, R.id.game_list_song_name).size() > 0;
            }
        });
        assertEquals(Arrays.asList("晴空", "海边的风", "City Lights"), texts(find, R.id.game_list_song_name));
        assertEquals(Arrays.asList("30", "12", "5"), texts(find, R.id.game_list_value));

        // The contest: the leader fills the header, the others are ranked from 2.
        activity.findViewById(R.id.hot_list_game).performClick();
        assertEquals(2, pager.getCurrentItem());
        final View game = page(activity, HotListGameFragment.class);
        Wait.until("the contestants", new Callable<Boolean>() {
            public Boolean call() {
                return texts(game, R.id.game_list_song_name).size() > 0;
            }
        });
        assertEquals("小林", ((TextView) game.findViewById(R.id.gold_header_song)).getText().toString());
        assertEquals(Arrays.asList("阿杰", "Mia"), texts(game, R.id.game_list_song_name));
        assertEquals(Arrays.asList("2", "3"), texts(game, R.id.game_list_rank));

        // The pager drops the page two away from the shown one; coming back shows its list again.
        activity.findViewById(R.id.hot_list_song).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Arrays.asList("Summer Rain", "夜航", "海边的风", "晴空", "山歌", "单车少年", "Winter Song", "老街"),
                texts(page(activity, GoldSongFragment.class), R.id.gold_song_name));
        activity.findViewById(R.id.hot_list_game).performClick();
        assertEquals(Arrays.asList("阿杰", "Mia"), texts(page(activity, HotListGameFragment.class), R.id.game_list_song_name));
    }

    @Test
    public void appWideMessagesOpenTheirScreensAndTheNoticeDotFollowsTheServer() {
        Accounts.signIn(10001);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View dot = activity.findViewById(R.id.red_dot_1);

        QuarovikApplication.getJobManager().addJobInBackground(new JobGetMessageCount());
        Wait.until("the unread notices' dot", new Callable<Boolean>() {
            public Boolean call() {
                return dot.getVisibility() == View.VISIBLE;
            }
        });
        // A count that could not be read hides it.
        EventBus.getDefault().post(new MessageNoticeCount(null, null));
        assertEquals(View.GONE, dot.getVisibility());

        EventBus.getDefault().post(new MessageOpenInNewH5("http://127.0.0.1/page", "活动"));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Html5WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/page", web.getStringExtra("url"));
        assertEquals("活动", web.getStringExtra("title"));

        EventBus.getDefault().post(new MessageGoLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        EventBus.getDefault().post(new MessageLevelCoin(5, ToastMaker.TOAST_TYPE.TOAST_NEW_COIN));
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_info_tv);
        assertEquals("恭喜您获得5金币", toast.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static Fragment assertShown(MainActivity activity, Class<? extends Fragment> screen) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible()) {
                assertNull("two screens shown", shown);
                shown = f;
            }
        }
        assertTrue(screen.getSimpleName() + " shown", screen.isInstance(shown));
        return shown;
    }

    /** The view of one of the ranking's pages. */
    private static View page(MainActivity activity, Class<? extends Fragment> page) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment top : activity.getSupportFragmentManager().getFragments()) {
            if (top instanceof HotListFragment) {
                for (Fragment f : top.getChildFragmentManager().getFragments()) {
                    if (page.isInstance(f)) {
                        return f.getView();
                    }
                }
            }
        }
        throw new AssertionError(page.getSimpleName() + " not created");
    }

    /** The texts of the views with this id in the shown rows of a page's list. */
    private static List<String> texts(View page, int id) {
        ListView rows = ((PullToRefreshListView) page.findViewById(R.id.fragment_song_list_view)).getRefreshableView();
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View text = rows.getChildAt(i).findViewById(id);
            if (text != null && text.isShown()) {
                texts.add(((TextView) text).getText().toString());
            }
        }
        return texts;
    }
}
