/*
 * Robolectric tests of sign-up: the login screen's 注册 button, the SMS code dialog, the school
 * picker and the final submit. They run against the Store that Screens.server() returns, reading
 * the SMS codes it sent and the users it created, and adding a college to it. open records each
 * controller so closeAll can end every opened screen between attempts in one test. login is built
 * once per test instance and kept, so each later signUp starts a fresh sign-up from the same login
 * screen. fillIn chains signUp, verify, the typed fields and chooseSchool into a complete form;
 * each test then taps sign_up_go and checks the toast, the finishing state and the stored user.
 */
package com.quarovik.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.quarovik.Screens.type;
import static com.quarovik.Screens.waitForToast;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.quarovik.Posted;
import com.quarovik.R;
import com.quarovik.Screens;
import com.quarovik.Wait;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageDepartmentList;
import com.quarovik.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    /**
     * Fixed per test instance; its smsCodes, users and colleges are what the assertions compare
     * against.
     */
    private final Store store = Screens.server();
    /**
     * Filled only through open; signUp's MainActivity is not added here, so closeAll leaves the
     * login screen alive.
     */
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();
    /**
     * Null until the first signUp of the test.
     */
    private LoginActivity login;

    /** Starts an activity; closeAll() ends it as the system would after finish(). */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start and resume, so views are ready when it
        // returns.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** 我的, signed out, opens the login screen (once, kept below); its 注册 opens the sign-up. */
    private SignUpActivity signUp() {
        // Only the first call builds MainActivity and opens login; later calls reuse it after
        // closeAll.
        if (login == null) {
            login = Screens.start(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.tab_profile);
        }
        // Tapped on every call, so each call yields a new SignUpActivity from the intent this
        // click starts.
        login.findViewById(R.id.header_title_right).performClick();
        return open(SignUpActivity.class, Screens.nextStarted(login));
    }

    private void closeAll() {
        for (ActivityController<?> controller : opened) {
            // Lifecycle order pause, stop, destroy, as the system would end a finished activity.
            controller.pause().stop().destroy();
        }
        // Cleared so a later closeAll does not destroy the same controllers twice.
        opened.clear();
    }

    /** Asks for a code for phone and types the one the server sent (or another one). */
    private void verify(final SignUpActivity activity, String phone, boolean rightCode) {
        type(activity, R.id.sign_up_phone, phone);
        activity.findViewById(R.id.get_confirm_code).performClick();
        // The code request is asynchronous; the dialog is looked up by its "verify" tag once it
        // exists.
        Wait.until("the code dialog", new Callable<Boolean>() {
            public Boolean call() {
                return activity.getFragmentManager().findFragmentByTag("verify") != null;
            }
        });
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("verify");
        // The code the Store recorded for this phone; the "x" prefix below always makes a
        // different, wrong code.
        String code = store.smsCodes.get(phone);
        ((EditText) dialog.getDialog().findViewById(R.id.input_confirm_code)).setText(rightCode ? code : "x" + code);
        // Confirms the dialog; the result shows later as sign_up_go_shadow hidden, which fillIn
        // waits for.
        dialog.getDialog().findViewById(R.id.confirm_button).performClick();
    }

    /** School, department and entrance year through SchoolInfoSelectActivity and ChooseSchoolActivity. */
    private void chooseSchool(SignUpActivity activity, String college, int departmentIndex) {
        activity.findViewById(R.id.sign_up_school_info).performClick();
        // Kept because receiveResult below must match the picker's result to this request.
        Intent toSelect = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Listening begins before the picker opens, so the reply to the picker's own first
        // department request can be awaited.
        Posted posted = Posted.listen();
        final SchoolInfoSelectActivity select = open(SchoolInfoSelectActivity.class, toSelect);
        final ExpandableListView groups = (ExpandableListView) select.findViewById(R.id.school_info_select);
        // The picker first asks for the departments of no school; that empty reply comes first.
        posted.first(MessageDepartmentList.class);
        // Group 0 is the school row; tapping it opens the chooser that Screens.choose fills with
        // college, with a null filter.
        groups.performItemClick(null, 0, 0);

        Screens.choose(select, null, college);
        // Group 1 holds the departments; they arrive with the reply for the chosen school.
        Wait.until("the departments", new Callable<Boolean>() {
            public Boolean call() {
                return groups.getExpandableListAdapter().getChildrenCount(1) > 0;
            }
        });
        // Groups are expanded first because the children of a collapsed group have no flat list
        // position.
        groups.expandGroup(1);
        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, departmentIndex)), 0);
        // The last entrance year, the earliest: 2000.
        groups.expandGroup(2);
        // Last child index is count minus one.
        int earliest = groups.getExpandableListAdapter().getChildrenCount(2) - 1;
        groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, earliest)), 0);
        select.findViewById(R.id.form_finish).performClick();
        // Hands the picker's result back to the sign-up screen as its onActivityResult would get
        // it.
        shadowOf(activity).receiveResult(toSelect, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    private SignUpActivity fillIn(String phone, String nick) {
        final SignUpActivity activity = signUp();
        verify(activity, phone, true);
        // The hidden sign_up_go_shadow marks the code as accepted; the fields are typed only after
        // that.
        Wait.until("the verified code", new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.sign_up_go_shadow).getVisibility() == View.GONE;
            }
        });
        type(activity, R.id.sign_up_nick_name, nick);
        type(activity, R.id.sign_up_password, "secret99");
        type(activity, R.id.sign_up_password_confirm, "secret99");
        type(activity, R.id.sign_up_real_name, "周新");
        // Department index 1 of 南江大学; the first test expects college_id 2 and department_id 4 for
        // this choice.
        chooseSchool(activity, "南江大学", 1);
        return activity;
    }

    @Test
    public void aVerifiedPhoneSignsUpWithSchoolDepartmentAndYear() {
        final SignUpActivity activity = fillIn("13900000009", "新同学");
        // Opened again, the picker shows the choice made and gives it back as it was.
        activity.findViewById(R.id.sign_up_school_info).performClick();
        // The new request to the picker, which carries the earlier choice back in.
        Intent again = shadowOf(activity).getNextStartedActivityForResult().intent;
        SchoolInfoSelectActivity select = open(SchoolInfoSelectActivity.class, again);
        // Finishing without a new choice must return the same school, department and year.
        select.findViewById(R.id.form_finish).performClick();
        shadowOf(activity).receiveResult(again, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        activity.findViewById(R.id.sign_up_go).performClick();
        waitForToast("登录成功");
        assertTrue(activity.isFinishing());
        DaoHelper dao = DaoHelper.getInstance(activity);
        // The user id read from DaoHelper is cast to int for the Store lookup.
        Store.User user = store.user((int) dao.getUserId());
        assertEquals(user.user_token, dao.getUserToken());
        assertEquals("新同学", user.nick_name);
        assertEquals("13900000009", user.phone);
        assertEquals("周新", user.real_name);
        assertEquals(2, user.college_id);
        assertEquals(4, user.department_id);
        assertEquals(2000, user.grade);
        // MD5 of "secret99".
        assertEquals("a7ded8c201e48c3d59c15e8ab703a802", user.password_md5);
    }

    @Test
    public void aWrongCodeATakenNickNameAndATakenPhoneAreRefused() {
        SignUpActivity activity = signUp();
        verify(activity, "13900000008", false);
        // Tapped with the wrong code; the toast is read at once, so the refusal needs no server
        // reply.
        activity.findViewById(R.id.sign_up_go).performClick();
        assertEquals("短信验证未通过", ShadowToast.getTextOfLatestToast());
        // Ends this sign-up so the next fillIn starts a new one from the same login screen.
        closeAll();

        // 小林 is a nick the Store already holds, the name user 10001's page shows in
        // LoginActivityTest.
        fillIn("13900000008", "小林").findViewById(R.id.sign_up_go).performClick();
        waitForToast("昵称已经存在");
        closeAll();

        // This phone is already registered in the Store.
        SignUpActivity taken = fillIn("13800000002", "新同学");
        taken.findViewById(R.id.sign_up_go).performClick();
        waitForToast("该手机号已被注册");
        assertEquals(false, taken.isFinishing());
        assertEquals(0, DaoHelper.getInstance(taken).getUserId());
    }
    @Test
    public void aSchoolWithoutDepartmentsListsNoneOfTheSchoolBefore() {
        Store.College college = new Store.College();
        college.id = 4;
        college.college = "东湖学院";
        college.province_id = 2;
        college.province = "江苏";
        // The add runs under store's monitor, ordered with any other code that locks store.
        synchronized (store) {
            store.colleges.add(college);
        }
        SignUpActivity activity = signUp();
        activity.findViewById(R.id.sign_up_school_info).performClick();
        Intent toSelect = shadowOf(activity).getNextStartedActivityForResult().intent;
        final Posted posted = Posted.listen();
        SchoolInfoSelectActivity select = open(SchoolInfoSelectActivity.class, toSelect);
        final ExpandableListView groups = (ExpandableListView) select.findViewById(R.id.school_info_select);
        posted.first(MessageDepartmentList.class);
        groups.performItemClick(null, 0, 0);
        Screens.choose(select, null, "南江大学");
        Wait.until("the departments", new Callable<Boolean>() {
            public Boolean call() {
                return groups.getExpandableListAdapter().getChildrenCount(1) > 0;
            }
        });
        // Reopens the school chooser; this time the list is filtered by 东湖 to pick the added
        // college.
        groups.performItemClick(null, 0, 0);
        Screens.choose(select, "东湖", "东湖学院");
        Wait.until("the new school's departments", new Callable<Boolean>() {
            public Boolean call() {
                // Three department replies: the empty one for no school, 南江大学's, and the new
                // college's.
                return posted.all(MessageDepartmentList.class).size() == 3;
            }
        });
        // The reply is in; the picker handles it on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Zero children: 南江大学's departments are dropped when the new school has none.
        assertEquals(0, groups.getExpandableListAdapter().getChildrenCount(1));
        closeAll();
    }
}
