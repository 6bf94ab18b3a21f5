/*
 * Lets a user fill in or change their profile in one of two modes picked by the "tag" intent
 * extra: "MyPageFragment" edits an existing profile, and "LoginActivity" completes it after
 * sign-up and swallows the back key. onCreate binds views, registers on the EventBus and queues a
 * JobGetProFileInfo; its MessageProfileInfo reply fills the form and the school, department and
 * grade ids. School, department and grade come back from ChooseSchoolActivity through
 * onActivityResult, each choice requiring the ones before it. editCommit validates with
 * isNotOneEmpty and queues JobPostEditProfile, first running a nickname uniqueness check when the
 * nickname changed in edit mode; a "保存成功" toast event then closes the screen. Phone binding runs a
 * code request, then a code-entry dialog, then JobBindPhone, with each reply arriving as an event.
 */
package com.quarovik.module.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.quarovik.R;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageEditSuccess;
import com.quarovik.message.MessageGetVertificationCode;
import com.quarovik.message.MessageIsDuplicationOfName;
import com.quarovik.message.MessageNetworkToast;
import com.quarovik.message.MessagePicPath;
import com.quarovik.message.MessageProfileInfo;
import com.quarovik.message.MessageVerifyCode;
import com.quarovik.module.profile.ChangePicActivity;
import com.quarovik.network.JobBindPhone;
import com.quarovik.network.JobCheckUniqueNickName;
import com.quarovik.network.JobGetProFileInfo;
import com.quarovik.network.JobGetVerificationCode;
import com.quarovik.network.JobPostEditProfile;
import com.quarovik.ui.LoadingDialog;
import com.quarovik.util.Constants;
import com.quarovik.util.QuarovikApplication;
import com.quarovik.util.MaxLengthWatcher;
import com.quarovik.util.ProfileInfoV2;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.path.android.jobqueue.JobManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class EditActivity extends Activity {
	public static final String TAG = "EditActivity";
    /** 用户昵称 */
    @InjectView(R.id.sign_up_nick_name) EditText etNickName;

    /** 用户介绍 */
    @InjectView(R.id.sign_up_description) EditText etDescription;

    /** 用户性别 */
    @InjectView(R.id.sign_up_sex) TextView txSex;

	@InjectView(R.id.edit_check_box)CheckBox editCheckBox;
	@InjectView(R.id.edit_agree)@Optional LinearLayout agree;
	@InjectView(R.id.edit_user_pic)ImageView userPic;

    /** 用户真实姓名 */
    @InjectView(R.id.edit_real_name) EditText realNameEt;
	@InjectView(R.id.edit_phone)EditText phone;//手机号

    /** 获取验证码 */
    @InjectView(R.id.edit_get_code)TextView getCode;

    /** header_title */
    @InjectView(R.id.header_title) TextView title;

    /** header_right */
    @InjectView(R.id.header_title_right) TextView commit;

    /** 学校 */
    @InjectView(R.id.sign_up_school) TextView school;

    /** 所在部门 */
    @InjectView(R.id.sign_up_department) TextView department;

    /** 年级 */
    @InjectView(R.id.sign_up_entrance_time) TextView gradeTx;

    /** jobQueue */
    private JobManager jobManager;

    /**
     * Set only by the MessageProfileInfo handler; it is null until the profile reply arrives,
     * which changePic checks for.
     */
    private ProfileInfoV2 oldProfileInfo;
    private String oldNickName;
    private String oldDescription;
    private String oldSex;
    private String newNickName;
    private String oldCollege;
    private String oldDepartment;
    private int grade = 0;//年级

    private int user_id;
    /**
     * grade, collegeId and departmentId use 0 for "not chosen". isNotOneEmpty rejects 0, and the
     * choosers are gated on collegeId and departmentId.
     */
    private int collegeId = 0;
    private int departmentId = 0;

    private String newDescription;
    private String newSex;
    /**
     * Any value other than "MyPageFragment" or "LoginActivity" means initInfo loads nothing and
     * editCommit saves nothing.
     */
    private String tag;//根据这个判断布局

    public static final int RESULT_CODE_FOR_EDIT = 601;
    /**
     * All three requests open ChooseSchoolActivity, so these codes let onActivityResult tell which
     * choice is answering.
     */
    public static final int REQUEST_CODE_TO_SCHOOL = 602;
    public static final int REQUEST_CODE_TO_DEPARTMENT = 603;
    public static final int REQUEST_CODE_TO_TIME = 604;

	/** 学校点击事件 */
	@OnClick(R.id.sign_up_school)
	public void chooseSchool() {
		Intent intent = new Intent(EditActivity.this,ChooseSchoolActivity.class);
		startActivityForResult(intent, REQUEST_CODE_TO_SCHOOL);
	}

	/** 部门点击事件 */
	@OnClick(R.id.sign_up_department)
	public void chooseDepartment() {
		// The department chooser is sent the chosen collegeId, so a school must be picked first;
		// collegeId 0 means none has been picked.
		if (collegeId == 0) {
			Toast.makeText(this, "请先选择学校", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(EditActivity.this,ChooseSchoolActivity.class);
			intent.putExtra("collegeId", collegeId);
			startActivityForResult(intent, REQUEST_CODE_TO_DEPARTMENT);
		}
	}

	/** 入学时间点击事件 */
	@OnClick(R.id.sign_up_entrance_time)
	public void time() {
		if (collegeId == 0) {//未选学校
			Toast.makeText(this, "请先选择学校", Toast.LENGTH_SHORT).show();
		} else if (departmentId == 0) {//未选择学院
			Toast.makeText(this, "请先选择院系", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(EditActivity.this,ChooseSchoolActivity.class);
			// The grade request opens the same chooser with collegeId -1 in place of a school id,
			// and the request code keeps its reply apart.
			intent.putExtra("collegeId", -1);
			startActivityForResult(intent, REQUEST_CODE_TO_TIME);
		}
	}

	/**
	 * Kept from the last code request so the verify dialog binds the number the code was sent to,
	 * even if the field is edited in between.
	 */
	String phoneNum;
	@OnClick(R.id.edit_get_code)
	public void code() {
		phoneNum = phone.getText().toString();
		// Only the length is checked: an 11-character entry is sent, while a 10-character one just
		// gets the toast.
		if (phoneNum.length() != 11) {
			Toast.makeText(this, "请输入合适的手机号码", Toast.LENGTH_SHORT).show();
		}else {
			jobManager.addJobInBackground(new JobGetVerificationCode(phoneNum,TAG));
		}

	}

	public void onEventMainThread(MessageGetVertificationCode event) {
		// Replies are matched by TAG so code requests from other screens are ignored. State 200
		// opens the code-entry dialog, 500 shows the server's message, and any other state does
		// nothing.
		if (TAG.equals(event.getTag())) {
			switch (event.getState()) {
				case 200://200，返回验证码
				{
					final Dialog dialog = new Dialog(this, R.style.transparent_dialog_borderless);
					View view = LayoutInflater.from(this).inflate(R.layout.verify_code_layout, null);
					final EditText editText = (EditText) view.findViewById(R.id.code_edit);
					TextView verifyBtn = (TextView) view.findViewById(R.id.verify_btn);
					verifyBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The dialog closes as soon as the bind job is queued; success or
							// failure arrives later as a MessageVerifyCode.
							jobManager.addJobInBackground(new JobBindPhone(phoneNum,editText.getText().toString(),TAG));
							dialog.dismiss();
						}
					});
					dialog.setContentView(view);
					dialog.show();
					break;
				}
				case 500://系统异常
					Toast.makeText(EditActivity.this, event.getMessage(), Toast.LENGTH_SHORT).show();
					break;
			}


		}

	}

	public void onEventMainThread(MessageVerifyCode event) {
		if (TAG.equals(event.getTag())) {
			switch (event.getState()) {
				// State 0 means bound and 1 means failed; any other state shows nothing.
				case 0:
					Toast.makeText(EditActivity.this, "手机绑定成功",Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(EditActivity.this, "手机绑定失败", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	}

	/** 显示用户协议 */
	@OnClick(R.id.user_agreement)
	@Optional
	public void showAgreement() {
		AgreementFragment agreementFragment = AgreementFragment.getInstance();
		agreementFragment.show(getFragmentManager(), "agreement");
	}

	/** 返回上一页 */
	@OnClick(R.id.header_back)
	public void back() {
		finish();
	}

	/** 更换图片 */
	@OnClick(R.id.edit_changePic)
	public void changePic() {
		// Only the loaded profile names the picture and its owner. Before it arrives, or when not
		// logged on, the tap does nothing.
		if (oldProfileInfo == null) return;
		Intent intent = new Intent(EditActivity.this, ChangePicActivity.class);
		intent.putExtra("imgPath", oldProfileInfo.getBig_image_path());
		intent.putExtra("moreContentId", String.valueOf(oldProfileInfo.getUser_id()));
		intent.putExtra("moreType", "user_image");
		startActivity(intent);	
	}

	/** 改变图片后接收消息 */
    public void onEventMainThread(MessagePicPath event) {
		// user_id is assigned in initInfo or networkGetUserInfo and again in the registration
		// branch of editCommit, and is 0 before that. The upload's picture reply is tagged
		// "MyPageFragment" whichever form this is.
		if ("MyPageFragment".equals(event.getTag()) && event.getId() == user_id) {
			String filePath = event.getPicPath();
			// Loads the new picture into userPic, with the default round drawable shown while
			// loading and on error.
			Builders.IV.F builder = Ion.with(userPic)
					.error(R.drawable.male100_round)
					.placeholder(R.drawable.male100_round)
					.transform(Constants.MyTransform.getInstance());
			builder.load(filePath);
		}

    }

    /** onCreate */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);
		// Shown before the profile request is made; the MessageProfileInfo handler closes it
		// through LoadingDialog.getInstance().dismiss().
		LoadingDialog.getInstance("加载中").show(getFragmentManager(), "loading");
		// Views must be injected before title and commit are used below.
		ButterKnife.inject(this);
		getWindow().setBackgroundDrawable(QuarovikApplication.getBackDrawable());

        title.setText("编辑");

        commit.setVisibility(View.VISIBLE);
        commit.setText("完成");

        // Registered before initInfo queues the profile job, so the reply event cannot arrive
        // before this activity is listening.
        EventBus.getDefault().register(this);

		jobManager = QuarovikApplication.getJobManager();

		tag = getIntent().getStringExtra("tag");

		initInfo();
		setEditTextFocusChange();
		setEditTextMaxLength();

        setOnSexClick();

	}

	public void initInfo() {
		// Edit mode hides the agreement row and loads the profile only when logged on;
		// registration mode always loads it with the stored user id.
		if ("MyPageFragment".equals(tag)) {
			agree.setVisibility(View.GONE);
			networkGetUserInfo();
		} else if ("LoginActivity".equals(tag)) {
            DaoHelper daoHelper = DaoHelper.getInstance(this);
            long userId = daoHelper.getUserId();
            user_id = (int) userId;
			jobManager.addJobInBackground(new JobGetProFileInfo(userId, TAG));
		} 
	}

    /** networkGetUserInfo */
    private void networkGetUserInfo(){
        // When not logged on no request is queued, so no MessageProfileInfo arrives and the form
        // stays empty.
        if(Constants.isLogon()) {
            DaoHelper daoHelper = DaoHelper.getInstance(this);
            user_id = (int) daoHelper.getUserId();
			jobManager.addJobInBackground(new JobGetProFileInfo(user_id, TAG));
        }
    }

    public void setEditTextFocusChange() {
        etNickName.setOnFocusChangeListener(new EditFocusChange(getResources().
                getString(R.string.sign_up_nick_name)));
        etDescription.setOnFocusChangeListener(new EditFocusChange(getResources().
                getString(R.string.sign_up_description)));
    }

    /**
     * Clears the field's hint while it has focus and restores the given string when focus leaves.
     */
    class EditFocusChange implements View.OnFocusChangeListener {

        private String text;

        public EditFocusChange(String text) {
            this.text = text;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(!hasFocus){
                ((EditText) v).setHint(text);
            }else {
                ((EditText) v).setHint("");
            }
        }
    }

    public void setEditTextMaxLength() {
        // The nickname gets a limit of 6 and the description a limit of 50, both passed to
        // MaxLengthWatcher.
        etNickName.addTextChangedListener(new MaxLengthWatcher(6, etNickName));
        etDescription.addTextChangedListener(new MaxLengthWatcher(50, etDescription));
    }

    public void setOnSexClick() {
        txSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the two values; any other text, including an empty label,
                // becomes "男".
                if("男".equals(txSex.getText().toString())) {
                    txSex.setText("女");
                } else {
                    txSex.setText("男");
                }
            }
        });
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each branch needs both its request code and the chooser's matching result code; anything
		// else, such as leaving a chooser without picking, changes nothing. A new school clears
		// the department text and id so the department must be chosen again, while grade is kept.
		if (requestCode == REQUEST_CODE_TO_SCHOOL && resultCode == ChooseSchoolActivity.RESULT_CODE_FOR_SCHOOL_INFO_SELECT) {
			this.collegeId = data.getIntExtra("collegeId", 0);
			school.setText(data.getStringExtra("collegeName"));
			department.setText("");
			departmentId = 0;
		} else if (requestCode == REQUEST_CODE_TO_DEPARTMENT && resultCode == ChooseSchoolActivity.RESULT_CODE_FOR_DEPARTMENT_INFO_SELECT) {
			department.setText(data.getStringExtra("departmentName"));
			departmentId = data.getIntExtra("departmentId", 0);
		} else if (requestCode == REQUEST_CODE_TO_TIME && resultCode == ChooseSchoolActivity.RESULT_CODE_FOR_TIME_INFO_SELECT) {
			// The label and grade both read the "grade" extra, which defaults to 0 when absent.
			gradeTx.setText(data.getIntExtra("grade", 0) + "");
			grade = data.getIntExtra("grade", 0);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In registration mode the back key is consumed, but the header back button still calls
		// finish().
		if (keyCode == KeyEvent.KEYCODE_BACK && ("LoginActivity".equals(tag))) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    /** editCommit */
    @OnClick(R.id.header_title_right)
    public void editCommit() {
        newNickName = etNickName.getText().toString();
        newDescription = etDescription.getText().toString();
        // These values are kept in fields because the MessageIsDuplicationOfName handler saves
        // them later.
        newSex = String.valueOf(txSex.getText());

		if ("MyPageFragment".equals(tag)) {//修改个人资料
			// oldNickName is only set by the MessageProfileInfo handler and is null until the
			// profile has loaded.
			if (!newNickName.equals(oldNickName)) {
				if (isNotOneEmpty())
					jobManager.addJobInBackground(new JobCheckUniqueNickName(newNickName));
			} else {
				if (isNotOneEmpty()) {
					jobManager.addJobInBackground(new JobPostEditProfile(user_id, realNameEt.getText().toString(), newNickName, newDescription, newSex, collegeId, departmentId, grade));
				}
			}
		}

		// Registration saves without a uniqueness check, shows a saving dialog and reads the user
		// id again from DaoHelper before queuing the save.
		if ("LoginActivity".equals(tag)) {//新用户注册
			if (isNotOneEmpty()) {
				LoadingDialog.getInstance("保存中").show(getFragmentManager(), "saving");
				newNickName = etNickName.getText().toString();
				user_id = (int) DaoHelper.getInstance(QuarovikApplication.getContext()).getUserId();
				jobManager.addJobInBackground(new JobPostEditProfile(user_id, realNameEt.getText().toString(), newNickName, newDescription, newSex, collegeId, departmentId, grade));
			}
		}

    }

    /**
     * Checks in order and reports only the first problem. With a nickname, collegeId 5 and
     * departmentId 0, it shows "请选择院系信息" and returns false. The agreement checkbox is required
     * only in registration mode.
     */
    public boolean isNotOneEmpty() {
        if(etNickName.getText().toString().isEmpty()) {
            Constants.showTip(this,"昵称不能为空");
        } else if (collegeId == 0) {
			Constants.showTip(this,"请选择学校信息");
		} else if (departmentId == 0) {
			Constants.showTip(this ,"请选择院系信息");
		} else if (grade == 0) {
			Constants.showTip(this,"请选择年级");
		} else if ("LoginActivity".equals(tag) && !editCheckBox.isChecked()) {
			Constants.showTip(this, "尚未同意用户协议");
		} else {
			return true;
		}
        return false;
    }

    /** onEventMainThread(MessageIsDuplicationOfName event) */
    public void onEventMainThread(MessageIsDuplicationOfName event) {
        // Not filtered by tag. It reuses the values captured in editCommit, though the real name
        // is read from the field at this point.
        if(event.getIsDuplicationOfName()) {
            Constants.showTip(this, "该昵称已存在");
        } else {
            jobManager.addJobInBackground(new JobPostEditProfile(user_id, realNameEt.getText().toString(), newNickName, newDescription, newSex, collegeId, departmentId, grade));
        }
    }

    /** onEventMainThread(MessageProfileInfo event) */
    public void onEventMainThread(MessageProfileInfo event) {
        // Only profile replies of type "EditActivity" fill this form.
        if("EditActivity".equals(event.getType())) {
			try {
				// Any exception while dismissing the loading dialog is printed, so the form is
				// still filled.
				LoadingDialog.getInstance().dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A non-empty real name is shown and locked. A phone that is non-null and not "0" is
			// shown and locked, and the code button is hidden.
			if (event.getProfileInfo().getReal_name() != null && !"".equals(event.getProfileInfo().getReal_name())) {//名字
				realNameEt.setText(event.getProfileInfo().getReal_name());
				realNameEt.setEnabled(false);//不可修改
			}

			if (event.getProfileInfo().getPhone() != null && !"0".equals(event.getProfileInfo().getPhone())) {//手机号
				phone.setText(event.getProfileInfo().getPhone());
				phone.setEnabled(false);//不可修改
				getCode.setVisibility(View.GONE);
			}

            oldProfileInfo = event.getProfileInfo();
            oldNickName = oldProfileInfo.getNick_name();
            oldDescription = oldProfileInfo.getIntroduction();
            oldSex = oldProfileInfo.getSex();
            etNickName.setText(oldNickName);
            etDescription.setText(oldDescription);
            txSex.setText(oldSex);

			Builders.IV.F builder = Ion.with(userPic)
					.error(R.drawable.male100_round)
					.placeholder(R.drawable.male100_round)
					.transform(Constants.MyTransform.getInstance());
			builder.load(oldProfileInfo.getMiddle_image_path());

			oldCollege = oldProfileInfo.getCollege();
			oldDepartment = oldProfileInfo.getDepartment();
			// In registration mode, a profile that already has grade, college id and department id
			// closes the screen and posts MessageEditSuccess. The code below still runs on the
			// finishing activity.
			if ("LoginActivity".equals(tag) && oldProfileInfo.getGrade() != null && oldProfileInfo.getCollege_id() != null && oldProfileInfo.getDepartment_id() != null) {
				finish();
				EventBus.getDefault().post(new MessageEditSuccess());
			}
			// Each value replaces its 0 default only when the profile has it, so a missing one
			// still fails isNotOneEmpty.
			if (oldProfileInfo.getGrade() != null) {
				grade = oldProfileInfo.getGrade();
			}

			if (oldProfileInfo.getCollege_id() != null) {
				collegeId = oldProfileInfo.getCollege_id();
			}

			if (oldProfileInfo.getDepartment_id() != null) {
				departmentId = oldProfileInfo.getDepartment_id();
			}
			school.setText(event.getProfileInfo().getCollege());
			department.setText(event.getProfileInfo().getDepartment());
			gradeTx.setText(event.getProfileInfo().getGrade() != null ? event.getProfileInfo().getGrade() + "" : "");
        }
    }

    /** onEventMainThread(MessageNetworkToast event) */
    public void onEventMainThread(MessageNetworkToast event) {
        // Success is recognised by the toast text alone: on "保存成功" the screen closes and
        // MessageEditSuccess is posted, and other texts are ignored.
        if("保存成功".equals(event.getToast())) {
            finish();
            EventBus.getDefault().post(new MessageEditSuccess());
        }
    }

    /** onDestroy */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so no events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

	@Override
	public void onResume() {
		super.onResume();
		// Page and duration statistics start here and end in onPause.
		MobclickAgent.onPageStart("编辑资料");			//统计页面
		MobclickAgent.onResume(this);			//统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("编辑资料");
		MobclickAgent.onPause(this);
	}

}
