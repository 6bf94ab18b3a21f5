/*
 * A popup menu of up to six image buttons that acts either on a user profile (tag 1) or on one
 * recording from a list (tag 2). The constructor inflates the layout, binds the views, registers
 * with EventBus and picks icons from the profile's follow state, or from the record's like state
 * and MusicService playback state. Clicks queue background jobs, post playback messages, or open
 * share, spread and comment screens. Results come back as EventBus messages, handled on the main
 * thread and mostly filtered by TAG, which update icons or show toasts. Registration ends in
 * onDismiss, so a popup that is never dismissed keeps receiving events.
 */
package com.quarovik.module.vip;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quarovik.R;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.dao.greenDAO.ProfileSongs;
import com.quarovik.message.MessageFocusSuccess;
import com.quarovik.message.MessageIsInPlayActivity;
import com.quarovik.message.MessageLikeCount;
import com.quarovik.message.MessagePlayFromList;
import com.quarovik.message.MessagePlayOperation;
import com.quarovik.message.MessagePlayingNow;
import com.quarovik.message.MessageSetLeadingSong;
import com.quarovik.message.MessageSpreadResult;
import com.quarovik.module.dialogs.SpreadDialog;
import com.quarovik.module.share.ShareDialog;
import com.quarovik.network.JobFocusOnPerson;
import com.quarovik.network.JobGiveFlower;
import com.quarovik.network.JobPostLeadingSong;
import com.quarovik.network.JobPostLikeState;
import com.quarovik.service.MusicService;
import com.quarovik.util.QuarovikApplication;
import com.quarovik.util.IntentHelper;
import com.quarovik.util.IsWifiUtil;
import com.quarovik.util.ProfileInfoV2;
import com.quarovik.util.SongToPlayListHelper;
import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Serves as its own dismiss listener, so EventBus unregistration happens however the popup closes:
 * an outside touch or an explicit dismiss.
 */
public class VipTitle extends PopupWindow implements PopupWindow.OnDismissListener {

    public static final String TAG = "VipTitle";

    @InjectView(R.id.vip_1)
    ImageView vip1;

    @InjectView(R.id.vip_2)
    ImageView vip2;

    @InjectView(R.id.vip_3)
    ImageView vip3;

    @InjectView(R.id.vip_4)
    ImageView vip4;

    @InjectView(R.id.vip_5)
    ImageView vip5;

    @InjectView(R.id.vip_6)
    ImageView vip6;

    private Context context;
    /**
     * The switch-based handlers do nothing for values other than 1 and 2.
     */
    private int tag;//标签(1,个人，2录音)

    //记录详情信息
    private ProfileSongs recordInfo;
    /**
     * In record mode, the whole list becomes the play list when playback starts, and position
     * indexes into it.
     */
    private List<ProfileSongs> list;
    private ProfileInfoV2 userInfo;
    /**
     * Assigned only in record mode; in profile mode it stays 0.
     */
    private int position;//点击的是哪条记录

    private int userId;
    /**
     * Compared with userId to decide whether the owner-only items vip5 and vip6 stay visible.
     */
    private int myId;//自己是谁
    //静态变量
    private static JobManager jobManager = QuarovikApplication.getJobManager();

    /**
     * userInfo must be non-null because its user id is read at once. In record mode, position must
     * be a valid index into ShowList, or get fails.
     */
    public VipTitle(Context context, int tag, ProfileInfoV2 userInfo,List<ProfileSongs> ShowList, int position) {
        super(context);
        this.context = context;
        this.tag = tag;
        this.userId = userInfo.getUser_id();
        this.userInfo = userInfo;
        this.list=ShowList;
        myId = (int) DaoHelper.getInstance(context).getUserId();
        View view = LayoutInflater.from(context).inflate(R.layout.vip_title_layout, null);
        this.setContentView(view);
        this.setWidth((int) context.getResources().getDimension(R.dimen.vip_menu_width));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        // Must precede the switch below, which dereferences vip1, vip2, vip5 and vip6.
        ButterKnife.inject(this, view);
        // EventBus delivers the onEventMainThread methods on the main thread, which lets them
        // touch views; pairs with the unregister in onDismiss.
        EventBus.getDefault().register(this);
        this.setOnDismissListener(this);
        switch (this.tag) {
            case 1://个人
                vip1.setImageResource(R.drawable.vip_singer_flower);//送花
                // Profile mode always hides the set-leading and spread items, so their handlers,
                // which read recordInfo, cannot be reached there.
                vip5.setVisibility(View.GONE);//设为主打歌
                vip6.setVisibility(View.GONE);//推广
                if (userInfo.getIs_follow().intValue() == 1) {
                    vip2.setImageResource(R.drawable.vip_singer_followed);
                } else {
                    vip2.setImageResource(R.drawable.vip_singer_follow);
                }
                break;
            case 2://录音
                recordInfo = ShowList.get(position);
                this.position=position;
                // Another user's recording hides the owner-only items.
                if (myId != userId) {//不是自己的录音
                    vip5.setVisibility(View.GONE);
                    vip6.setVisibility(View.GONE);
                }

                if (recordInfo.getIs_like().intValue() == 1) {
                    vip2.setImageResource(R.drawable.vip_singer_liked);
                } else {
                    vip2.setImageResource(R.drawable.vip_singer_like);
                }
                if (MusicService.getPlayState() == MusicService.STATE_PLAY || MusicService.getPlayState() == MusicService.STATE_BUFFER) {
                    // Shows pause only when the service is playing or buffering, its tag is this
                    // TAG, and its current record id equals this record. For example, record 42
                    // playing under tag "VipTitle" shows pause, while the same record playing
                    // under another tag shows play.
                    if (MusicService.getTag().equals(TAG) && MusicService.getCurrentRecordId() == recordInfo.getRecord_id().intValue()) {
                        vip1.setImageResource(R.drawable.vip_singer_pause);
                    } else {
                        vip1.setImageResource(R.drawable.vip_singer_play);
                    }
                } else {
                    vip1.setImageResource(R.drawable.vip_singer_play);
                }
                break;
        }
    }

