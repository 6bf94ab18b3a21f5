/*
 * Tracks one pressed link span per touch gesture. On ACTION_DOWN it looks up the TouchableSpan
 * under the finger and presses it. On ACTION_MOVE it releases that span once the finger is over a
 * different span or none. On ACTION_UP or ACTION_CANCEL it releases after LinkMovementMethod has
 * handled the event, so the click is still delivered. The pressed span lives in a field of the one
 * shared instance, so widgets using getInstance share it.
 */
package com.quarovik.util;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * LinkMovementMethod that also marks the LinkHelper.TouchableSpan under the finger as pressed,
 * so the span draws its pressed background until the finger lifts or slides off it. Clicks are
 * still handled by LinkMovementMethod.
 */
public class LinkTouchMovementMethod extends LinkMovementMethod {

    /**
     * Created on the first getInstance call and reused by every later caller.
     */
    private static LinkTouchMovementMethod instance;
    /**
     * Set only on ACTION_DOWN and null between gestures, so sliding back onto a span after leaving
     * it does not press it again.
     */
    private LinkHelper.TouchableSpan pressedSpan;

    public static LinkTouchMovementMethod getInstance() {
        if (instance == null) {
            instance = new LinkTouchMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            pressedSpan = findSpan(widget, buffer, event);
            if (pressedSpan != null) {
                pressedSpan.setPressed(true);
                widget.invalidate();
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (pressedSpan != null && findSpan(widget, buffer, event) != pressedSpan) {
                release(widget, buffer);
            }
        }
        // Runs before the release below, so LinkMovementMethod handles ACTION_UP while the span
        // still shows as pressed.
        boolean handled = super.onTouchEvent(widget, buffer, event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            release(widget, buffer);
        }
        return handled;
    }

    private void release(TextView widget, Spannable buffer) {
        if (pressedSpan != null) {
            pressedSpan.setPressed(false);
            pressedSpan = null;
        }
        // The pressed background replaces the selection highlight LinkMovementMethod leaves.
        Selection.removeSelection(buffer);
        widget.invalidate();
    }

    private LinkHelper.TouchableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        // Moves from view to layout coordinates: a touch at x 50 with 10 px left padding and no
        // scroll is layout x 40.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        LinkHelper.TouchableSpan[] spans = buffer.getSpans(offset, offset,
                LinkHelper.TouchableSpan.class);
        // Where spans overlap, only the first one returned is pressed.
        return spans.length > 0 ? spans[0] : null;
    }
}
