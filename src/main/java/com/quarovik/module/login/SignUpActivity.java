/*
 * Runs phone sign-up as a chain of background jobs and EventBus replies. Requesting an SMS code
 * opens VerifyCodeFragment, and a passing verification hides the signUpGoShadow overlay. Only then
 * does the sign-up button check the passwords and school info, check the nickname and queue the
 * actual sign-up. Each network step goes on the shared JobManager, and its outcome is handled in
 * an onEventMainThread overload, so the activity stays registered with EventBus from onCreate to
 * onDestroy. School info comes from SchoolInfoSelectActivity through startActivityForResult and is
 * kept both as ids for the server and as display names handed back when the picker reopens.
 */
package com.quarovik.module.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quarovik.R;
import com.quarovik.message.MessageGetVertificationCode;
import com.quarovik.message.MessageIsDuplicationOfName;
import com.quarovik.message.MessageLogin;
import com.quarovik.message.MessageSignUpResult;
import com.quarovik.message.MessageVerifyCode;
import com.quarovik.network.JobCheckUniqueNickNameSignUp;
import com.quarovik.network.JobGetSongSerial;
import com.quarovik.network.JobGetVerificationCode;
import com.quarovik.network.JobSignUpWithPhone;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.JobManager;

import java.net.HttpURLConnection;

import de.greenrobot.event.EventBus;

/**
 * 注册
 */
public class SignUpActivity extends Activity {
    /**
     * Passed to the jobs and compared in the two handlers that check tags, so those handlers
     * ignore messages of the same type raised for other screens.
     */
    public static final String TAG = "SignUpActivity";
    @InjectView(R.id.sign_up_phone)
    EditText signUpPhone;
    @InjectView(R.id.sign_up_go_shadow)
    ImageView signUpGoShadow;
    @InjectView(R.id.sign_up_nick_name)
    EditText signUpNickName;
    @InjectView(R.id.sign_up_password)
    EditText signUpPassword;
    @InjectView(R.id.sign_up_password_confirm)
    EditText signUpPasswordConfirm;
    @InjectView(R.id.sign_up_school_info)
    TextView signUpSchoolInfo;
    @InjectView(R.id.header_title)
    TextView title;
    @InjectView(R.id.header_title_right)
    TextView login;
    @InjectView(R.id.sign_up_real_name)
    EditText realName;
    private static final int REQUEST_CODE = 1001;
    JobManager jobManager = QuarovikApplication.getJobManager();
    /**
     * The ids are held as strings for the sign-up bundle. They stay null until the picker returns
     * a result, and networkSignUp refuses to go on while any of them is null.
     */
    private String college_id;
    private String department_id;
    private String grade;
    
    /**
     * 记录学校信息的初始值（为做保存修改，所以选择学校信息界面再次
     * 来时会将用户之前选择的信息以初始值显示）
     */
    private String collegeName = null;
    private String departmentName = null;
    private String gradeName = null;
    /**
     * Captured when the code is requested rather than at sign-up. The number sent with the sign-up
     * is therefore the one that was verified, even if the field is edited afterwards.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_v3);
        ButterKnife.inject(this);
        // Without this registration the onEventMainThread handlers below receive nothing.
        EventBus.getDefault().register(this);
        
        /* 设置窗口背景 */
        getWindow().setBackgroundDrawable(QuarovikApplication.getBackDrawable());
        
        title.setText("注册");
        
