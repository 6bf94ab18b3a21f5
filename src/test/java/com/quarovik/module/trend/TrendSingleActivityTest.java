/*
 * Robolectric tests of the single-trend screen, reached from the comment button on trend 2 in the
 * feed. open starts that path as 10001, waits for the trend's header and the expected number of
 * comment rows, and fills the feed, activity and comments fields that every test uses. The tests
 * post a comment and a reply, add an @ and an emoji, delete an own comment and report another's,
 * and delete the trend itself, which reloads the feed.
 */
package com.quarovik.module.trend;

import static com.quarovik.ListViews.waitForRows;
import static com.quarovik.Screens.click;
import static com.quarovik.Screens.server;
import static com.quarovik.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.Accounts;
import com.quarovik.ListViews;
import com.quarovik.R;
import com.quarovik.Screens;
import com.quarovik.Wait;
import com.quarovik.module.dialogs.ConfirmDialog;
import com.quarovik.network.ApiResult;
import com.quarovik.util.CommentInfo;
import com.quarovik.util.FeedInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubserver.Store;

/**
 * The single trend screen, as the comment button on the feed's trend 2 (10001's text trend) opens
 * it for 10001.
 */
@RunWith(RobolectricTestRunner.class)
public class TrendSingleActivityTest {

    /**
     * Set by open and used after it, for the reload check after the trend is deleted.
     */
    private PullToRefreshListView feed;
    private TrendSingleActivity activity;
    private PullToRefreshListView comments;

