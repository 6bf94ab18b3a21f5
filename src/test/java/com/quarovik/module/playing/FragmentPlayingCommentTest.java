/*
 * Tests the comment page inside the player for song 1, opened from row 0 of the ranking's song
 * page. setUp pages forward until the comment list exists, then waits for its three seeded
 * comments. send taps the send button, waits for exactly one more row, checks the top row's text
 * and returns the server's first comment on song 1, so a test can check the stored reply target
 * and mentions. The first test covers paging past the end, a plain comment, a reply, an @-mention
 * picked from the follow list, and an emoji. The second checks that empty and 141-character input
 * are refused without anything reaching the server.
 */
package com.quarovik.module.playing;

import static com.quarovik.ListViews.pullUp;
import static com.quarovik.ListViews.row;
import static com.quarovik.ListViews.rows;
import static com.quarovik.ListViews.text;
import static com.quarovik.Screens.server;
import static com.quarovik.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.Accounts;
import com.quarovik.R;
import com.quarovik.Screens;
import com.quarovik.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import stubserver.Store;

/** The song's comments, the player's second page. */
@RunWith(RobolectricTestRunner.class)
public class FragmentPlayingCommentTest {

    private PlayingActivityV3 activity;
    private PullToRefreshListView list;
    private EditText input;

    @Before
    public void setUp() {
        // The app starts on MainActivity, which loads the emoji set; 找歌's first row is 晴空.
        activity = PlayingActivityV3Test.player(Accounts.start(10001), 0);
        // The comment page is made once the song's picture is in.
        Wait.until("the comment page", new Callable<Boolean>() {
            // The tap sits inside the poll so the page change is retried until it takes; idling
            // runs the tap's work before the check.
            public Boolean call() {
                activity.findViewById(R.id.song_fragment_next).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return activity.findViewById(R.id.comment_view) != null;
            }
        });
        // comment_view is the comment list, and song_comment is the text field that every send
        // reads from.
        list = (PullToRefreshListView) activity.findViewById(R.id.comment_view);
        input = (EditText) activity.findViewById(R.id.song_comment);
        Wait.until("the comments", new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) == 3;
            }
        });
    }

    /** Sends what the input holds and waits for the comment at the top of the list. */
    private Store.Comment send(final String expected) {
        // Counting before the tap lets the wait look for exactly one new row, whatever the list
        // held.
        final int before = rows(list);
        activity.findViewById(R.id.singer_comment_send).performClick();
        Wait.until("the new comment", new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) == before + 1;
            }
        });
        assertEquals(expected, text(row(list, 0), R.id.comment_content));
        // Read back from the server, with index 0 as the newest comment on song 1, so callers can
        // check reply_to_user_id and at_user_ids as stored.
        return server().commentsOn(Store.TYPE_SONG, 1).get(0);
    }

    @Test
    public void commentsPageReplyMentionAFollowedUserAndAddEmoji() {
        // The seeded top comment is itself a reply, so its introduction line reads commenter, the
        // reply word and the target, joined by two spaces on each side.
        assertEquals("谢谢支持", text(row(list, 0), R.id.comment_content));
        assertEquals("小林  回复  Mia", text(row(list, 0), R.id.comment_introduction));
        pullUp(list);
        waitForToast("没有更多评论了");

        input.setText("好听");
        // A comment sent with no reply chosen is stored with reply_to_user_id 0.
        assertEquals(0, send("好听").reply_to_user_id);

        // Reply to Mia's comment, now the third row.
        assertEquals("副歌很棒", text(row(list, 2), R.id.comment_content));
        // The row's reply button sets the input hint to the target's name and makes the next send
        // a reply to that user, 10003; once sent, the hint returns to the default.
        row(list, 2).findViewById(R.id.comment_reply_user_other).performClick();
        assertEquals("回复:Mia", input.getHint().toString());
        input.setText("谢谢");
        assertEquals(10003, send("谢谢").reply_to_user_id);
        assertEquals("小林  回复  Mia", text(row(list, 0), R.id.comment_introduction));
        assertEquals("评论俩句", input.getHint().toString());

        activity.findViewById(R.id.at_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The mention picker is a DialogFragment found by its tag "at"; its list is read from the
        // dialog's own view tree.
        DialogFragment at = (DialogFragment) activity.getFragmentManager().findFragmentByTag("at");
        final PullToRefreshListView people = (PullToRefreshListView) at.getDialog().findViewById(R.id.pull_to_refresh_at_list);
        Wait.until("the people 小林 follows", new Callable<Boolean>() {
            public Boolean call() {
                return rows(people) == 2;
            }
        });
        View jie = row(people, 1);
        assertEquals("阿杰", text(jie, R.id.follow_nick_name));
        // performItemClick takes the adapter position, which counts header views, so the second
        // row is the header count plus 1.
        int position = people.getRefreshableView().getHeaderViewsCount() + 1;
        people.getRefreshableView().performItemClick(jie, position, position);
        // Picking a followed user writes "@" plus the nickname and a trailing space into the
        // input.
        assertEquals("@阿杰 ", input.getText().toString());

        Screens.pickEmoji(activity);
        String text = input.getText().toString();
        // The emoji appends a bracketed code of word characters after the mention; the regex
        // checks only its shape, and the stored mentions hold just 10002.
        assertTrue(text, text.matches("@阿杰 \\[/\\w+\\]"));
        assertEquals(Arrays.asList(10002), send(text).at_user_ids);
    }

    @Test
    public void anEmptyOrOverlongCommentIsNotSent() {
        // With empty input, send only shows the toast, and no row is awaited.
        activity.findViewById(R.id.singer_comment_send).performClick();
        assertEquals("你还没有输入内容哦~", ShadowToast.getTextOfLatestToast());
        // new char[141] is all '\0', so the replace gives 141 copies of one character, one over
        // the limit that the toast rejects.
        input.setText(new String(new char[141]).replace('\0', '好'));
        activity.findViewById(R.id.singer_comment_send).performClick();
        assertEquals("输入内容太长啦~", ShadowToast.getTextOfLatestToast());
        // The refused text stays in the input at full length rather than being cut or cleared.
        assertEquals(141, input.getText().length());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the server still holds only the three seeded comments, so neither refused
        // send was posted.
        assertEquals(3, server().commentsOn(Store.TYPE_SONG, 1).size());
    }
}
