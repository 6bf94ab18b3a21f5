package com.quarovik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quarovik.module.login.ChooseSchoolActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Reading, typing and waiting on the screens under test. */
public final class Screens {

    private Screens() {
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void waitForText(final Activity activity, final int id, final String text) {
        Wait.until(text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(text(activity, id));
            }
        });
    }

    public static void waitForToast(final String text) {
        Wait.until(text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Types a school's name in ChooseSchoolActivity's search box and presses Enter. */
    public static void search(ChooseSchoolActivity activity, String name) {
        type(activity, R.id.choose_school_search, name);
        activity.findViewById(R.id.choose_school_search).dispatchKeyEvent(
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Runs the ChooseSchoolActivity that from started for a result, searches for search (unless
     * null), taps the row shown as label and hands the result back to from; the picker is then
     * closed.
     */
    public static void choose(Activity from, String search, String label) {
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        ActivityController<ChooseSchoolActivity> controller = Robolectric.buildActivity(ChooseSchoolActivity.class, intent).setup();
        final ListView list = (ListView) controller.get().findViewById(R.id.choose_school_list_view);
        Wait.until("the top schools or the departments", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        if (search != null) {
            search(controller.get(), search);
            Wait.until("the schools found", new Callable<Boolean>() {
                public Boolean call() {
                    return list.getAdapter().getCount() == 1;
                }
            });
        }
        int position = 0;
        while (!label.equals(((TextView) list.getAdapter().getView(position, null, list)).getText().toString())) {
            position++;
        }
        list.performItemClick(null, position, position);
        shadowOf(from).receiveResult(intent, shadowOf(controller.get()).getResultCode(), shadowOf(controller.get()).getResultIntent());
        controller.pause().stop().destroy();
    }
}
