package com.quarovik;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;

/** Drags a pull-to-refresh list with the finger: down from its top, or up past its end. */
public final class Pull {

    private Pull() {
    }

    public static void down(PullToRefreshListView list) {
        list.getRefreshableView().setSelection(0);
        drag(list, +1);
    }

    public static void up(PullToRefreshListView list) {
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

    private static void send(PullToRefreshListView list, long downTime, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        list.dispatchTouchEvent(e);
        e.recycle();
    }
}
