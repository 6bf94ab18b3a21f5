package com.quarovik.module.profile;

import static com.quarovik.Screens.server;
import static com.quarovik.Screens.text;
import static com.quarovik.Screens.waitForChildren;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.Accounts;
import com.quarovik.ListViews;
import com.quarovik.Posted;
import com.quarovik.R;
import com.quarovik.Screens;
import com.quarovik.Wait;
import com.quarovik.message.MessageGroupRanking;
import com.quarovik.module.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The singers' contest: signing up from my page, and the group ranking. */
@RunWith(RobolectricTestRunner.class)
public class ContestTest {

    private Posted posted;

    @Before
    public void listenForTheGroups() {
        posted = Posted.listen();
    }

    /** Waits until my page has had this many contest groups. */
    private void waitForGroups(final int groups) {
        Wait.until(groups + " groups", new Callable<Boolean>() {
            public Boolean call() {
                return posted.all(MessageGroupRanking.class).size() == groups;
            }
        });
    }

    /** Taps the contest button once my page has had this many contest groups. */
    private Intent contestButton(MainActivity main, int groups) {
        waitForGroups(groups);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.my_page_upload_song).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void afterAContestantLogsOutMyPageSignsUpTheNextAccountWithAnOriginalSong() {
        // 小林 (a contestant) logs out in settings; 老王 (not one) logs in without a restart.
        MainActivity main = MyPageFragmentTest.openMyPage(10001);
        waitForGroups(1);
        // Her 5sing link and two flower givers, each after the row's header.
        ViewGroup links = (ViewGroup) main.findViewById(R.id.my_link_container);
        ViewGroup givers = (ViewGroup) main.findViewById(R.id.user_give_flower_container);
        waitForChildren(links, 2);
        waitForChildren(givers, 3);
        Screens.start(main, R.id.my_page_setting).findViewById(R.id.setting_login_btn).performClick();
        Accounts.logIn("13800000004");
        main.findViewById(R.id.tab_profile).performClick();
        Screens.waitForText(main, R.id.my_page_name, "老王");
        // 老王 has no links and no flowers.
        waitForChildren(links, 1);
        waitForChildren(givers, 1);
        Intent signUp = contestButton(main, 1);
        assertEquals(ParticipateActivity.class.getName(), signUp.getComponent().getClassName());
        assertEquals(1, signUp.getIntExtra("totalSong", 0));

        ParticipateActivity participate = Robolectric.buildActivity(ParticipateActivity.class, signUp).setup().get();
        ListView types = (ListView) participate.findViewById(R.id.type_list);
        waitForChildren(types, 4);
        // A cover group needs three songs; 10004 has one.
        ListViews.tap(types.getChildAt(0));
        participate.findViewById(R.id.participate_tip).performClick();
        assertNotNull(Screens.dialog(participate, "tips"));
        // The original group needs one original song, which 10004 has.
        ListViews.tap(types.getChildAt(3));
        participate.findViewById(R.id.participate_tip).performClick();
        Intent choose = Screens.nextStarted(participate);
        assertEquals("原创", choose.getStringExtra("type"));

        ChooseSongActivity chooser = Robolectric.buildActivity(ChooseSongActivity.class, choose).setup().get();
        ListView songs = (ListView) chooser.findViewById(R.id.choose_song_list);
        waitForChildren(songs, 1);
        assertEquals("您的组别是：原创，请选择1首歌", text(chooser, R.id.choose_song_title));
        songs.getChildAt(0).performClick();
        chooser.findViewById(R.id.participate_confirm).performClick();
        // My page tells; both contest screens close.
        Screens.waitForToast("报名成功");
        assertTrue(chooser.isFinishing());
        assertTrue(participate.isFinishing());
        assertEquals(4, server().baijiaOf(10004).musician_type);
        assertEquals(1, server().record(6).is_participate);

        // Now the same button shows the group's ranking.
        Intent ranking = contestButton(main, 2);
        assertEquals(RankingActivity.class.getName(), ranking.getComponent().getClassName());
        assertEquals("原创", ranking.getStringExtra("participate_type"));
        assertEquals(4, ranking.getIntExtra("participateTypeId", 0));
    }

    @Test
    public void theGroupRankingAndASingersContestSongs() {
        Intent intent = contestButton(MyPageFragmentTest.openMyPage(10001), 1);
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class, intent).setup().get();
        assertEquals("百佳歌手【流行演唱】组", text(ranking, R.id.ranking_title));
        PullToRefreshListView list = (PullToRefreshListView) ranking.findViewById(R.id.ranking_list_view);
        // The user's own scores first, then the group: 10001 and 10003.
        ListViews.waitForRows(list, 3);
        ListViews.pullUp(list);
        Screens.waitForToast("没有更多数据了");
        ListViews.row(list, 2).performClick();
        Intent detail = shadowOf(ranking).getNextStartedActivity();
        assertEquals(10003, detail.getIntExtra("user_id", 0));

        RankingDetailActivity songs = Robolectric.buildActivity(RankingDetailActivity.class, detail).setup().get();
        ListViews.waitForRows((PullToRefreshListView) songs.findViewById(R.id.ranking_list_view), 1);
        assertEquals("Mia", text(songs, R.id.ranking_title));
        assertEquals("流行演唱组第2名", text(songs, R.id.extra));
        // Song 5: 150 plays, 5 for its like, 2 for each of its 5 coins.
        assertEquals("人气值：165", text(songs, R.id.total));
    }
}
