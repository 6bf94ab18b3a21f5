package com.quarovik.module.playing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.Accounts;
import com.quarovik.Pull;
import com.quarovik.R;
import com.quarovik.Statics;
import com.quarovik.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.StubServer;

/** A singer's comments (CommentActivity with the singer tag, as NoticeAdapterV2 opens it). */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    private ActivityController<CommentActivity> controller;
    private CommentActivity activity;
    private PullToRefreshListView list;

    @Before
    public void setUp() {
        Statics.reset();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private void open(int singerId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
        intent.putExtra("tag", CommentActivity.FROM_NOTICE_ADAPTER_SINGER);
        intent.putExtra("user_id", singerId);
        controller = Robolectric.buildActivity(CommentActivity.class, intent).setup();
        activity = controller.get();
        list = (PullToRefreshListView) activity.findViewById(R.id.comment_list_view);
    }

    private int rows() {
        ListView view = list.getRefreshableView();
        return view.getAdapter() == null ? 0
                : view.getAdapter().getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
    }

    private View row(int i) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView view = list.getRefreshableView();
        return view.getChildAt(view.getHeaderViewsCount() + i - view.getFirstVisiblePosition());
    }

    private void longPress(int i) {
        ListView view = list.getRefreshableView();
        int position = view.getHeaderViewsCount() + i;
        view.getOnItemLongClickListener().onItemLongClick(view, row(i), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Store store() {
        return StubServer.start(0).store();
    }

    @Test
    public void aSingersCommentsPageTakeAPostDeleteOnesOwnAndReportAnothers() {
        Accounts.signIn(10001);
        open(10001);
        Wait.until("the comments on 小林", new Callable<Boolean>() {
            public Boolean call() {
                return rows() == 1;
            }
        });
        assertEquals("小林", text(activity.getWindow().getDecorView(), R.id.comment_text_above));
        assertEquals("期待新歌", text(row(0), R.id.comment_content));
        Pull.up(list);
        Wait.until("the end of the comments", new Callable<Boolean>() {
            public Boolean call() {
                return "已经没有数据了>0<".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        ((EditText) activity.findViewById(R.id.comment_say_some)).setText("新歌下周上线");
        activity.findViewById(R.id.comment_send).performClick();
        Wait.until("the new comment", new Callable<Boolean>() {
            public Boolean call() {
                return rows() == 2;
            }
        });
        assertEquals("新歌下周上线", text(row(0), R.id.comment_content));
        final Store.Comment mine = store().commentsOn(Store.TYPE_SINGER, 10001).get(0);
        assertEquals(10001, mine.user_id);

        longPress(0);
        assertEquals("删除", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Wait.until("the deletion", new Callable<Boolean>() {
            public Boolean call() {
                return rows() == 1;
            }
        });
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, store().comment(mine.id).is_delete);

        longPress(0);
        assertEquals("举报", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) report.findViewById(R.id.report_reason)).setText("广告");
        report.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Wait.until("the report", new Callable<Boolean>() {
            public Boolean call() {
                return "举报成功！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        Store.Report filed = store().reports.get(0);
        assertEquals(3, filed.type);
        assertEquals(5, filed.content_id);
        assertEquals("广告", filed.reason);
        assertTrue(rows() == 1);
    }
}
