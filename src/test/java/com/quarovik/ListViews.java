package com.quarovik;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Pull-to-refresh lists as a finger and an eye meet them: pulls, data rows, texts. */
public final class ListViews {

    private ListViews() {
    }

    /** Drags the list down from its top. */
    public static void pullDown(PullToRefreshListView list) {
        list.getRefreshableView().setSelection(0);
        drag(list, +1);
    }

    /** Scrolls to the end and drags the list up past it. */
    public static void pullUp(PullToRefreshListView list) {
        ListView view = list.getRefreshableView();
        // The loading row at the end can't be selected; the last list row can.
        view.setSelection(view.getCount() - 1 - view.getFooterViewsCount());
        drag(list, -1);
    }

    /** Touches, moves a little (past the touch slop), then far (past the loading row), and lets go. */
    private static void drag(PullToRefreshListView list, int direction) {
        // Lets the list lay out at its new scroll position (the layout waits for the next frame).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        float x = list.getWidth() / 2f;
        float y = list.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        send(list, t, MotionEvent.ACTION_DOWN, x, y);
        send(list, t, MotionEvent.ACTION_MOVE, x, y + direction * 40);
        send(list, t, MotionEvent.ACTION_MOVE, x, y + direction * 42);
        send(list, t, MotionEvent.ACTION_MOVE, x, y + direction * 1000);
        send(list, t, MotionEvent.ACTION_UP, x, y + direction * 1000);
    }

    /** A touch down and up at the view's corner, for a row that answers touches rather than clicks. */
    public static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        send(view, t, MotionEvent.ACTION_DOWN, 0, 0);
        send(view, t, MotionEvent.ACTION_UP, 0, 0);
    }

    /** Sends the view a touch event of the gesture that began at downTime. */
    public static void send(View view, long downTime, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The data rows, without the list's header and loading rows. */
    public static int rows(PullToRefreshListView list) {
        ListView view = list.getRefreshableView();
        return view.getAdapter() == null ? 0
                : view.getAdapter().getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
    }

    public static void waitForRows(final PullToRefreshListView list, final int n) {
        Wait.until(n + " rows", new Callable<Boolean>() {
            public Boolean call() {
                return rows(list) == n && !list.isRefreshing();
            }
        });
    }

    /** The data of row i. */
    public static Object item(PullToRefreshListView list, int i) {
        ListView view = list.getRefreshableView();
        return view.getItemAtPosition(view.getHeaderViewsCount() + i);
    }

    /** The view of data row i, scrolled into sight. */
    public static View row(PullToRefreshListView list, int i) {
        ListView view = list.getRefreshableView();
        int position = view.getHeaderViewsCount() + i;
        if (position < view.getFirstVisiblePosition() || position > view.getLastVisiblePosition()) {
            view.setSelection(position);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return view.getChildAt(position - view.getFirstVisiblePosition());
    }

    /** Long-presses data row i through the list's own listener, and runs what it posts. */
    public static void longPress(PullToRefreshListView list, int i) {
        ListView view = list.getRefreshableView();
        int position = view.getHeaderViewsCount() + i;
        view.getOnItemLongClickListener().onItemLongClick(view, row(list, i), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
