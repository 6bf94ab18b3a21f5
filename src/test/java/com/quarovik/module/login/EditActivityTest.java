/*
 * Tests the profile editor opened from my page against the stub server's Store, whose user records
 * are read directly to check what was saved. open reaches the editor as a user does, and pick
 * opens a row's chooser and selects a label. The tests cover loading and saving a profile, two
 * ways a save is refused, binding a phone with a code sent to it, and the change-picture button
 * when no one is logged in.
 */
package com.quarovik.module.login;

import static com.quarovik.Screens.text;
import static com.quarovik.Screens.type;
import static com.quarovik.Screens.waitForText;
import static com.quarovik.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.quarovik.R;
import com.quarovik.Screens;
import com.quarovik.Wait;
import com.quarovik.module.profile.MyPageFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    /**
     * The stub server's data, read to check saves and to get the SMS codes it sent.
     */
    private final Store store = Screens.server();

    /** The profile editor that my page's edit button opens. */
    public static EditActivity open(int userId) {
        // Opens my page for userId, then taps its edit button.
        return Screens.start(MyPageFragmentTest.openMyPage(userId), R.id.my_page_edit);
    }

    private static void pick(EditActivity activity, int row, String label) {
        activity.findViewById(row).performClick();
        // Used for the school, department and entrance-year rows, each of which opens a chooser.
        Screens.choose(activity, null, label);
    }

    @Test
    public void theProfileLoadsAndChangesAreSaved() {
        final EditActivity activity = open(10001);
        waitForText(activity, R.id.sign_up_nick_name, "小林");
        assertEquals("北方音乐学院", text(activity, R.id.sign_up_school));
        assertEquals("声乐系", text(activity, R.id.sign_up_department));
        assertEquals("2014", text(activity, R.id.sign_up_entrance_time));
        // The real name can't be edited, so the save must keep 林小雨 as it was.
        assertFalse(activity.findViewById(R.id.edit_real_name).isEnabled());
        assertEquals("13800000001", text(activity, R.id.edit_phone));
        // A bound phone hides the get-code button; the phone-binding test covers the unbound case.
        assertEquals(View.GONE, activity.findViewById(R.id.edit_get_code).getVisibility());

        type(activity, R.id.sign_up_nick_name, "林林");
        type(activity, R.id.sign_up_description, "换了学校");
        // A tap on the sex row toggles it, and the saved value must become 男.
        activity.findViewById(R.id.sign_up_sex).performClick();
        pick(activity, R.id.sign_up_school, "南江大学");
        pick(activity, R.id.sign_up_department, "文学院");
        pick(activity, R.id.sign_up_entrance_time, "2015");
        activity.findViewById(R.id.header_title_right).performClick();
        // The save is answered off the main thread and the screen finishes after it, so the test
        // polls before reading the store.
        Wait.until("the screen closes after saving", new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        Store.User user = store.user(10001);
        assertEquals("林林", user.nick_name);
        assertEquals("换了学校", user.introduction);
        assertEquals("男", user.sex);
        // 南江大学, 文学院 and 2015 are stored as college 2, department 3 and grade 2015.
        assertEquals(2, user.college_id);
        assertEquals(3, user.department_id);
        assertEquals(2015, user.grade);
        assertEquals("林小雨", user.real_name);
    }

    @Test
    public void aTakenNickNameOrAMissingDepartmentIsNotSaved() {
        EditActivity activity = open(10001);
        waitForText(activity, R.id.sign_up_nick_name, "小林");
        // 阿杰 is another user's nick name, so the server refuses it.
        type(activity, R.id.sign_up_nick_name, "阿杰");
        activity.findViewById(R.id.header_title_right).performClick();
        waitForToast("该昵称已存在");

        activity.findViewById(R.id.sign_up_school).performClick();
        // The chooser is started for a result; it is built here from that intent so the test can
        // search in it directly.
        ActivityController<ChooseSchoolActivity> choose = Robolectric.buildActivity(ChooseSchoolActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup();
        Screens.search(choose.get(), "没有这所学校");
        // A school search that matches nothing shows a failure toast.
        waitForToast("选择学校失败，请重试");
        // The chooser is taken down before the school row is tapped again.
        choose.pause().stop().destroy();
        activity.findViewById(R.id.sign_up_school).performClick();
        Screens.choose(activity, "理工", "西山理工大学");
        // Choosing a new school clears the department.
        assertEquals("", text(activity, R.id.sign_up_department));
        activity.findViewById(R.id.header_title_right).performClick();
        // The missing department is caught on the client, so the toast is read right away without
        // waiting.
        assertEquals("请选择院系信息", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("小林", store.user(10001).nick_name);
        // Neither refused save reached the server, so the nick name and college are still as
        // loaded.
        assertEquals(1, store.user(10001).college_id);
    }

    @Test
    public void aPhoneIsBoundWithTheCodeSentToIt() {
        // Clearing 10004's phone on the server makes the editor offer to bind one.
        store.user(10004).phone = null;
        EditActivity activity = open(10004);
        waitForText(activity, R.id.sign_up_nick_name, "老王");
        assertTrue(activity.findViewById(R.id.edit_phone).isEnabled());
        type(activity, R.id.edit_phone, "13900000007");
        activity.findViewById(R.id.edit_get_code).performClick();
        Wait.until("the code dialog", new Callable<Boolean>() {
            public Boolean call() {
                // The latest dialog may not be the code dialog until the code request is answered,
                // so the code field is checked as well.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.code_edit) != null;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.code_edit)).setText(store.smsCodes.get("13900000007"));
        dialog.findViewById(R.id.verify_btn).performClick();
        waitForToast("手机绑定成功");
        assertEquals("13900000007", store.user(10004).phone);
    }

    @Test
    public void changePictureWaitsForTheProfile() {
        // Not logged on, so no profile is asked for.
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, new Intent().putExtra("tag", "MyPageFragment")).setup().get();
        activity.findViewById(R.id.edit_changePic).performClick();
        // With no profile loaded, tapping change picture starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

}
