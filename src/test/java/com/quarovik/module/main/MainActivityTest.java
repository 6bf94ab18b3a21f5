/*
 * Robolectric tests of MainActivity, the start screen: what it starts on creation, tab switching,
 * a ranking page rebuilt by its pager, a signed-in start, and recreation. assertShown idles the
 * main looper, then requires exactly one visible fragment and that it be of the given class; most
 * tests call it after each tap. toastShown scans every toast shown so far for text in its own
 * toast_info_tv view. Tests that need an account call Accounts.signIn(10001) before the screen
 * acts, and the signed-in test reads and checks user 10001 in the Store from Screens.server().
 */
package com.quarovik.module.main;

import static com.quarovik.ListViews.rows;
import static com.quarovik.ListViews.text;
import static com.quarovik.ListViews.waitForRows;
import static com.quarovik.module.hotList.RankingPagesTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.Accounts;
import com.quarovik.R;
import com.quarovik.Screens;
import com.quarovik.Wait;
import com.quarovik.module.hotList.HotListFragment;
import com.quarovik.module.hotList.HotListGameFragment;
import com.quarovik.module.login.LoginActivity;
import com.quarovik.module.profile.MyPageFragment;
import com.quarovik.module.trend.NewTrendFragment;
import com.quarovik.service.MusicService;
import com.quarovik.util.QuarovikApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsTheMusicServiceAndLoadsTheEmoji() {
        // The emoji map is reached statically, so it is cleared first; the check below then proves
        // this start filled it.
        QuarovikApplication.getEmjMap().clear();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MusicService is the first service the start screen starts.
        assertEquals(MusicService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // The emoji set the comment screens read.
        Screens.waitForEmoji();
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
        // The tab started LoginActivity instead of switching, and the feed stays shown.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertShown(activity, NewTrendFragment.class);

        Accounts.signIn(10001);
        activity.findViewById(R.id.tab_profile).performClick();
        // Kept to check the profile name and, after the switch back, that this page is hidden.
        final Fragment own = assertShown(activity, MyPageFragment.class);
        Wait.until("the user's profile", new Callable<Boolean>() {
            public Boolean call() {
                return "小林".equals(text(own.getView(), R.id.my_page_name));
            }
        });

        activity.findViewById(R.id.tab_recommend).performClick();
        assertShown(activity, HotListFragment.class);
        assertFalse(own.isVisible());
    }

    @Test
    public void aRankingPageThePagerDroppedShowsItsListAgain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.hot_list_game).performClick();
        PullToRefreshListView contest = (PullToRefreshListView) page(activity, HotListGameFragment.class)
                .findViewById(R.id.fragment_song_list_view);
        // Waits for the contest page's two rows before its page is dropped.
        waitForRows(contest, 2);
        // The pager drops the page two away from the shown one.
        activity.findViewById(R.id.hot_list_song).performClick();
        activity.findViewById(R.id.hot_list_game).performClick();
        PullToRefreshListView again = (PullToRefreshListView) page(activity, HotListGameFragment.class)
                .findViewById(R.id.fragment_song_list_view);
        // Read with no wait: the rebuilt page must show its list and both rows straight away.
        assertTrue(again.isShown());
        assertEquals(2, rows(again));
    }

    @Test
    public void aStartWithAnAccountChecksInOnceAndShowsTheNoticeDotUntilTheNoticesAreRead() {
        final Store server = Screens.server();
        Store.User user = server.user(10001);
        // Coins before the start; one check-in adds exactly one, as checked below.
        int coins = user.coins;
        Accounts.signIn(10001);
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup();
        final View dot = start.get().findViewById(R.id.red_dot_1);
        Wait.until("the unread notices' dot and the check-in's coin", new Callable<Boolean>() {
            public Boolean call() {
                // The check-in message is read from the toast's own view via toastShown, so
                // ShadowToast's text is not used.
                return dot.getVisibility() == View.VISIBLE && toastShown("签到成功,获得1金币");
            }
        });
        assertEquals(coins + 1, user.coins);

        // The notices read from my page; the start screen comes back to the front.
        start.get().findViewById(R.id.tab_profile).performClick();
        // Lets the own page's transaction run before its notice entry is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        Screens.start(start.get(), R.id.my_page_notice);
        // The start screen goes to the background while the notice screen is over it.
        start.pause().stop();
        // Done when no notice in noticesFor(10001, 0) still has is_new equal to 1.
        Screens.waitForServer("the notices read", new Callable<Boolean>() {
            public Boolean call() {
                for (Store.Notice notice : server.noticesFor(10001, 0)) {
                    if (notice.is_new == 1) {
                        return false;
                    }
                }
                return true;
            }
        });
        // Back in front, the start screen must hide the dot once the notices are read.
        start.restart().resume();
        Wait.until("the dot gone", new Callable<Boolean>() {
            public Boolean call() {
                return dot.getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void afterARotationOneTabIsShownAtATime() {
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup();
        start.get().findViewById(R.id.tab_trend).performClick();
        assertShown(start.get(), NewTrendFragment.class);
        // After recreation the hot list shows again, not the trend tab chosen before.
        start.recreate();
        MainActivity activity = start.get();
        assertShown(activity, HotListFragment.class);
        activity.findViewById(R.id.tab_trend).performClick();
        assertShown(activity, NewTrendFragment.class);
    }

    private static boolean toastShown(String text) {
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Toasts with no view of their own are skipped; only toast_info_tv text counts.
            if (toast.getView() != null && text.equals(text(toast.getView(), R.id.toast_info_tv))) {
                return true;
            }
        }
        return false;
    }

    private static Fragment assertShown(MainActivity activity, Class<? extends Fragment> screen) {
        // Idles first so pending fragment transactions are applied before visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible()) {
                // A second visible fragment fails here, so only one screen may show at a time.
                assertNull("two screens shown", shown);
                shown = f;
            }
        }
        // Also fails when nothing is visible, since isInstance(null) is false.
        assertTrue(screen.getSimpleName() + " shown", screen.isInstance(shown));
        return shown;
    }
}
