package com.quarovik.module.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.quarovik.R;
import com.quarovik.message.MessageEmojiList;
import com.quarovik.message.MessageGoLogin;
import com.quarovik.message.MessageLevelCoin;
import com.quarovik.message.MessageLogOut;
import com.quarovik.message.MessageNetworkToast;
import com.quarovik.message.MessageNoticeCount;
import com.quarovik.message.MessageOpenInNewH5;
import com.quarovik.module.hotList.HotListFragment;
import com.quarovik.module.html5Web.Html5WebActivity;
import com.quarovik.module.login.LoginActivity;
import com.quarovik.module.profile.MyPageFragment;
import com.quarovik.module.trend.NewTrendFragment;
import com.quarovik.network.ApiResult;
import com.quarovik.network.JobCheckIn;
import com.quarovik.network.JobGetEmoji;
import com.quarovik.network.JobGetMessageCount;
import com.quarovik.service.MusicService;
import com.quarovik.util.Constants;
import com.quarovik.util.QuarovikApplication;
import com.quarovik.util.ToastMaker;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import de.greenrobot.event.EventBus;

/**
 * Launcher screen: the ranking, the trend feed and the user's own page as tabs over one content
 * area. It starts MusicService, loads the emoji set and handles the app-wide messages that no
 * single screen owns. Subscribed to EventBus from onCreate to onDestroy.
 */
public class MainActivity extends FragmentActivity {

    /**
     * Tab indices, in the order of the buttons.
     */
    public static final int TAB_RECOMMEND = 0;
    public static final int TAB_PROFILE = 2;

    /**
     * LoginActivity ends a password login with RESULT_LOGIN for the caller that started it.
     */
    private static final int REQUEST_LOGIN = 1;
    private static final int RESULT_LOGIN = 321;

    /**
     * Window alpha while a popup menu dims the screen.
     */
    private static final float DARK_ALPHA = 0.5f;

    private Fragment[] fragments;
    private Button[] tabs;
    private View noticeRedDot;
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_layout);
        EventBus.getDefault().register(this);

        startService(new Intent(this, MusicService.class));
        QuarovikApplication.getJobManager().addJobInBackground(new JobGetEmoji());
        // A start with an account signed in checks in here; a new login checks in at the next start.
        if (Constants.isLogon()) {
            QuarovikApplication.getJobManager().addJobInBackground(new JobCheckIn());
        }

        // The fragments cache their views and are never detached: tabs are switched by hiding
        // and showing them.
        fragments = new Fragment[]{new HotListFragment(), new NewTrendFragment(), new MyPageFragment()};
        if (savedInstanceState != null) {
            FragmentTransaction restore = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < fragments.length; i++) {
                Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
                if (restored != null) {
                    fragments[i] = restored;
                    restore.hide(restored);
                }
            }
            restore.commitAllowingStateLoss();
        }
        tabs = new Button[]{
                (Button) findViewById(R.id.tab_recommend),
                (Button) findViewById(R.id.tab_trend),
                (Button) findViewById(R.id.tab_profile)};
        String[] labels = new String[]{"榜单", "动态", "我的"};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setText(labels[i]);
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchTab(index);
                }
            });
        }
        noticeRedDot = findViewById(R.id.red_dot_1);
        switchTab(TAB_RECOMMEND);
    }

    /**
     * The user's own page needs an account; without one the login screen opens instead, and the
     * page shows once the login succeeds.
     */
    private void switchTab(int index) {
        if (index == currentTab) {
            return;
        }
        if (index == TAB_PROFILE && !Constants.isLogon()) {
            startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab != -1) {
            transaction.hide(fragments[currentTab]);
        }
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.tab_content, fragments[index], "tab" + index);
        }
        // A logout switches tabs while this screen is stopped behind the settings.
        transaction.commitAllowingStateLoss();
        currentTab = index;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == index
                    ? R.color.list_head_area_choice_text_active : R.color.list_head_area_choice_text));
        }
    }

    /**
     * Dims the screen behind a popup menu (GoldSongMenu); lightBack undoes it.
     */
    public void darkBack() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = DARK_ALPHA;
        getWindow().setAttributes(params);
    }

    public void lightBack() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1.0f;
        getWindow().setAttributes(params);
    }

    /**
     * The notice count is asked again whenever this screen comes to the front signed in (after the
     * notices are read, say); the login job asks for it too.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Constants.isLogon()) {
            QuarovikApplication.getJobManager().addJobInBackground(new JobGetMessageCount());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_LOGIN) {
            switchTab(TAB_PROFILE);
        }
    }

    /**
     * A signed-out user has no page of their own and no notices: back to the ranking, without the dot.
     */
    public void onEventMainThread(MessageLogOut message) {
        noticeRedDot.setVisibility(View.GONE);
        if (currentTab == TAB_PROFILE) {
            switchTab(TAB_RECOMMEND);
        }
    }

    /**
     * What the jobs tell the user (a refused login, a failed save or upload), whichever screen is open.
     */
    public void onEventMainThread(MessageNetworkToast message) {
        Constants.showTip(this, message.getToast());
    }

    public void onEventMainThread(MessageOpenInNewH5 message) {
        Intent intent = new Intent(this, Html5WebActivity.class);
        intent.putExtra("url", message.getUrl());
        intent.putExtra("title", message.getTitle());
        startActivity(intent);
    }

    public void onEventMainThread(MessageLevelCoin message) {
        ToastMaker.show(this, message.getType(), message.getMsg(), message.getNum());
    }

    /**
     * Fills the application's emoji map, name to picture, which the emoji dialog and the comment
     * and trend screens read. Ion downloads each picture off the main thread.
     */
    public void onEventMainThread(MessageEmojiList message) {
        if (message.getList() == null) {
            return;
        }
        for (ApiResult.EmojiData emojiData : message.getList()) {
            final String name = emojiData.getEmoji();
            Ion.with(this).load(emojiData.getUrlSmall())
                    .asBitmap()
                    .setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e, Bitmap result) {
                            if (result != null) {
                                QuarovikApplication.addEmjMap(name, result);
                            }
                        }
                    });
        }
    }

    /**
     * Unread notices are reached from the user's own page, so the dot sits on that tab. The count
     * is null when the reply could not be read.
     */
    public void onEventMainThread(MessageNoticeCount message) {
        if (message.getMessageCount() != null && message.getMessageCount().getTotal_num() > 0) {
            noticeRedDot.setVisibility(View.VISIBLE);
        } else {
            noticeRedDot.setVisibility(View.GONE);
        }
    }

    /**
     * Sent when the web pages ask for the login screen.
     */
    public void onEventMainThread(MessageGoLogin message) {
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
