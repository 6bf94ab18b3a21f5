/*
 * Tests ProfileActivityV2 opened the way the app reaches it: from MainActivity's feed, by tapping
 * the author's picture on a trend row. open waits in turn for each stored account's check-in on
 * the server, for the feed's first page, and for the song list's adapter. list, song and row read
 * that song list, so tests can tap a row's buttons and check both the bound item and the Store.
 * The cases cover paging with a leading song, flowers and follows, likes and play messages, and
 * spreading coins. They also cover redirects to login when signed out and a follow made with an
 * expired access token.
 */
package com.quarovik.module.profile;

import static com.quarovik.Screens.server;
import static com.quarovik.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.Accounts;
import com.quarovik.ListViews;
import com.quarovik.Posted;
import com.quarovik.R;
import com.quarovik.Screens;
import com.quarovik.Wait;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.dao.greenDAO.Account;
import com.quarovik.dao.greenDAO.AccountDao;
import com.quarovik.dao.greenDAO.ProfileSongs;
import com.quarovik.message.MessageFocusSuccess;
import com.quarovik.message.MessagePlayFromList;
import com.quarovik.module.huanxin.ChatActivity;
import com.quarovik.module.login.LoginActivity;
import com.quarovik.module.main.MainActivity;
import com.quarovik.util.FeedInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityV2Test {

    /**
     * The profile of userId as the app opens it: the start screen's feed, the picture on userId's
     * trend; shown once its songs are in (and a signed-in account's check-in is done).
     */
    public static ProfileActivityV2 open(int userId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no account stored (signed out), the loop does not run and nothing is waited on.
        // Otherwise the check-in coin is counted before tests compare coin totals such as 120 and
        // 71.
        for (final Account account : DaoHelper.getInstance(main).getAccountDao().loadAll()) {
            Screens.waitForServer("the check-in", new Callable<Boolean>() {
                public Boolean call() {
                    return server().doneToday(server().user(account.getUser_id().intValue()), "check_in");
                }
            });
        }
        PullToRefreshListView feed = Screens.openFeed(main);
        // The feed's first page holds at most ten rows, so with 4 trends it waits for 4 and with
        // 15 it waits for 10.
        ListViews.waitForRows(feed, Math.min(server().trends.size(), 10));
        int row = 0;
        // userId must own one of the loaded trends; the scan stops at the first row that is
        // userId's.
        while (((FeedInfo) ListViews.item(feed, row)).user_id != userId) {
            row++;
        }
        ListViews.row(feed, row).findViewById(R.id.trend_user_pic).performClick();
        // The tap starts an intent, and Screens.start launches the activity it names.
        final ProfileActivityV2 activity = Screens.start(Screens.nextStarted(main));
        Wait.until("the songs", new Callable<Boolean>() {
            public Boolean call() {
                // An adapter appears only once the songs have loaded, so open returns a filled
                // list.
                return list(activity).getRefreshableView().getAdapter() != null;
            }
        });
        return activity;
    }

    static PullToRefreshListView list(Activity activity) {
        return (PullToRefreshListView) activity.findViewById(R.id.profile_list_view_v2);
    }

    static ProfileSongs song(Activity activity, int position) {
        return (ProfileSongs) ListViews.item(list(activity), position);
    }

    /** The song row at position, as the adapter binds it. */
    static View row(Activity activity, int position) {
        return ListViews.row(list(activity), position);
    }

    @Test
    public void theLeadingSongComesFirstAndTheNextPageComesInOnPullUp() {
        // Eleven records, 100 to 110, by 10002, each uploaded one day after the last; the day runs
        // from 10 to 20, so it stays two digits.
        for (int i = 0; i < 11; i++) {
            Store.Record r = new Store.Record();
            r.record_id = 100 + i;
            r.user_id = 10002;
            r.upload_time = "2016-04-" + (10 + i) + " 10:00:00";
            server().records.add(r);
        }
        Accounts.signIn(10001);
        final ProfileActivityV2 activity = open(10002);
        assertEquals("阿杰", text(activity, R.id.profile_nick_name_v2));
        // Another user's nickname is not stored as the signed-in user's.
        assertEquals(null, activity.getSharedPreferences(activity.getString(R.string.qingvoice_current_user_nickname_preference_key), 0).getString("MyNickname", null));
        // Page one holds the ten newest; the leading song (3, the oldest) goes in front.
        ListViews.waitForRows(list(activity), 11);
        // 11 rows are ten plus the leading song; record 3 is placed first even though it is the
        // oldest.
        assertEquals(3, song(activity, 0).getRecord_id().intValue());

        ListViews.pullUp(list(activity));
        // Pull-up adds two more rows; the set of 13 distinct ids shows that no song, the leading
        // one included, appears twice.
        ListViews.waitForRows(list(activity), 13);
        Set<Integer> ids = new HashSet<Integer>();
        for (int i = 0; i < 13; i++) {
            ids.add(song(activity, i).getRecord_id());
        }
        assertEquals(13, ids.size());
    }

    @Test
    public void aFlowerAFollowAndThenAChat() {
        Accounts.signIn(10001);
        final ProfileActivityV2 activity = open(10005);
        assertEquals("0", text(activity, R.id.profile_flower_num_v2));
        activity.findViewById(R.id.profile_flower_num_v2).performClick();
        Wait.until("the flower", new Callable<Boolean>() {
            public Boolean call() {
                return "1".equals(text(activity, R.id.profile_flower_num_v2));
            }
        });
        // 120 and the start's check-in coin, less the flower's.
        assertEquals(120, server().user(10001).coins);

        assertEquals("关注", text(activity, R.id.profile_focus_on));
        activity.findViewById(R.id.profile_focus_on).performClick();
        Wait.until("the follow", new Callable<Boolean>() {
            public Boolean call() {
                return "私信TA".equals(text(activity, R.id.profile_focus_on));
            }
        });
        assertTrue(server().isFollowing(server().user(10001), 10005));

        // The button now reads 私信TA, and the same tap starts a chat instead.
        activity.findViewById(R.id.profile_focus_on).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat id is the user id with hx in front.
        assertEquals("hx10005", chat.getStringExtra("userId"));
    }

    @Test
    public void likesAndPlaysSongs() {
        Accounts.signIn(10001);
        final ProfileActivityV2 activity = open(10002);
        // Song 4, the second row, which 10001 has not liked yet.
        assertEquals(4, song(activity, 1).getRecord_id().intValue());
        row(activity, 1).findViewById(R.id.profile_song_like).performClick();
        Wait.until("the like", new Callable<Boolean>() {
            public Boolean call() {
                return song(activity, 1).getIs_like() == 1;
            }
        });
        assertTrue(server().isLiked(server().user(10001), Store.TYPE_SONG, 4));

        Posted posted = Posted.listen();
        row(activity, 1).findViewById(R.id.play_btn).performClick();
        // Row position 1 gives index 2, one more than the row, as in the collection test.
        assertEquals(2, posted.first(MessagePlayFromList.class).getIndex());
        assertEquals(4, posted.first(MessagePlayFromList.class).getList().get(1).getRecord_id());
    }

    @Test
    public void ownSongsSpreadWithCoinsAndBecomeTheLeadingSong() {
        Accounts.signIn(10001);
        ProfileActivityV2 activity = open(10001);
        // 10001 leads with song 1, so song 2 is the second row.
        assertEquals(2, song(activity, 1).getRecord_id().intValue());
        row(activity, 1).findViewById(R.id.profile_coin_num).performClick();
        // The spread dialog's 50 option spends 50 coins on the tapped song.
        Screens.dialog(activity, "spread").findViewById(R.id.spread_50).performClick();
        Screens.waitForToast("推广成功!");
        assertEquals(50, song(activity, 1).getGold_coin().intValue());
        // 120 and the start's check-in coin, less 50.
        assertEquals("71", text(activity, R.id.gold_coin_num_v2));

        row(activity, 1).findViewById(R.id.profile_song_more).performClick();
        Screens.dialog(activity, "more").findViewById(R.id.set_leading).performClick();
        Screens.waitForToast("设置主打歌成功");
        // The more dialog's set_leading makes song 2 the user's favorite_song on the server.
        assertEquals(2, server().user(10001).favorite_song);
    }

    @Test
    public void signedOutTheFlowerTheFollowAndTheLikeAskForALogin() {
        // No sign-in, so open waits for no check-in.
        ProfileActivityV2 activity = open(10002);
        View[] taps = {activity.findViewById(R.id.profile_flower_num_v2), activity.findViewById(R.id.profile_focus_on),
                row(activity, 1).findViewById(R.id.profile_song_like)};
        // Each tap starts LoginActivity. Reading the next started activity takes it off the queue,
        // so each pass checks a fresh intent.
        for (View tap : taps) {
            tap.performClick();
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // The redirected flower tap reaches no server, so the count stays 0.
        assertEquals(0, server().flowerCount(10002));
    }

    @Test
    public void aFollowWithAnExpiredAccessTokenFetchesANewOneAndFollows() {
        Accounts.signIn(10001);
        ProfileActivityV2 activity = open(10005);
        // The access token has expired since: the server answers code 18 until the app fetches
        // a new one.
        AccountDao accounts = DaoHelper.getInstance(activity).getAccountDao();
        // The account row is replaced by one with the same user but an expired access token.
        accounts.deleteAll();
        accounts.insert(new Account(null, 10001L, "ut-10001-seed", "at-10001-expired", "1"));
        Posted posted = Posted.listen();
        activity.findViewById(R.id.profile_focus_on).performClick();
        // The follow still succeeds once a new token has been fetched, as the posted message and
        // the Store both show.
        assertTrue(posted.first(MessageFocusSuccess.class).isSuccess());
        assertTrue(server().isFollowing(server().user(10001), 10005));
    }
}
