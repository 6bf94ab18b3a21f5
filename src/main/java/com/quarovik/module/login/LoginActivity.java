/*
 * Sign-in screen offering account and password login, OAuth for two social platforms through the
 * Umeng social SDK, and a web-based Yiban flow. Network work runs as background jobs on the shared
 * JobManager, and the results come back as EventBus events handled by the onEventMainThread
 * overloads. For that reason the activity registers with the bus in onCreate and unregisters in
 * onDestroy. A successful MessageLoginResult does four things: it posts MessageLoginSucess, logs
 * into the chat server through HuanxinHelper, and queues JobInitLevel. It then either returns
 * result 321 or opens EditActivity.
 */
package com.quarovik.module.login;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.easemob.EMCallBack;
import com.quarovik.R;
import com.quarovik.message.MessageLoginResult;
import com.quarovik.message.MessageLoginSucess;
import com.quarovik.message.MessageSignUpResult;
import com.quarovik.message.MessageYibanAuthInit;
import com.quarovik.module.dialogs.TipsDialog;
import com.quarovik.module.html5Web.Html5WebActivity;
import com.quarovik.module.huanxin.HuanxinHelper;
import com.quarovik.network.JobInitLevel;
import com.quarovik.network.JobPostAccount;
import com.quarovik.network.JobPostSMSLogin;
import com.quarovik.network.JobYibanAuthInit;
import com.quarovik.ui.LoadingDialog;
import com.quarovik.util.Constants;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.JobManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends Activity{
	public static final String TAG = "LoginActivity";
	/**
	 * Checked in onActivityResult together with result code 601 to prefill the sign-in fields.
	 */
	private static final int REQUEST_CODE_TO_SIGH_UP = 600;
	public static final int SMSLOGINTOEDIT = 800;
	/**
	 * Weibo and QQ index both platforms and platformNames. Yiban (2) has no entry in either array,
	 * so its button uses JobYibanAuthInit instead of OAuth.
	 */
	public static final int Weibo = 0;
	public static final int QQ = 1;
	public static final int Yiban = 2;
	
	/**
	 * Assigned by ButterKnife.inject in onCreate. They are package-visible so the injector can
	 * write them directly.
	 */
	@InjectView(R.id.login_user_name) EditText etUserName;
	@InjectView(R.id.login_password) EditText etPassword;
	@InjectView(R.id.header_title) TextView title;
	@InjectView(R.id.header_title_right) TextView signUp;
	
	private String smsUid;
	private String smsNickName;
	private String smsImageUrl;
	private String smsDescription;
	private String smsGender;
	private LoadingDialog loadingDialog;
	private FragmentManager fm;
	private JobManager jobManager;
	
	/**
	 * Shared by OAuth, getUserInfoFromSMS and onActivityResult. The last of these looks up SSO
	 * handlers on this controller's config.
	 */
	final UMSocialService loginController = UMServiceFactory.getUMSocialService("com.umeng.login");
	
	/*
	 * 设置QQ空间与新浪微博两个登录平台 
	 * 0 is Sina Weibo
	 * 1 is QQ zone
	 */
	private SHARE_MEDIA[] platforms={SHARE_MEDIA.SINA, SHARE_MEDIA.QQ};
	/**
	 * Kept in the same order as platforms, so platformNames[index] labels platforms[index] in
	 * failure tips.
	 */
	private String[] platformNames ={"新浪微博", "QQ空间"};
	
	@OnClick(R.id.forget_password)
	public void forget() {
		TipsDialog dialog = TipsDialog.newInstance("提示", getResources().getString(R.string.forget_password_tips));
		dialog.show(getFragmentManager(), "tip");
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_v3);
		getWindow().setBackgroundDrawable(QuarovikApplication.getBackDrawable());
		// Must follow setContentView, since every injected id has to exist in the inflated layout.
		ButterKnife.inject(this);
		EventBus.getDefault().register(this);
		// Uses the injected fields, so it must run after inject.
		initSignInEditText();
		title.setText("登录");
		signUp.setVisibility(View.VISIBLE);
		signUp.setText("注册");
		signUp.setVisibility(View.VISIBLE);
        jobManager = QuarovikApplication.getJobManager();
        fm = getFragmentManager();
        // One dialog instance is reused for every request. It is shown under the tag "loading" and
        // dismissed by the result handlers.
        loadingDialog = LoadingDialog.getInstance("登录中");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        
        //设置腾讯QQ appid和app_key
        UMQQSsoHandler qqSsoHandler=new UMQQSsoHandler(this, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
        // The QQ handler is added to the SDK and the Sina handler is set on loginController's
        // config. onActivityResult then routes SSO results to these handlers.
        qqSsoHandler.addToSocialSDK();
        //设置新浪微博的SsoHandler
        loginController.getConfig().setSsoHandler(new SinaSsoHandler());
	}
	
	/**
	 * Each field's hint is blanked while it has focus and restored from its string resource when
	 * focus leaves. For example, focusing the password field clears its hint, and moving away
	 * restores R.string.login_password.
	 */
	public void initSignInEditText() {
		etUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!hasFocus) {
							((EditText) v).setHint(getResources().getString(R.string.login_user_name));
						} else {
							((EditText) v).setHint("");
						}
					}
				});
		
		etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ((EditText) v).setHint(getResources().getString(R.string.login_password));
                } else {
                    ((EditText) v).setHint("");
                }
            }
        });
	}
	
	@OnClick (R.id.header_back)
	public void backArrow() {
		finish();
	}
	
	@OnClick(R.id.login_sign_in)
	public void onSignInClick() {
		// The text is not trimmed, so a username of only spaces passes this check and is sent.
		if (!etUserName.getText().toString().isEmpty() && !etPassword.getText().toString().isEmpty()) {
			// The job runs off the main thread. Its outcome arrives as MessageLoginResult, whose
			// handler dismisses the dialog shown next.
			jobManager.addJobInBackground(new JobPostAccount(etUserName.getText().toString(), etPassword.getText().toString())) ;
			loadingDialog.show(fm, "loading");
		} else {
	        Constants.showTip(LoginActivity.this, "账号或密码不能为空");
		} 
	}
	
	@OnClick(R.id.header_title_right)
	void onSignUpClick() {
		// Sign-up can also close this screen by posting MessageSignUpResult with state 4001.
		Intent intent = new Intent(this, SignUpActivity.class);
		startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reads the extras "user_name" and "password". This branch expects data to be non-null.
		if (requestCode == REQUEST_CODE_TO_SIGH_UP && resultCode == 601) {
			Bundle bundle = data.getExtras();
			etUserName.setText(bundle.getString("user_name"));
			etPassword.setText(bundle.getString("password"));
		} else if (requestCode == 2) {
			loadingDialog.show(fm, "loading");
		} 
		
		// Every result, including those handled above, is also offered to the SSO handler
		// registered for its request code, which drives the auth callbacks in OAuth. Codes with no
		// handler give null and are skipped.
		UMSsoHandler ssoHandler = loginController.getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	public void onEventMainThread(MessageLoginResult event) {
		// Guarded so any exception from dismiss is printed and the result is still processed.
		try {
			loadingDialog.dismiss();
		} catch(Exception e) {
			e.printStackTrace();
		}
        // On a failed result only the dialog is closed; no tip is shown here.
        if (event.getResult()) {
            EventBus.getDefault().post(new MessageLoginSucess());
            //进入登陆聊天服务器！！
    		String hxUserName = event.getHxUserName();
    		String hxPassword = event.getHxPassword();
    		// The chat login is asynchronous and its callbacks only log. The screen moves on
    		// without waiting for it.
    		HuanxinHelper.getInstance().login(hxUserName, hxPassword, new EMCallBack() {
				@Override
				public void onSuccess() {
					Log.d("main", "登陆聊天服务器成功！");
				}
				
				@Override
				public void onProgress(int progress, String status) {
					
				}
				
				@Override
				public void onError(int code, String message) {
					Log.d("main", "登陆聊天服务器失败！");
				}
			});
    		// A DIRECT login returns result 321 to the caller. Any other source opens EditActivity
    		// with the tag "LoginActivity".
    		if (event.getFrom() == MessageLoginResult.DIRECT) {
                Constants.showTip(this, "登录成功");
                final Intent intent = new Intent();
                setResult(321, intent);
                finish();
    		} else {
                final Intent intent = new Intent(this, EditActivity.class);
                intent.putExtra("tag", "LoginActivity");
                startActivity(intent);
                finish();
    		}
            // Runs after finish(). That call only schedules teardown, so the job is still queued
            // on the application-wide JobManager.
            networkInitLevel();
        }
    }
	
	private void networkInitLevel() {
		jobManager.addJobInBackground(new JobInitLevel());
	}
	
	/**
	 * Only state 4001 closes this screen; all other states are ignored.
	 */
	public void onEventMainThread(MessageSignUpResult event) {
		switch (event.getState()) {
		case 4001:
			finish();
			break;
		}
	}
	
	/*
	 * This is click event of Sina Weibo Button
	 */
	@OnClick(R.id.login_with_weibo)
	public void signInWithWeibo() {
		OAuth(Weibo);
	}
	
	/*
	 * This is click event of QQ Button
	 */
	@OnClick(R.id.login_with_qq)
	public void signInWithQQ() {
		OAuth(QQ);
	}
	
	/*
	 * This is click event of Yiban Button
	 */
	@OnClick(R.id.login_with_yiban)
	public void signInWithYiban() {
		// This local shadows the field, but both come from QuarovikApplication.getJobManager().
		JobManager jobManager = QuarovikApplication.getJobManager();
		jobManager.addJobInBackground(new JobYibanAuthInit());
	}
	
	/**
	 * Opens the auth URL from the event in Html5WebActivity with a fixed title.
	 */
	public void onEventMainThread(MessageYibanAuthInit event) {
		String url = event.getUrl();
		Intent intent = new Intent(this, Html5WebActivity.class);
		Bundle data = new Bundle();
		data.putString("url", url);
		data.putString("title", "使用易班账号登录");
		intent.putExtras(data);
		startActivity(intent);
	}
	
	/**
	 * index selects from both platforms and platformNames, so only Weibo (0) and QQ (1) are in
	 * range.
	 */
	public void OAuth(final int index) {
		loginController.doOauthVerify(this, platforms[index], new SocializeListeners.UMAuthListener() {
				
                @Override
                public void onStart(SHARE_MEDIA platform) {
                	System.out.println("授权开始");
                }
	
                @Override
                public void onError(SocializeException e, SHARE_MEDIA platform) {
                	// 授权出错时提示授权失败
                	Constants.showTip(LoginActivity.this, platformNames[index] + " 授权失败");
                }
	
                @Override
                public void onComplete(Bundle value, SHARE_MEDIA platform) {
                    // A non-empty uid in the auth bundle counts as success and starts the profile
                    // fetch. A missing or empty uid shows the same tip as onError.
                    String uid = value.getString("uid");
                    if (!TextUtils.isEmpty(uid)) {
                        getUserInfoFromSMS(index);
                    } else {
                    	Constants.showTip(LoginActivity.this, platformNames[index] + " 授权失败");
                    }
                }
                
	
                // Cancelling does nothing, and no dialog has been shown yet at this point.
                @Override
                public void onCancel(SHARE_MEDIA platform) {
                }
		});
	}
	
	/**
	 * Fetches the platform profile, stores it in the sms fields and queues JobPostSMSLogin. The
	 * outcome arrives as MessageLoginResult, which closes the dialog shown in onStart.
	 */
	public void getUserInfoFromSMS(final int index) {
        loginController.getPlatformInfo(LoginActivity.this, platforms[index], new SocializeListeners.UMDataListener() {

                @Override
                public void onStart() {
                	loadingDialog.show(fm, "loading");
                }

				@Override
                public void onComplete(int status, Map<String, Object> info) {
                	if(status == 200 && info != null){
                		// String.valueOf turns a missing uid or gender into the text "null", while
                		// the three casts below leave a missing value as null.
                		smsUid = String.valueOf(info.get("uid"));
                		smsNickName = (String) info.get("screen_name");
                		smsImageUrl = (String) info.get("profile_image_url");
                		smsDescription = (String) info.get("description");
                		//是否有可能得不到gender？
                		smsGender = String.valueOf(info.get("gender"));
                		
                		Map<String, String> map = new HashMap<String, String>();
                		map.put("uid", smsUid);
						map.put("nick_name", smsNickName);
						map.put("image_url", smsImageUrl);
						map.put("description", smsDescription);
						map.put("gender", smsGender);
				
                		// Sends 0 for Weibo and 1 otherwise. Because only indexes 0 and 1 reach
                		// this point, the flag equals the index.
                		if(index == Weibo) {
                			jobManager.addJobInBackground(new JobPostSMSLogin(map, 0));
                		} else {
                			jobManager.addJobInBackground(new JobPostSMSLogin(map, 1));
                		} 
                	} else{
                		// No job is queued on this path, so the dialog from onStart is closed
                		// here.
                		try {
                			loadingDialog.dismiss();
                		} catch(Exception e) {
                			e.printStackTrace();
                		}
                        Constants.showTip(LoginActivity.this, "获取" + platformNames[index] + "用户信息失败");
                	}
                }
               
            });
	}
	
	@Override
	public void onResume() {
		super.onResume();
	    // The page name here matches onPageEnd in onPause, so Umeng records this page's start and
	    // end as a pair.
	    MobclickAgent.onPageStart("登陆页");
	    MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("登陆页");
	    MobclickAgent.onPause(this); 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate. Events posted after this point no longer reach
		// this activity.
		EventBus.getDefault().unregister(this);
	}
}
