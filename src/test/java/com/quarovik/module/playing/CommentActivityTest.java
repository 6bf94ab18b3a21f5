/*
 * Drives the singer comment screen against the stub server. setUp starts the app for account
 * 10001, taps the comment button on the feed's first row and builds CommentActivity from the
 * intent that tap started, so the screen gets the extras the feed really sends. The first test
 * waits for the one seeded comment and checks that paging up finds nothing more. It then posts a
 * comment, deletes it through the long-press menu, and reports the remaining comment. The second
 * test stores an expired access token before sending and checks that the comment still lands and
 * the stored token changes.
 */
package com.quarovik.module.playing;

import static com.quarovik.ListViews.longPress;
import static com.quarovik.ListViews.pullUp;
import static com.quarovik.ListViews.row;
import static com.quarovik.ListViews.rows;
import static com.quarovik.ListViews.text;
import static com.quarovik.ListViews.waitForRows;
import static com.quarovik.Screens.server;
import static com.quarovik.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.Accounts;
import com.quarovik.R;
import com.quarovik.Screens;
import com.quarovik.Wait;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.dao.greenDAO.Account;
import com.quarovik.dao.greenDAO.AccountDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.Store;

/**
 * A singer's comments, as the comment button on the feed's trend 4 (musician 10001, shared by
 * 10005) opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    /**
     * Kept so tearDown can destroy the screen that setUp built.
     */
    private ActivityController<CommentActivity> controller;
    private CommentActivity activity;
    private PullToRefreshListView list;

    @Before
    public void setUp() {
        // Waiting for four rows makes sure the feed is filled before row 0 is indexed; row 0 is
        // the trend whose comment button opens the singer's comments.
        PullToRefreshListView feed = Screens.openFeed(Accounts.start(10001));
        waitForRows(feed, 4);
        row(feed, 0).findViewById(R.id.trend_comment_btn).performClick();
        // Building from the intent the feed started, rather than from a new one, carries over
        // whatever extras the feed put on it; setup() runs create, start and resume.
        controller = Robolectric.buildActivity(CommentActivity.class, Screens.nextStarted((Activity) feed.getContext())).setup();
        activity = controller.get();
        list = (PullToRefreshListView) activity.findViewById(R.id.comment_list_view);
    }

    @After
    public void tearDown() {
        // Ends the lifecycle of the screen that setUp created, after every test.
        controller.destroy();
    }

    @Test
    public void aSingersCommentsPageTakeAPostDeleteOnesOwnAndReportAnothers() {
        // Rows arrive from the server after setup returns, so the count is polled instead of
        // asserted at once.
        Wait.until("the comments on 小林", new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) == 1;
            }
        });
        assertEquals("小林", text(activity.getWindow().getDecorView(), R.id.comment_text_above));
        assertEquals("期待新歌", text(row(list, 0), R.id.comment_content));
        // With a single comment there is no next page, so pulling up yields the no-more-data toast
        // and no new rows.
        pullUp(list);
        waitForToast("已经没有数据了>0<");

        ((EditText) activity.findViewById(R.id.comment_say_some)).setText("新歌下周上线");
        // The new comment is expected at row 0, so the count goes from 1 to 2 with the new text on
        // top.
        activity.findViewById(R.id.comment_send).performClick();
        Wait.until("the new comment", new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) == 2;
            }
        });
        assertEquals("新歌下周上线", text(row(list, 0), R.id.comment_content));
        // Index 0 of the server's list is taken as the comment just posted; its id is used below
        // to check the deletion on the server side.
        final Store.Comment mine = server().commentsOn(Store.TYPE_SINGER, 10001).get(0);
        assertEquals(10001, mine.user_id);

        // On one's own comment the first long-press item is the delete action. Choosing it removes
        // the row, and the server keeps the comment with is_delete set to 1.
        longPress(list, 0);
        assertEquals("删除", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Wait.until("the deletion", new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) == 1;
            }
        });
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server().comment(mine.id).is_delete);

        // The remaining row belongs to another user, so the same menu's first item is the report
        // action instead.
        longPress(list, 0);
        assertEquals("举报", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Idling runs the work queued by the click so that the report dialog exists before it is
        // fetched as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) report.findViewById(R.id.report_reason)).setText("广告");
        // The positive button submits the typed reason; idling again lets the request go out
        // before the toast is awaited.
        report.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitForToast("举报成功！");
        // The filed report must carry type 3, content id 5 for the reported comment and the typed
        // reason; the list keeps its one row, so reporting removes nothing.
        Store.Report filed = server().reports.get(0);
        assertEquals(3, filed.type);
        assertEquals(5, filed.content_id);
        assertEquals("广告", filed.reason);
        assertEquals(1, rows(list));
    }

    @Test
    public void aCommentSentWithAnExpiredAccessTokenIsPostedOnceTheTokenIsRenewed() {
        Wait.until("the comments on 小林", new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) == 1;
            }
        });
        // loadAll().get(0) assumes the signed-in account is the first stored row.
        AccountDao accounts = DaoHelper.getInstance(activity).getAccountDao();
        Account account = accounts.loadAll().get(0);
        // Writing the expired token straight into the stored account makes the next request go out
        // with it.
        account.setAccess_token("at-10001-expired");
        accounts.update(account);

        ((EditText) activity.findViewById(R.id.comment_say_some)).setText("新歌下周上线");
        activity.findViewById(R.id.comment_send).performClick();
        Wait.until("the new comment", new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) == 2;
            }
        });
        assertEquals("新歌下周上线", text(row(list, 0), R.id.comment_content));
        assertEquals(10001, server().commentsOn(Store.TYPE_SINGER, 10001).get(0).user_id);
        // A different stored token after the send shows that the renewed token was written back to
        // the account store.
        assertNotEquals("at-10001-expired", DaoHelper.getInstance(activity).getAccessToken());
    }
}