        login.setVisibility(View.VISIBLE);
        login.setText("登录");
    }

    @OnClick(R.id.header_back)
    public void backArrow() {
        finish();
    }

    @OnClick(R.id.header_title_right)
    public void login() {
        finish();
    }

    @OnClick(R.id.sign_up_go)
    public void signUp() {
        // Only GONE lets sign-up go ahead, and the overlay becomes GONE when MessageVerifyCode
        // reports state 0. INVISIBLE matches neither case, so a tap then does nothing.
        switch (signUpGoShadow.getVisibility()) {
            case View.VISIBLE:
                Toast.makeText(this, "短信验证未通过", Toast.LENGTH_SHORT).show();
                break;
            case View.GONE:
                networkSignUp();
                //注册
                break;
        }
    }

    /**
     * 检查昵称唯一性和注册信息是否完整，有效
     */
    private void networkSignUp() {
        // The checks stop at the first failure: mismatched passwords first, then missing school
        // info. Nickname uniqueness comes last because it needs a network round trip.
        if (!signUpPassword.getText().toString().equals(
                signUpPasswordConfirm.getText().toString())) {
            Toast.makeText(this, "俩次输入密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        if (college_id == null || department_id == null || grade == null) {
            Toast.makeText(this, "入学信息不全，请补充", Toast.LENGTH_SHORT).show();
            return;
        }
        networkCheckNickNameUnique(signUpNickName.getText().toString());
    }

    private void networkCheckNickNameUnique(String nickName) {
        jobManager.addJobInBackground(new JobCheckUniqueNickNameSignUp(
                nickName, TAG));
    }

    public void onEventMainThread(MessageIsDuplicationOfName message) {
        if (!message.getTag().equals(TAG)) {
            return;
        }
        // The form fields are read again at this moment, so edits made while the nickname check
        // was pending are what gets sent.
        if (!message.getIsDuplicationOfName()) {
            /* 检查昵称唯一性成功,进行注册 */
            Bundle bundle = new Bundle();
            bundle.putString("phone", phone);
            bundle.putString("nickName", signUpNickName.getText().toString());
            bundle.putString("password", signUpPassword.getText().toString());
            bundle.putString("college_id", college_id);
            bundle.putString("department_id", department_id);
            bundle.putString("grade", grade);
            bundle.putString("real_name", realName.getText().toString());
            jobManager.addJobInBackground(new JobSignUpWithPhone(bundle));
        } else {
            Toast.makeText(this, "昵称已经存在", Toast.LENGTH_SHORT).show();
        }
    }

    public void onEventMainThread(MessageSignUpResult message) {
        Toast.makeText(this, message.getMessage(), Toast.LENGTH_SHORT).show();
        // Only state 4001 closes the screen, queues a new-song JobGetSongSerial and posts
        // MessageLogin. Every other state only shows the server's message in the toast above.
        switch (message.getState()) {
            case 4001:
                finish();
                jobManager.addJobInBackground(new JobGetSongSerial(JobGetSongSerial.GET_NEW_SONG));
                EventBus.getDefault().post(new MessageLogin());
                break;
        }
    }

    @OnClick(R.id.sign_up_school_info)
    public void chooseSchool() {
        Intent intent = new Intent(SignUpActivity.this,
                SchoolInfoSelectActivity.class);
        intent.putExtra("college", collegeName);
        intent.putExtra("department", departmentName);
        // On first use the null ids are sent as 0. Later the stored strings are parsed back to
        // ints, so "12" becomes 12.
        intent.putExtra("collegeId", college_id == null ? 0 : Integer.parseInt(college_id));
        intent.putExtra("departmentId", department_id == null ? 0 : Integer.parseInt(department_id));
        intent.putExtra("grade",
                gradeName == null ? 0 : Integer.parseInt(gradeName));
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results count only for this request code and the picker's sign-up result code. Anything
        // else, including a cancelled picker, leaves earlier choices as they were.
        if (requestCode == REQUEST_CODE
                && resultCode == SchoolInfoSelectActivity.RESULT_CODE_FOR_SIGN_UP) {
            // A missing extra defaults to 0 and becomes "0", which is non-null and so passes
            // networkSignUp's completeness check.
            college_id = "" + data.getIntExtra("collegeId", 0);
            department_id = "" + data.getIntExtra("departmentId", 0);
            grade = "" + data.getIntExtra("grade", 0);

            collegeName = data.getStringExtra("collegeName");
            departmentName = data.getStringExtra("departmentName");
            gradeName = data.getStringExtra("gradeName");
        }
    }

    @OnClick(R.id.get_confirm_code)
    public void getConfirmCode() {
        phone = signUpPhone.getText().toString();
        // matches needs the whole string to be 11 digits starting with 1. "13800000000" passes,
        // while "1380000000" (10 digits) is rejected locally and no request is sent.
        if (phone.matches("1[0-9]{10}")) {
            jobManager.addJobInBackground(new JobGetVerificationCode(
                    signUpPhone.getText().toString(), TAG));
        } else {
            Toast.makeText(this, "请输入有效的手机号", Toast.LENGTH_SHORT).show();
        }
    }

    public void onEventMainThread(MessageGetVertificationCode message) {
        if (!message.getTag().equals(TAG)) {
            return;
        }
        switch (message.getState()) {
            // On HTTP 200 the code dialog opens for the stored phone, and on 500 the server's
            // message is shown. Other states are ignored.
            case HttpURLConnection.HTTP_OK:
                VerifyCodeFragment verifyCodeFragment = VerifyCodeFragment
                    .getInstance(phone);
                verifyCodeFragment.show(getFragmentManager(), "verify");
                break;
            case 500:
                Toast.makeText(this, message.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void onEventMainThread(MessageVerifyCode message) {
        // There is no tag check here, so any MessageVerifyCode with state 0 lifts the overlay.
        // State 1 asks the user to retry.
        switch (message.getState()) {
            case 0:
                /* 设置验证通过 */
                signUpGoShadow.setVisibility(View.GONE);
                break;
            case 1:
                Toast.makeText(this, "短信验证失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching this destroyed instance.
        EventBus.getDefault().unregister(this);
    }
}