    /**
     * commentCount must match the comments already on the server for trend 2, or the wait for rows
     * fails.
     */
    private void open(int commentCount) {
        feed = Screens.openFeed(Accounts.start(10001));
        waitForRows(feed, 4);
        // Row 2 of the four seed rows is trend 2, 10001's text trend.
        click(ListViews.row(feed, 2).findViewById(R.id.trend_comment_btn));
        activity = Screens.start(Screens.nextStarted((Activity) feed.getContext()));
        comments = (PullToRefreshListView) activity.findViewById(R.id.trend_comment_list_view);
        // The trend's header goes in with the first comment page, even an empty one.
        Wait.until("the trend's header", new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.trend_single_content) != null;
            }
        });
        waitForRows(comments, commentCount);
    }

    private CommentInfo comment(int position) {
        return (CommentInfo) ListViews.item(comments, position);
    }

    private void send(String text) {
        ((EditText) activity.findViewById(R.id.comment_say_some)).setText(text);
        click(activity.findViewById(R.id.comment_send));
    }

    /**
     * The comment at index 0 of the server's list is read as the one just sent.
     */
    private Store.Comment newest() {
        return server().commentsOn(Store.TYPE_TREND, 2).get(0);
    }

    private AlertDialog dialog(String tag) {
        return (AlertDialog) Screens.dialog(activity, tag);
    }

    @Test
    public void theTrendAndItsCommentsShowAndTakeACommentAndAReply() {
        // Seeded before opening, so open(1) expects this one comment.
        server().addComment(server().user(10002), Store.TYPE_TREND, 2, "加油", 0, 1, 1);
        open(1);
        ListView header = (ListView) activity.findViewById(R.id.trend_single_content);
        assertEquals(2, ((FeedInfo) header.getAdapter().getItem(0)).id);
        assertEquals("加油", comment(0).comment);

        send("第二条");
        waitForRows(comments, 2);
        // The new comment goes to the top, which pushes 10002's comment down to row 1.
        assertEquals("第二条", comment(0).comment);
        // A plain comment replies to no one: user id 0.
        assertEquals(0, newest().reply_to_user_id);

        // The reply button on 10002's comment (now second) makes the next comment a reply to 10002.
        click(ListViews.row(comments, 1).findViewById(R.id.comment_reply_user_other));
        // The hint names 阿杰, the author of the comment being replied to.
        assertEquals("回复:阿杰", ((EditText) activity.findViewById(R.id.comment_say_some)).getHint().toString());
        send("谢谢");
        waitForRows(comments, 3);
        // The reply target is set both on the row's item and on the server's record.
        assertEquals(10002, comment(0).reply_to_user_id);
        assertEquals(10002, newest().reply_to_user_id);
    }

    @Test
    public void atAndEmojiGoIntoTheComment() {
        open(0);
        click(activity.findViewById(R.id.comment_at));
        PullToRefreshListView people = (PullToRefreshListView) Screens.dialog(activity, "atMe").findViewById(R.id.pull_to_refresh_at_list);
        waitForRows(people, 2);
        String name = ((ApiResult.SearchResultDetail) ListViews.item(people, 0)).getNick_name();
        people.getRefreshableView().performItemClick(null, people.getRefreshableView().getHeaderViewsCount(), 0);
        // Runs the posted work on the main looper so the @ name reaches the input box before the
        // emoji is picked.
        shadowOf(Looper.getMainLooper()).idle();

        Screens.pickEmoji(activity);
        String text = ((EditText) activity.findViewById(R.id.comment_say_some)).getText().toString();
        // The @ name and a space come first, and "[/" shows the emoji was inserted.
        assertTrue(text, text.startsWith("@" + name + " ") && text.contains("[/"));

        send(text);
        waitForRows(comments, 1);
        int atId = server().userByAccount(name).user_id;
        assertEquals(atId, (int) newest().at_user_ids.get(0));
        // The @ user's first notice is of the @ type.
        assertEquals(Store.NOTICE_AT, server().noticesFor(atId, 0).get(0).type);
    }

    @Test
    public void ownCommentsAreDeletedAndOthersReported() {
        Store.Comment mine = server().addComment(server().user(10001), Store.TYPE_TREND, 2, "早点睡", 0, 1, 1);
        Store.Comment other = server().addComment(server().user(10002), Store.TYPE_TREND, 2, "广告", 0, 1, 1);
        // Comments are listed newest first, so row 0 is 10002's and row 1 is 10001's own.
        open(2);
        ListViews.longPress(comments, 1);
        // On an own comment, the long-press dialog's first entry is 删除.
        assertEquals("删除", dialog("report").getListView().getAdapter().getItem(0));
        dialog("report").getListView().performItemClick(null, 0, 0);
        waitForToast("删除成功");
        // The row goes from the list, and the server marks the comment deleted.
        assertEquals(1, ListViews.rows(comments));
        assertEquals(1, server().comment(mine.id).is_delete);

        ListViews.longPress(comments, 0);
        // The comment left is 10002's, so the first entry is now 举报, which opens a reason dialog.
        assertEquals("举报", dialog("report").getListView().getAdapter().getItem(0));
        dialog("report").getListView().performItemClick(null, 0, 0);
        AlertDialog reason = dialog("reason");
        ((EditText) reason.findViewById(R.id.report_reason)).setText("广告");
        click(reason.getButton(AlertDialog.BUTTON_POSITIVE));
        waitForToast("举报成功！");
        // The report records the comment's id and the reason typed.
        assertEquals(other.id, server().reports.get(0).content_id);
        assertEquals("广告", server().reports.get(0).reason);
    }

    @Test
    public void deletingTheTrendHereTakesItOutOfTheFeed() {
        open(0);
        ListView header = (ListView) activity.findViewById(R.id.trend_single_content);
        // The header row is built from its adapter to reach the trend's delete button.
        click(header.getAdapter().getView(0, null, header).findViewById(R.id.trend_delete));
        click(ConfirmDialog.getInstance().getDialog().findViewById(R.id.confirm_sure));
        waitForToast("删除成功");
        assertEquals(1, server().trend(2).is_delete);
        // The feed, below, loads its first page again: trends 4, 3 and 1.
        ListViews.waitForRows(feed, 3);
        assertEquals(1, ((FeedInfo) ListViews.item(feed, 2)).id);
    }
}
