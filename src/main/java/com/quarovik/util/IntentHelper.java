/*
 * Opens the profile, comment and playing screens. Opening a profile is split in two.
 * gotoProfileActivity shows a loading dialog and queues a background job tagged with TAG. The
 * MessageProfileInfo event that comes back on the main thread then closes the dialog and starts
 * the matching profile screen. The requesting activity is held only through a weak reference, so
 * if it is gone when the reply arrives, nothing opens. Only the latest request's activity is kept,
 * so overlapping requests all land on the last one.
 */
package com.quarovik.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quarovik.message.MessageProfileInfo;
import com.quarovik.module.playing.CommentActivity;
import com.quarovik.module.playing.PlayingActivityV3;
import com.quarovik.module.profile.ProfileActivityV2;
import com.quarovik.module.profile.VipProfileActivity;
import com.quarovik.network.JobGetProFileInfo;
import com.quarovik.ui.LoadingDialog;
import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

/**
 * 启动profile,commentActivity,playingActivity的帮助类
 */
public class IntentHelper {
    public static final String TAG = "IntentHelper";
    private Context context;
    private WeakReference<Context> profileContextRef;

    /**
     * Read from QuarovikApplication when this class loads, so the application must have created
     * its JobManager first.
     */
    private static JobManager jobManager = QuarovikApplication.getJobManager();

    private static IntentHelper intentHelper = new IntentHelper();

    public static IntentHelper getInstance() {
        return intentHelper;
    }

    /**
     * Every instance registers itself on the default EventBus, including the shared one made at
     * class load, so each one receives the profile events.
     */
    public IntentHelper() {
        EventBus.getDefault().register(this);
    }

    public void gotoProfileActivity(Activity activity, int userId) {
        this.profileContextRef = new WeakReference<Context>(activity);
        LoadingDialog.getInstance("加载中").show(activity.getFragmentManager(), "loading");
        jobManager.addJobInBackground(new JobGetProFileInfo(userId, TAG));
    }

    public void onEventMainThread(MessageProfileInfo messageProfileInfo) {
        // Events with another type tag belong to other requesters and are ignored.
        if (messageProfileInfo.getType().equals(TAG)) {
            try {
                // A failure here is only logged, so the navigation below still runs.
                LoadingDialog.getInstance().dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Context context = profileContextRef != null ? profileContextRef.get() : null;
            if (context == null) {
                return;
            }
            // The VIP screen is chosen only when is_show_vip is 1 and there is at least one VIP
            // picture. It receives the whole profile, while the plain screen gets just the user
            // id.
            if ((messageProfileInfo.getProfileInfo().is_show_vip == 1) && (messageProfileInfo.getProfileInfo().vip_pic_list.size() > 0)) {
                Intent intent = new Intent(context, VipProfileActivity.class);
                intent.putExtra("user_info", messageProfileInfo.getProfileInfo());
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, ProfileActivityV2.class);
                intent.putExtra("user_id", messageProfileInfo.getUserId());
                context.startActivity(intent);
            }
        }
    }

    public void gotoCommentActivity(Context context, int userId) {
        this.context = context;
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("tag", CommentActivity.FROM_NOTICE_ADAPTER_SINGER);
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }

    public void gotoPlayingActivity(Context context, int record_id, int start_playing) {
        this.context = context;
        Intent intent1 = new Intent(context, PlayingActivityV3.class);
        intent1.putExtra("record_id", record_id);
        intent1.putExtra("start_playing", start_playing);
        // NEW_TASK lets a non-Activity context, such as the application, start this screen.
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent1);
    }

}
