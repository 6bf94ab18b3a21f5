package com.quarovik.module.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.Accounts;
import com.quarovik.R;
import com.quarovik.Singletons;
import com.quarovik.Wait;
import com.quarovik.dao.greenDAO.ProfileSongs;
import com.quarovik.message.MessagePlayFromList;
import com.quarovik.module.huanxin.ChatActivity;
import com.quarovik.util.IntentHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityV2Test {

    @Before
    public void freshSingletons() {
        Singletons.reset();
    }

    public static class Player {
        public volatile MessagePlayFromList play;

        public void onEvent(MessagePlayFromList message) {
            play = message;
        }
    }

    /** The profile of userId, shown once its songs are in. */
    static ProfileActivityV2 open(int userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivityV2.class);
        intent.putExtra("user_id", userId);
        final ProfileActivityV2 activity = Robolectric.buildActivity(ProfileActivityV2.class, intent).setup().get();
        Wait.until("the songs", new Callable<Boolean>() {
            public Boolean call() {
                return songs(activity) != null;
            }
        });
        return activity;
    }

    static PullToRefreshListView list(Activity activity) {
        return (PullToRefreshListView) activity.findViewById(R.id.profile_list_view_v2);
    }

    /** The song adapter (the list also counts its header). */
    static ProfileAdapterV2 songs(Activity activity) {
        ListAdapter adapter = list(activity).getRefreshableView().getAdapter();
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof ProfileAdapterV2 ? (ProfileAdapterV2) adapter : null;
    }

    /** Row position of the song list, as the adapter binds it. */
    static View row(Activity activity, int position) {
        return songs(activity).getView(position, null, list(activity).getRefreshableView());
    }

    @Test
    public void intentHelperOpensTheVipPageOnlyForAVipWithPictures() {
        Accounts.signIn(10001);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IntentHelper.getInstance().gotoProfileActivity(from, 10002);
        Intent plain = MyPageFragmentTest.nextStarted(from);
        assertEquals(ProfileActivityV2.class.getName(), plain.getComponent().getClassName());
        assertEquals(10002, plain.getIntExtra("user_id", 0));

        IntentHelper.getInstance().gotoProfileActivity(from, 10003);
        Intent vip = MyPageFragmentTest.nextStarted(from);
        assertEquals(VipProfileActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals(10003, ((com.quarovik.util.ProfileInfoV2) vip.getSerializableExtra("user_info")).getUser_id());
    }

    @Test
    public void theLeadingSongComesFirstAndTheNextPageComesInOnPullUp() {
        Store store = MyPageFragmentTest.server();
        for (int i = 0; i < 11; i++) {
            Store.Record r = new Store.Record();
            r.record_id = 100 + i;
            r.user_id = 10002;
            r.song_name = "练习" + i;
            r.upload_time = "2016-04-" + (10 + i) + " 10:00:00";
            store.records.add(r);
        }
        Accounts.signIn(10001);
        final ProfileActivityV2 activity = open(10002);
        assertEquals("阿杰", ((TextView) activity.findViewById(R.id.profile_nick_name_v2)).getText().toString());
        // Page one: the ten newest, with the leading song (3, the oldest) put in front.
        assertEquals(11, songs(activity).getCount());
        assertEquals(3, ((ProfileSongs) songs(activity).getItem(0)).getRecord_id().intValue());

        activity.onPullUpToRefresh(list(activity));
        Wait.until("page two", new Callable<Boolean>() {
            public Boolean call() {
                return songs(activity).getCount() == 13;
            }
        });
        Set<Integer> ids = new HashSet<Integer>();
        for (int i = 0; i < songs(activity).getCount(); i++) {
            ids.add(((ProfileSongs) songs(activity).getItem(i)).getRecord_id());
        }
        assertEquals(13, ids.size());
    }

    @Test
    public void aFlowerAFollowAndThenAChat() {
        Accounts.signIn(10001);
        final ProfileActivityV2 activity = open(10004);
        final TextView flowers = (TextView) activity.findViewById(R.id.profile_flower_num_v2);
        assertEquals("0", flowers.getText().toString());
        flowers.performClick();
        Wait.until("the flower", new Callable<Boolean>() {
            public Boolean call() {
                return "1".equals(flowers.getText().toString());
            }
        });
        assertEquals(119, MyPageFragmentTest.server().user(10001).coins);

        final TextView focus = (TextView) activity.findViewById(R.id.profile_focus_on);
        assertEquals("关注", focus.getText().toString());
        focus.performClick();
        Wait.until("the follow", new Callable<Boolean>() {
            public Boolean call() {
                return "私信TA".equals(focus.getText().toString());
            }
        });
        assertTrue(MyPageFragmentTest.server().isFollowing(MyPageFragmentTest.server().user(10001), 10004));

        focus.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("hx10004", chat.getStringExtra("userId"));
    }

    @Test
    public void sharesLikesAndPlaysSongs() {
        Accounts.signIn(10001);
        final ProfileActivityV2 activity = open(10002);

        activity.findViewById(R.id.profile_V2_more).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(share);
        assertTrue(share.isShowing());
        share.dismiss();

        // Song 4 is the second row; 10001 has not liked it yet.
        assertEquals(4, ((ProfileSongs) songs(activity).getItem(1)).getRecord_id().intValue());
        row(activity, 1).findViewById(R.id.profile_song_like).performClick();
        Wait.until("the like", new Callable<Boolean>() {
            public Boolean call() {
                return ((ProfileSongs) songs(activity).getItem(1)).getIs_like() == 1;
            }
        });
        assertTrue(MyPageFragmentTest.server().isLiked(MyPageFragmentTest.server().user(10001), Store.TYPE_SONG, 4));

        Player player = new Player();
        EventBus.getDefault().register(player);
        row(activity, 1).findViewById(R.id.play_btn).performClick();
        assertEquals(2, player.play.getIndex());
        assertEquals(4, player.play.getList().get(player.play.getIndex() - 1).getRecord_id());
    }
    @Test
    public void ownSongsSpreadWithCoinsBecomeTheLeadingSongAndChangeCover() {
        Accounts.signIn(10001);
        final ProfileActivityV2 activity = open(10001);
        // 10001 leads with song 1, so song 2 is the second row.
        assertEquals(2, ((ProfileSongs) songs(activity).getItem(1)).getRecord_id().intValue());

        row(activity, 1).findViewById(R.id.profile_coin_num).performClick();
        dialog(activity, "spread").findViewById(R.id.spread_50).performClick();
        Wait.until("the spread", new Callable<Boolean>() {
            public Boolean call() {
                return "推广成功!".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(50, ((ProfileSongs) songs(activity).getItem(1)).getGold_coin().intValue());
        assertEquals("70", ((TextView) activity.findViewById(R.id.gold_coin_num_v2)).getText().toString());

        row(activity, 1).findViewById(R.id.profile_song_more).performClick();
        dialog(activity, "more").findViewById(R.id.set_leading).performClick();
        Wait.until("the leading song", new Callable<Boolean>() {
            public Boolean call() {
                return "设置主打歌成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(2, MyPageFragmentTest.server().user(10001).favorite_song);

        row(activity, 1).findViewById(R.id.profile_song_more).performClick();
        dialog(activity, "more").findViewById(R.id.change_pic).performClick();
        Intent cover = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangePicActivity.class.getName(), cover.getComponent().getClassName());
        assertEquals("2", cover.getStringExtra("moreContentId"));
        assertEquals("song_pic", cover.getStringExtra("moreType"));
    }

    /** The dialog of the DialogFragment shown under tag. */
    static Dialog dialog(Activity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog();
    }
}
