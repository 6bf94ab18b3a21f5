/*
 * Shows a user's profile: a header with avatar, counters and a follow or message button, above a
 * pull-to-refresh list of that user's songs. onCreate injects the header, shows a loading dialog
 * and queues a profile-info job. That job's event queues the first song page and rebuilds the
 * header, and the song event builds the adapter and dismisses the dialog. Network work runs as
 * background jobs, and results come back through EventBus onEventMainThread handlers, most of them
 * filtered by TAG and many by userId. The fields page, isPullUp, songList and leadingSong are
 * shared between the refresh callbacks and these handlers.
 */
package com.quarovik.module.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.R;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.dao.greenDAO.ProfileSongs;
import com.quarovik.message.MessageFocusSuccess;
import com.quarovik.message.MessageGiveFlowerResult;
import com.quarovik.message.MessageLikeCount;
import com.quarovik.message.MessagePlayingNow;
import com.quarovik.message.MessageProfileInfo;
import com.quarovik.message.MessageProfileSongs;
import com.quarovik.message.MessageSetLeadingSong;
import com.quarovik.message.MessageSpreadResult;
import com.quarovik.module.huanxin.ChatActivity;
import com.quarovik.module.login.LoginActivity;
import com.quarovik.module.share.ShareDialog;
import com.quarovik.network.ApiResult;
import com.quarovik.network.JobFocusOnPerson;
import com.quarovik.network.JobGetProFileInfo;
import com.quarovik.network.JobGetProFileSongs;
import com.quarovik.network.JobGiveFlower;
import com.quarovik.ui.LoadingDialog;
import com.quarovik.ui.easeui.controller.EaseUI;
import com.quarovik.util.Constants;
import com.quarovik.util.QuarovikApplication;
import com.quarovik.util.ProfileInfoV2;
import com.koushikdutta.ion.Ion;
import com.path.android.jobqueue.JobManager;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ProfileActivityV2 extends Activity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2{

    public static final String TAG = "ProfileActivityV2";

    /**
     * True only when a user is logged in and the stored local id equals userId; it hides the
     * follow button.
     */
    private boolean isMe = false;
    private ImageView backBtn,moreBtn;
    private PullToRefreshListView listView;
    private int userId;
    private JobManager jobManager;
    private View headView;

    /**
     * Follow state: 0 means not followed and 1 means followed. It is set from the profile reply
     * and from focus results, and the focus button's listener reads it at click time.
     */
    private int isFollow = 0;
    /**
     * Next song page to request; it starts at 1 and is incremented each time a request is queued.
     */
    private int page = 1;
    /**
     * Set while a load-more request is pending, so the next song event appends to the list instead
     * of replacing it.
     */
    private boolean isPullUp = false;

    private ShareDialog shareDialog;

    private ProfileInfoV2 profileInfo;
    private List<ProfileSongs> songList;
    /**
     * Pinned song taken from the profile-info event; it may be null, and when present it is kept
     * at index 0 of songList.
     */
    private ProfileSongs leadingSong;
    private ProfileAdapterV2 adapterV2;

    private Animation anim;

    /**
     * Application context, used for the chat preferences and for tips.
     */
    private Context context;


    /**
     * These fields are filled from headView, not from the activity layout, by ButterKnife.inject
     * in onCreate.
     */
    @InjectView(R.id.profile_head_pic_v2) ImageView headPic;
    @InjectView(R.id.profile_school_v2) TextView school;
    @InjectView(R.id.profile_nick_name_v2) TextView nickName;
    @InjectView(R.id.profile_Vip_v2) ImageView vipLogo;
    @InjectView(R.id.profile_level_logo_v2) RelativeLayout levelLogo;
    @InjectView(R.id.profile_level_text_v2) TextView levelText;
    @InjectView(R.id.profile_flower_num_v2) TextView flowerNum;
    @InjectView(R.id.give_flower_tip) TextView flowerTip;
    @InjectView(R.id.focus_num_v2) TextView focusNum;
    @InjectView(R.id.follower_num_v2) TextView followerNum;
    @InjectView(R.id.popularity_num_v2) TextView popularityNum;
    @InjectView(R.id.gold_coin_num_v2) TextView coinNum;
    @InjectView(R.id.profile_head_introduction) TextView introduction;
    @InjectView(R.id.profile_focus_on) TextView focusOn;
    @InjectView(R.id.match_sign) ImageView matchSign;

    @OnClick(R.id.profile_flower_num_v2)
    public void giveFlower(){

        // Logged-out users are sent to login instead of a gift job being queued. The reply arrives
        // in onEventMainThread(MessageGiveFlowerResult).
        if(!Constants.isLogon()){
            Intent intent = new Intent(ProfileActivityV2.this,LoginActivity.class);
            startActivity(intent);
        }else{
            jobManager.addJobInBackground(new JobGiveFlower(TAG, userId, ProfileActivityV2.this));
        }
        return;
    }

    public void onEventMainThread(MessageGiveFlowerResult message){
        // Updates the count from the server reply and shows a coin-spent tip. The animation
        // listener set in onCreate clears the tip text when the animation ends, so the tip is only
        // shown briefly.
        if(message.getTag().equals(TAG) && message.getUser_id()==userId){
            ApiResult.GiveFlowerResult result = message.getResult();
            flowerNum.setText(""+result.flowers_count);
            flowerTip.setText("金币-"+message.getResult().use_coins);
            flowerTip.startAnimation(anim);
        }
        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = QuarovikApplication.getContext();
        setContentView(R.layout.activity_profile_activity_v2);
        getWindow().setBackgroundDrawable(QuarovikApplication.getBackDrawable());
        // Registering before any job is queued lets the replies to the jobs queued later in this
        // method reach the handlers.
        EventBus.getDefault().register(this);
        // Inflated with no parent because it is attached to the list later as a header view.
        headView = LayoutInflater.from(this).inflate(R.layout.profile_header_layout, null);
        ButterKnife.inject(this,headView);
        // This dialog is dismissed in the first non-pull-up song event.
        LoadingDialog.getInstance("加载中").show(getFragmentManager(), "loading");
        backBtn = (ImageView)findViewById(R.id.profile_V2_back);
        moreBtn = (ImageView) findViewById(R.id.profile_V2_more);
        backBtn.setOnClickListener(this);
        moreBtn.setOnClickListener(this);
        anim = AnimationUtils.loadAnimation(ProfileActivityV2.this, R.anim.like_increase);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                flowerTip.setText("");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Defaults to 0 when the extra is absent.
        userId = getIntent().getIntExtra("user_id",0);
        jobManager = QuarovikApplication.getJobManager();
        if(!Constants.isLogon()){
            isMe = false;
        }else{
            // The stored id is narrowed to int before it is compared with userId.
            int id = (int)DaoHelper.getInstance(ProfileActivityV2.this).getUserId();
            if(id==userId){
                isMe = true;
            }else{
                isMe = false;
            }
        }
        listView = (PullToRefreshListView) findViewById(R.id.profile_list_view_v2);
        listView.getRefreshableView().setDividerHeight(0);
        Constants.configListView(this, listView);
        listView.setOnRefreshListener(this);
        // Only profile info is requested here. Songs follow once that reply arrives, because
        // filtering out the pinned song needs leadingSong.
        networkGetProfileInfo();
    }

    private void networkGetProfileInfo(){

        jobManager.addJobInBackground(new JobGetProFileInfo(userId,TAG));

    }

    private void networkGetProfileSongs(){
        // The job captures the current page before the increment; for example, the first call
        // requests page 1 and leaves page at 2.
        jobManager.addJobInBackground(new JobGetProFileSongs(userId,TAG,page));
        page++;
    }

    public void onEventMainThread(MessageProfileInfo message){
        // Handles both the first load and every pull-down refresh.
        if(message.getType().equals(TAG) && message.getUserId()==userId){
            profileInfo = message.getProfileInfo();
            isFollow = profileInfo.getIs_follow();
            leadingSong = message.getProfileLeadingSong();
            // On a refresh, page was already reset to 1 by onPullDownToRefresh, so the song list
            // reloads from the first page.
            networkGetProfileSongs();
            initHeadView();
            // The same headView is removed before it is added again, so repeated refreshes don't
            // stack duplicate headers.
            if(listView.getRefreshableView().getHeaderViewsCount()>0){
                listView.getRefreshableView().removeHeaderView(headView);
            }
            listView.getRefreshableView().addHeaderView(headView);
        }
        return;
    }


    private void initHeadView(){
        Ion.with(headPic).placeholder(R.drawable.male500).error(R.drawable.male500)
          .load(profileInfo.getBig_image_path());
        school.setText(profileInfo.getCollege());
        nickName.setText(profileInfo.getNick_name());
        // Only the non-VIP case changes visibility; otherwise the layout's own visibility stands.
        if(profileInfo.getIs_vip()==0){
            vipLogo.setVisibility(View.GONE);
        }
        levelText.setText(""+profileInfo.getLevel());
        flowerNum.setText(""+profileInfo.getFlowers_count());
        focusNum.setText(""+profileInfo.getFocus_count());
        followerNum.setText(""+profileInfo.getFollowers_count());
        popularityNum.setText(Constants.formatPopularity(profileInfo.getTotal_popularity().intValue()));
        coinNum.setText(""+profileInfo.getTotal_goldcoin());
        introduction.setText(profileInfo.getIntroduction());

        if(isMe){
            focusOn.setVisibility(View.GONE);
        }else{
            focusOn.setVisibility(View.VISIBLE);
            // A value of 0 shows the follow label and 1 the private-message label; any other value
            // leaves the text as it was.
            switch(profileInfo.getIs_follow()){
                case 0:
                    focusOn.setText("关注");
                    break;
                case 1:
                    focusOn.setText("私信TA");
                    break;

            }
        }

        // The listener reads the isFollow field rather than profileInfo. A follow confirmed later
        // through MessageFocusSuccess therefore switches the button to opening chat without
        // rebuilding the header.
        focusOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isFollow == 0){

                    if(!Constants.isLogon()) {
                        Intent intent = new Intent(ProfileActivityV2.this,LoginActivity.class);
                        startActivity(intent);
                    }else{
                        jobManager.addJobInBackground(new JobFocusOnPerson(userId,TAG,ProfileActivityV2.this));
                    }

                }else{
                    // Stores the peer's user id, nickname and avatar under keys prefixed with
                    // their chat username, then initializes the chat UI and opens ChatActivity
                    // with that username as the userId extra.
                    SharedPreferences prefs = context.getSharedPreferences(
                            context.getResources().getString(R.string.qingvoice_hx_preference_key),
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    String hx_username = profileInfo.getHx_username();
                    editor.putString(hx_username+"_user_id",""+profileInfo.getUser_id());
                    editor.putString(hx_username+"_nick_name",profileInfo.getNick_name());
                    editor.putString(hx_username+"_avatar",profileInfo.getImage_path());
                    editor.apply();
                    EaseUI.getInstance().init(context);
                    Intent intent = new Intent(ProfileActivityV2.this,ChatActivity.class);
                    intent.putExtra("userId",hx_username);
                    startActivity(intent);
                }
            }
        });

        if(profileInfo.getIs_participate_baijia()==1){
            matchSign.setVisibility(View.VISIBLE);
        }else{
            matchSign.setVisibility(View.GONE);
        }

    }

    /**
     * A normal reply replaces the whole list and creates a new adapter, while a pull-up reply
     * appends to the existing list. In both cases the list's refresh indicator is completed.
     */
    public void onEventMainThread(MessageProfileSongs message){
        if(message.getType().equals(TAG)&&message.getUserId()==userId){
            if(!isPullUp) {
                songList = removeLeadingSong(message.getProfileSongs());
                 /*这里需要把置顶的条目找出来，并显示在songList的最前面*/
                if(leadingSong!=null){
                    songList.add(0, leadingSong);
                }
                adapterV2 = new ProfileAdapterV2(songList, isMe, this,
                        TAG, profileInfo, userId);
                listView.setAdapter(adapterV2);
                // Errors from dismissing the dialog are printed and swallowed, so
                // onRefreshComplete still runs.
                try {
                    LoadingDialog.getInstance().dismiss();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }else{
                isPullUp = false;
                // An empty page shows a no-more-data toast, but the code still goes on to append
                // and notify.
                if(message.getProfileSongs().size()==0) {
                    Toast.makeText(this,"已经加载完了~",Toast.LENGTH_SHORT).show();
                }
                songList.addAll(removeLeadingSong(message.getProfileSongs()));
                adapterV2.notifyDataSetChanged();
            }
            listView.onRefreshComplete();
        }
        return;
    }

    /**
     * Removes at most one entry whose record id equals the pinned song's, changing the passed list
     * in place. The break leaves the loop right after the removal, so iteration never continues
     * over the modified list. With no pinned song the list is returned untouched.
     */
    private  List<ProfileSongs> removeLeadingSong(List<ProfileSongs> songs){
        if(leadingSong==null){
            return songs;
        }
        for(ProfileSongs song:songs){
            if(song.getRecord_id().equals(leadingSong.getRecord_id())){
                songs.remove(song);
                break;
            }
        }
        return songs;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.profile_V2_back:
                finish();
                break;
            case R.id.profile_V2_more:
                // Built fresh on each tap from the current userId, nickname and isFollow, so
                // profileInfo must already be loaded.
                shareDialog = new ShareDialog(ProfileActivityV2.this, 0, 2, 0, userId, profileInfo.getNick_name(), "", 0, isFollow);
                shareDialog.setAnimationStyle(R.style.share_dialog_anim_style);
                shareDialog.showAtLocation((View) findViewById(R.id.profile_whole), Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // page is reset after the info job is queued but before its reply triggers the song
        // request, so the reload starts at page 1.
        networkGetProfileInfo();
        //当下拉刷新，重头开始
        page = 1;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The flag is set after queuing; the reply is delivered later on the main thread, so the
        // flag is already true when it is handled.
        networkGetProfileSongs();
        isPullUp = true;
    }

    public void onEventMainThread(MessageSpreadResult message){
        // Updates the coin count of the promoted song in songList and the user's remaining coins
        // in the header; only the first matching record is changed.
        if(message.getTag().equals(TAG)){
            if(message.isSucessOrNot()){
                Toast.makeText(ProfileActivityV2.this,"推广成功!", Toast.LENGTH_SHORT).show();
                ApiResult.SpreadSongResult result = message.getResult();
                //更改金币数
                for(ProfileSongs songs:songList){
                    if(songs.getRecord_id().equals(message.getRecord_id())){
                        songs.setGold_coin(result.record_coins);
                        break;
                    }
                }
                coinNum.setText(""+message.getResult().coins_left);
                adapterV2.notifyDataSetChanged();
            }else{
                Toast.makeText(ProfileActivityV2.this,"推广失败，请重试~", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onEventMainThread(MessageLikeCount message){
        if(message.getTag().equals(TAG)){
            // An is_like of -1 marks failure. Otherwise the event's position indexes songList
            // directly, and that list includes the pinned song at index 0 when one exists.
            if(message.getIs_like()==-1){
                Toast.makeText(ProfileActivityV2.this,"点赞失败，请重试~", Toast.LENGTH_SHORT).show();
            }else{
                songList.get(message.getPosition()).setIs_like(message.getIs_like());
                adapterV2.notifyDataSetChanged();
            }
        }
    }

    public void onEventMainThread(MessageFocusSuccess message){
        // Any focus event closes an open share dialog, whatever its tag. The new state is applied
        // only for this screen's TAG or the share fragment's tag with a matching userId, so a
        // follow made from the share dialog also updates this button.
        if(shareDialog!=null) {
            shareDialog.dismiss();
        }
        if((TAG.equals(message.getTag())||"ShareFragment".equals(message.getTag()))&&message.getUser_id()==userId) {
            if (message.isSuccess()) {
                Constants.showTip(QuarovikApplication.getContext(), "操作成功");
                isFollow = message.getIs_follow();
                switch (message.getIs_follow()){
                    case 0:
                        focusOn.setText("关注");
                        break;
                    case 1:
                        focusOn.setText("私信TA");
                        break;
                }
            } else {
                Constants.showTip(QuarovikApplication.getContext(), "操作失败");
            }
        }
    }

    public void onEventMainThread(MessagePlayingNow message){
        // Redraws the rows so they reflect the song now playing; adapterV2 is null until the first
        // song reply.
        if(adapterV2!=null){
            adapterV2.notifyDataSetChanged();
        }

    }

    public void onEventMainThread(MessageSetLeadingSong message){
        if(message.isSuccess()){
            Toast.makeText(this,"设置主打歌成功",Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(this,"设置主打歌失败，请重试",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus stops delivering events to this finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards social-login results to the share dialog's SSO handler for this request code.
        // If the dialog was never opened there is nothing to forward.
        if (shareDialog == null) {
            return;
        }
        UMSsoHandler ssoHandler = shareDialog.shareController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
