package com.quarovik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.module.login.ChooseSchoolActivity;
import com.quarovik.module.main.MainActivity;
import com.quarovik.util.QuarovikApplication;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.StubServer;

/**
 * What the screen tests share: the stand-in server's state; starting screens, taps, reading, typing
 * and waits on screens, lists and dialogs.
 */
public final class Screens {

    private Screens() {
    }

    public static Store server() {
        return StubServer.start(0).store();
    }

    /** Waits for the stand-in server's state, read under its lock, as its request threads change it. */
    public static void waitForServer(String what, final Callable<Boolean> condition) {
        Wait.until(what, new Callable<Boolean>() {
            public Boolean call() throws Exception {
                synchronized (server()) {
                    return condition.call();
                }
            }
        });
    }

    /** Starts the activity the intent names, as the system does with an intent a screen sent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the button and starts the screen it opens. */
    public static <T extends Activity> T start(Activity from, int button) {
        from.findViewById(button).performClick();
        return start(nextStarted(from));
    }

    /** Taps the view and runs what the tap posts. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the group (a list's laid-out rows, a row of icons) to hold count children. */
    public static void waitForChildren(final ViewGroup group, final int count) {
        Wait.until(count + " children", new Callable<Boolean>() {
            public Boolean call() {
                return group.getChildCount() == count;
            }
        });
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

    /** The feed under the start screen's 动态 tab, as a user reaches it. */
    public static PullToRefreshListView openFeed(MainActivity main) {
        main.findViewById(R.id.tab_trend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (PullToRefreshListView) main.findViewById(R.id.trend_list_view);
    }

    /** Waits for the start screen to fill the emoji set, pictures included, from the server. */
    public static void waitForEmoji() {
        Wait.until("the emoji set", new Callable<Boolean>() {
            public Boolean call() {
                return QuarovikApplication.getEmjMap().size() == 6;
            }
        });
    }

    /**
     * Taps the first emoji of the dialog that the screen's emoji button opens, once the start
     * screen has filled the emoji set from the server.
     */
    public static void pickEmoji(Activity activity) {
        waitForEmoji();
        activity.findViewById(R.id.emoji).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment emoji = (DialogFragment) activity.getFragmentManager().findFragmentByTag("emoji");
        ListView emojis = (ListView) emoji.getDialog().findViewById(R.id.emoji_list_view);
        emojis.getAdapter().getView(0, null, emojis).findViewById(R.id.emoji_left).performClick();
        emoji.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitForToast(final String text) {
        Wait.until("the toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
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
        return ListViews.text(activity.getWindow().getDecorView(), id);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for the view's text; a view not yet in the screen (a list header being re-added) is waited for too. */
    public static void waitForText(final Activity activity, final int id, final String text) {
        Wait.until(text, new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(id) != null && text.equals(text(activity, id));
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
