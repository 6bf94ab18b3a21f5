package com.quarovik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.message.MessagePlayFromList;
import com.quarovik.module.login.ChooseSchoolActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.StubServer;

/** What the screen tests share: the stand-in server's state; reading, typing and waits on screens, lists and dialogs. */
public final class Screens {

    private Screens() {
    }

    /** Catches what is sent to the player (MusicService does not run in the tests). */
    public static class Player {
        public volatile MessagePlayFromList play;

        public void onEvent(MessagePlayFromList message) {
            play = message;
        }
    }

    public static Store server() {
        return StubServer.start(0).store();
    }

    /** The next screen the activity starts, once it does (IntentHelper waits for the profile). */
    public static Intent nextStarted(final Activity activity) {
        final Intent[] next = new Intent[1];
        Wait.until("the next screen", new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    public static void waitForToast(final String text) {
        Wait.until("the toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The list's own adapter (the pull-to-refresh list adds a header). */
    public static ListAdapter adapter(PullToRefreshListView list) {
        ListAdapter adapter = list.getRefreshableView().getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    public static void waitForRows(final PullToRefreshListView list, final int rows) {
        Wait.until(rows + " rows", new Callable<Boolean>() {
            public Boolean call() {
                return adapter(list) != null && adapter(list).getCount() == rows;
            }
        });
    }

    /** Pulls the list up as a finger would, through the listener its screen set. */
    @SuppressWarnings("unchecked")
    public static void pullUp(PullToRefreshListView list) throws ReflectiveOperationException {
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) field.get(list)).onPullUpToRefresh(list);
    }

    /** The dialog of the DialogFragment that the activity shows under tag. */
    public static Dialog dialog(Activity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** Says yes to the question whether to play songs without Wi-Fi. */
    public static void agreeToPlayWithoutWifi() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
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
