package com.quarovik.module.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quarovik.R;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.dao.greenDAO.AccountDao;
import com.quarovik.message.MessageLogOut;
import com.quarovik.message.MessageLoginTextChange;
import com.quarovik.message.MessageSignUpResult;
import com.quarovik.module.huanxin.HuanxinHelper;
import com.quarovik.module.login.LoginActivity;
import com.quarovik.network.JobGetSongSerial;
import com.quarovik.util.Constants;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.JobManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.utils.OauthHelper;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import de.greenrobot.event.EventBus;

public class SettingActivity extends Activity {
    private final static String TAG = "SettingActivity";

    /**
     * Social service used here only to revoke the QQ authorization during logout.
     */
    final UMSocialService loginController = UMServiceFactory.getUMSocialService("com.umeng.login");

    @InjectView(R.id.setting_login_btn)
    TextView btnLogin;

    @InjectView(R.id.header_title)
    TextView title;

    @InjectView(R.id.header_title_right)
    TextView rightTx;

    @OnClick(R.id.header_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.setting_about_btn)
    public void onAboutClick() {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.setting_copy_right_btn)
    public void onCopyRightClick() {
        Intent intent = new Intent(this, CopyRightActivity.class);
        startActivity(intent);
    }

    /**
     * coin, vip and level all open IntroductionActivity and differ only in the type extra (1, 7
     * and 2). That screen passes the value on to JobGetInstruction.
     */
    @OnClick(R.id.about_coin)
    public void coin() {
        Intent intent = new Intent(this, IntroductionActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    @OnClick(R.id.about_vip)
    public void vip() {
        Intent intent = new Intent(this, IntroductionActivity.class);
        intent.putExtra("type", 7);
        startActivity(intent);
    }

    @OnClick(R.id.about_level)
    public void level() {
        Intent intent = new Intent(this, IntroductionActivity.class);
        intent.putExtra("type", 2);
        startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.inject(this);
        rightTx.setVisibility(View.GONE);
        EventBus.getDefault().register(this);
        title.setText("设置");
        getWindow().setBackgroundDrawable(QuarovikApplication.getBackDrawable());
        // Attaches only the login button's click listener; it does not set the button's label.
        initLoginText();
    }


    public void initLoginText() {

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state is read at click time. The same button therefore logs out when
                // logged on and opens LoginActivity otherwise.
                if (Constants.isLogon()) {
                    DaoHelper daoHelper = DaoHelper.getInstance(SettingActivity.this);
                    AccountDao accountDao = daoHelper.getAccountDao();
                    // deleteAll removes every stored account row, not just the current one.
                    accountDao.deleteAll();

                    // The QQ authorization is revoked only if one exists. Its listener just logs
                    // completion, and the steps below do not wait for it.
                    if (OauthHelper.isAuthenticated(SettingActivity.this, SHARE_MEDIA.QQ)) {
                        loginController.deleteOauth(SettingActivity.this, SHARE_MEDIA.QQ, new SocializeListeners.SocializeClientListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onComplete(int i, SocializeEntity socializeEntity) {
                                Log.e("clear SMS", "success");
                            }
                        });
                    }
                    // The label switches to the login text at once. The app then queues a
                    // JobGetSongSerial with GET_NEW_SONG, posts MessageLogOut, calls
                    // HuanxinHelper's logout, and finally shows the confirmation tip.
                    btnLogin.setText("登录");
                    JobManager jobManager = QuarovikApplication.getJobManager();
                    jobManager.addJobInBackground(new JobGetSongSerial(JobGetSongSerial.GET_NEW_SONG));
                    EventBus.getDefault().post(new MessageLogOut());
                    HuanxinHelper.getInstance().logout(true, null);
                    Constants.showTip(SettingActivity.this, "退出成功");
                } else {
                    Intent intentLogin = new Intent(SettingActivity.this, LoginActivity.class);
                    startActivity(intentLogin);

                }

            }
        });

    }


    @OnClick(R.id.setting_update_btn)
    public void onUpdateClick() {

        // Auto popup is turned off so that the listener decides what to show, and forceUpdate runs
        // the check on demand. Any status outside the four handled cases falls through the switch
        // with no message.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(SettingActivity.this, updateInfo);
                        break;
                    case 1: // has no update
                        Toast.makeText(SettingActivity.this, "没有更新", Toast.LENGTH_SHORT)
                                .show();
                        break;
                    case 2: // none wifi
                        Toast.makeText(SettingActivity.this, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT)
                                .show();
                        break;
                    case 3: // time out
                        Toast.makeText(SettingActivity.this, "超时", Toast.LENGTH_SHORT)
                                .show();
                        break;
                }
            }
        });
        UmengUpdateAgent.forceUpdate(this);
    }

    /**
     * Only state 4001 closes the screen; every other state is ignored.
     */
    public void onEventMainThread(MessageSignUpResult messageSignUpResult) {

        switch (messageSignUpResult.getState()) {
            case 4001:
                finish();
                break;
        }
    }

    /**
     * Flips the label based on its current text, not on login state. If it reads the login label,
     * it becomes the logout label; otherwise it becomes the login label. Two events in a row
     * therefore restore the original text.
     */
    public void onEventMainThread(MessageLoginTextChange messageLoginTextChange) {
        String text = btnLogin.getText().toString();

        if ("登录".equals(text)) {
            btnLogin.setText("退出登录");
        } else {
            btnLogin.setText("登录");
        }

    }


    /**
     * Pairs with the register call in onCreate, so the bus stops delivering events to a destroyed
     * activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