    @Override
    public void onDismiss() {
        // shareTo and commentOn call dismiss first, so opening either of them also ends event
        // delivery to this popup.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(MessageFocusSuccess message) {
        // Acts only in profile mode and only for this popup's user. The value -1 means failure and
        // shows a toast, 0 means unfollowed and 1 means followed; any other value is ignored.
        if (message.getTag().equals(TAG)&&(message.getUser_id()==this.userId)&&tag==1) {
            switch (message.getIs_follow()) {
                case -1://关注或取消关注失败
                    Toast.makeText(context, "关注失败", Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    vip2.setImageResource(R.drawable.vip_singer_follow);
                    break;
                case 1:
                    vip2.setImageResource(R.drawable.vip_singer_followed);
                    break;
            }
        }
    }

    //点赞返回
    public void onEventMainThread(MessageLikeCount message) {
        // Matched by TAG and by the record id, so results for other rows sharing the tag are
        // ignored.
        if (message.getTag().equals(TAG) && message.getContent_id() == recordInfo.getRecord_id().intValue()) {
            switch (message.getIs_like()) {
                // A failed like leaves the icon as it was.
                case -1:
                    break;
                case 0:
                    vip2.setImageResource(R.drawable.vip_singer_like);
                    break;
                case 1:
                    vip2.setImageResource(R.drawable.vip_singer_liked);
                    break;
            }
        }
    }

    public void onEventMainThread(MessagePlayingNow message) {
        // Ignores the message content and re-runs the constructor's playback-icon check, so the
        // icon follows every change in the service's state.
        if (tag == 2) {
            if (MusicService.getPlayState() == MusicService.STATE_PLAY || MusicService.getPlayState() == MusicService.STATE_BUFFER) {
                if (MusicService.getTag().equals(TAG) && MusicService.getCurrentRecordId() == recordInfo.getRecord_id().intValue()) {
                    vip1.setImageResource(R.drawable.vip_singer_pause);
                } else {
                    vip1.setImageResource(R.drawable.vip_singer_play);
                }
            } else {
                vip1.setImageResource(R.drawable.vip_singer_play);
            }
        }
    }

    public void onEventMainThread(MessageSpreadResult message){
         // Filtered by TAG only, so a result from any spread started under this tag triggers the
         // toast.
         if (message.getTag().equals(TAG)){
             if(!message.isSucessOrNot()){
                 Toast.makeText(context, "推广失败，请重试~", Toast.LENGTH_SHORT).show();
             }else{
                 Toast.makeText(context, "推广成功!", Toast.LENGTH_SHORT).show();
             }
         }
    }
    public void onEventMainThread(MessageSetLeadingSong message){
        // Not filtered by tag, so any set-leading result arriving while this popup is registered
        // shows a toast.
        if (message.isSuccess()){
            Toast.makeText(context, "设置主打歌成功", Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(context, "设置主打歌失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.vip_1)
    public void playOrFlower() {
        switch (tag) {
            case 1:
                jobManager.addJobInBackground(new JobGiveFlower(TAG, userId, null));
                break;
            case 2:
                // Posted before the playback decision, whichever branch runs below.
                EventBus.getDefault().post(new MessageIsInPlayActivity(true));
                // Toggles this row when the service holds it under TAG, matched by list index here
                // rather than by record id as in the icon check. Playing is paused, buffering is
                // stopped and paused resumes; any other case starts the list.
                if(MusicService.getPlayState()==MusicService.STATE_PLAY&&
                        MusicService.getTag().equals(TAG)&&MusicService.getIndexOfList()==position){
                    EventBus.getDefault().post(new MessagePlayOperation(MessagePlayOperation.FLAG_PAUSE));
                }else if(MusicService.getPlayState()==MusicService.STATE_BUFFER&&
                        MusicService.getTag().equals(TAG)&&MusicService.getIndexOfList()==position){
                    EventBus.getDefault().post(new MessagePlayOperation(MessagePlayOperation.FLAG_STOP));
                }else if(MusicService.getPlayState()==MusicService.STATE_PAUSE&&
                        MusicService.getTag().equals(TAG)&&MusicService.getIndexOfList()==position){
                    EventBus.getDefault().post(new MessagePlayOperation(MessagePlayOperation.FLAG_PLAY));
                }else if(IsWifiUtil.isWifi(QuarovikApplication.getContext())){
                    // Passes position + 1, so the first row (position 0) is sent as 1.
                    EventBus.getDefault().post(
                            new MessagePlayFromList(TAG,position + 1, SongToPlayListHelper.profileListToPlayList(list,userInfo)));
                } else{
                    // Off Wi-Fi, playback starts only after the user confirms in the dialog.
                    AlertDialog.Builder builder = IsWifiUtil.CreateDialog(context);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            EventBus.getDefault().post(
                                    new MessagePlayFromList(TAG,position + 1, SongToPlayListHelper.profileListToPlayList(list,userInfo)));
                            // Set only on confirmation, after the play message is posted.
                            IsWifiUtil.isUserSureListenWithoutWifi = true;
                        }
                    });
                    builder.create().show();
                }
                break;
        }
    }

    @OnClick(R.id.vip_2)
    public void likeOrFocus() {
        switch (tag) {
            case 1:
                jobManager.addJobInBackground(new JobFocusOnPerson(userId, TAG, null));
                break;
            case 2:
                // The click does not change the icon itself; vip2 updates only when a matching
                // MessageLikeCount arrives.
                jobManager.addJobInBackground(new JobPostLikeState(JobPostLikeState.TYPE_SONG, recordInfo.getRecord_id().intValue(), 0, TAG, 0,null));
                break;
        }
    }

    @OnClick(R.id.vip_3)
    public void shareTo() {
        // Dismissing first closes this popup before the share dialog opens and unregisters it from
        // events.
        dismiss();
        switch (tag) {
            case 1:
                ShareDialog shareDialog1 = new ShareDialog((Activity) context, 1, 2, 0, userId, userInfo.getNick_name(), "",0,userInfo.getIs_follow());
                shareDialog1.setAnimationStyle(R.style.share_dialog_anim_style);
                // context must be an Activity whose layout contains vip_whole, which anchors the
                // share dialog at the bottom.
                shareDialog1.showAtLocation((View) ((Activity) context).findViewById(R.id.vip_whole), Gravity.BOTTOM, 0, 0);
                break;
            case 2:
                ShareDialog shareDialog = new ShareDialog((Activity) context,1, 1, recordInfo.getRecord_id(), userId, userInfo.getNick_name(), recordInfo.getSong_name(),0,0);
                shareDialog.setAnimationStyle(R.style.share_dialog_anim_style);
                shareDialog.showAtLocation((View) ((Activity) context).findViewById(R.id.vip_whole), Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    @OnClick(R.id.vip_4)
    public void commentOn() {
        dismiss();
        switch (tag) {
            case 1:
                IntentHelper.getInstance().gotoCommentActivity(context, userId);
                break;
            case 2:
                // In record mode, commenting opens the playing screen for the record, not the
                // comment screen.
                IntentHelper.getInstance().gotoPlayingActivity(context, recordInfo.getRecord_id(),0);
                break;
        }
    }

    @OnClick(R.id.vip_5)
    public void setLeading(){
        JobManager jobMgr=QuarovikApplication.getJobManager();
        // The record id is sent as a string, and the outcome comes back as MessageSetLeadingSong.
        jobMgr.addJobInBackground(new JobPostLeadingSong(recordInfo.getRecord_id()+""));
    }

    @OnClick(R.id.vip_6)
    public void spread(){
         // The dialog carries TAG, which is what lets this popup's MessageSpreadResult handler
         // report the result while it remains open.
         SpreadDialog spreadDialog =  SpreadDialog.newInstance(recordInfo.getRecord_id(),TAG);
         spreadDialog.show(((Activity)context).getFragmentManager(),"spread");
    }
 }
