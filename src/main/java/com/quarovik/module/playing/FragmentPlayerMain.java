/*
 * Shows one record's playing page and drives playback of that record through EventBus messages.
 * onCreate registers for events, shows a loading dialog and reads record_id and start_playing from
 * the arguments; onCreateView injects the views, queues a song-info job and installs the circular
 * touch seek. Replies and player state arrive as main-thread events, each filtered by TAG and by
 * recordId, which fill the UI, start playback once if asked, and follow the service when it
 * switches to another record. recordInfo, recordId, duration and seekManually are the state shared
 * between these handlers.
 */
package com.quarovik.module.playing;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quarovik.R;
import com.quarovik.message.MessageCollectResult;
import com.quarovik.message.MessageIsInPlayActivity;
import com.quarovik.message.MessageLikeCount;
import com.quarovik.message.MessagePlayFromList;
import com.quarovik.message.MessagePlayOperation;
import com.quarovik.message.MessagePlayingNow;
import com.quarovik.message.MessageRequestSongInfo;
import com.quarovik.message.MessageSeekManually;
import com.quarovik.message.MessageSingleSongInfo;
import com.quarovik.message.MessageUpdateProgress;
import com.quarovik.module.login.LoginActivity;
import com.quarovik.module.share.ShareDialog;
import com.quarovik.network.ApiResult;
import com.quarovik.network.JobGetSingleSongInfo;
import com.quarovik.network.JobPostLikeState;
import com.quarovik.service.MusicService;
import com.quarovik.ui.CircularImage;
import com.quarovik.ui.LoadingDialog;
import com.quarovik.ui.PlayingCircularPanel;
import com.quarovik.util.Constants;
import com.quarovik.util.DimensComputeUtil;
import com.quarovik.util.QuarovikApplication;
import com.quarovik.util.IntentHelper;
import com.quarovik.util.SongToPlayListHelper;
import com.koushikdutta.ion.Ion;
import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

public class FragmentPlayerMain extends Fragment{
    /**
     * Sent with the info and like jobs and compared against reply tags, so only replies to this
     * fragment's own requests update it.
     */
    private static final String TAG = "FragmentPlayerMain";
    @InjectView(R.id.song_page_title)
    TextView songName;
    @InjectView(R.id.playing_panel_album_cover)
    CircularImage songAlbum;
    @InjectView(R.id.playing_circular_panel)
    PlayingCircularPanel playingBar;
    @InjectView(R.id.song_heart)
    ImageView songHeart;
    @InjectView(R.id.playing_time)
    TextView songLength;
    @InjectView(R.id.playing_panel_touch_layer)
    ImageView touchLayer;
    @InjectView(R.id.playing_btn_play_pause)
    Button playBtn;
    @InjectView(R.id.singer_pic)
    ImageView singerPic;
    @InjectView(R.id.player_singer_name)
    TextView singerName;
    @InjectView(R.id.player_singer_college)
    TextView college;
    @InjectView(R.id.player_like_count)
    TextView likeCount;
    @InjectView(R.id.player_comment_count)
    TextView commentCount;
    @InjectView(R.id.playing_whole)
    LinearLayout whole;

    /* 是否已经开始播放的判断 */
    private int startPlaying = 0;  // 0 false  1 true

    /* 用来转换触屏事件的计算 */
    private int panelTopX, panelTopY, panelCenterX, panelCenterY,
            panelBeginX, panelBeginY, panelEndX, panelEndY;
    /**
     * Last positive duration reported by the service; until one arrives it is 0, so any computed
     * seek position is 0.
     */
    private int duration;
    /**
     * True while a drag is in progress, so progress updates from the service do not move the bar
     * under the finger.
     */
    private boolean seekManually = false;

    /**
     * Null until the first matching info reply; playControll checks for null before using it.
     */
    private ApiResult.Record_Info recordInfo;
    /**
     * Starts as the argument value and is replaced when the service begins playing a different
     * record.
     */
    private int recordId;
    private JobManager jobManager;
    private View view;

    /**
     * When not logged in this opens the login screen; otherwise it queues a like job for the
     * record.
     */
    @OnClick(R.id.song_heart)
    public void like(){
        if(!Constants.isLogon()){
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }else {
            jobManager.addJobInBackground(new JobPostLikeState(JobPostLikeState.TYPE_SONG, recordId, 0, "FragmentPlayerMain",
                    0, getActivity()));
        }
    }

    @OnClick(R.id.singer_pic)
    public void clickSinger(){
        // Opens the profile of the user who owns the shown record.
        IntentHelper.getInstance().gotoProfileActivity(getActivity(), recordInfo.user_id);
    }

    @OnClick(R.id.song_page_back)
    public void back(){
        getActivity().finish();
    }

    @OnClick(R.id.song_page_more)
    public void more(){
        // The share dialog receives the record's collect flag, which the MessageCollectResult
        // handler keeps current.
        ShareDialog shareDialog = new ShareDialog(getActivity(), 0, 1,
                recordId, recordInfo.user_id, recordInfo.nick_name, recordInfo.song_name, recordInfo.is_collect
                , 0);
        shareDialog.setAnimationStyle(R.style.share_dialog_anim_style);
        // Anchored to the bottom of the page's whole layout.
        shareDialog.showAtLocation(whole, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The host is cast to PlayingActivityV3, so this works only inside that activity.
     */
    @OnClick(R.id.song_fragment_next)
    public void next(){
        ((PlayingActivityV3)getActivity()).switchToCommentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Matched by unregister in onDestroy.
        EventBus.getDefault().register(this);
        // The dialog stays up until the info handler dismisses it.
        LoadingDialog.getInstance("加载中").show(getFragmentManager(), "loading");
        // Bundle.getInt returns 0 if record_id is absent.
        recordId = getArguments().getInt("record_id");
        startPlaying = getArguments().getInt("start_playing");
        jobManager = QuarovikApplication.getJobManager();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        view = inflater.inflate(R.layout.fragment_player_main, container, false);
        // Must run before initTouchLayer, which uses the injected touchLayer.
        ButterKnife.inject(this, view);
        // The reply comes back as MessageSingleSongInfo carrying this TAG.
        jobManager.addJobInBackground(new JobGetSingleSongInfo(recordId, TAG));
        initTouchLayer();
        return view;
    }

    /**
     * Fills the page from a song-info reply, optionally starts playback, and closes the loading
     * dialog.
     */
    public void onEventMainThread(MessageSingleSongInfo message){
        ApiResult.Record_Info info = message.getInfo();
        // 判断消息接收对象是否有效
        if(!message.getTag().equals(TAG) || info.record_id != recordId)
            return;
        // Stored so that playControll, the share dialog and the profile link can use it.
        recordInfo = info;
        // 更新UI显示
        Ion.with(songAlbum).placeholder(R.drawable.album_default_bg)
                .error(R.drawable.album_default_bg)
                .animateIn(android.R.anim.fade_in)
                .transform(Constants.MyTransform.getInstance())
                .load(recordInfo.song_pic_path_500);
        // Concatenating with an empty string turns the int count into text.
        likeCount.setText(recordInfo.like_count + "");
        commentCount.setText(recordInfo.comment_count + "");
        // A record already liked hides the heart, so it cannot be liked again from here.
        if(recordInfo.is_like == 1){
            songHeart.setVisibility(View.GONE);
        }else {
            songHeart.setVisibility(View.VISIBLE);
        }
        // Replaces the injected listener; this version tags the job with TAG and passes null
        // instead of the activity.
        songHeart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!Constants.isLogon()){
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }else {
                    jobManager.addJobInBackground(new JobPostLikeState(JobPostLikeState.TYPE_SONG, recordId, 0, TAG,
                            0, null));
                }
            }
        });
        songName.setText(message.getInfo().song_name);
        singerName.setText(message.getInfo().nick_name);
        college.setText(message.getInfo().college);
        Ion.with(singerPic).placeholder(R.drawable.male100_round).error(R.drawable.male100_round)
                .transform(Constants.MyTransform.getInstance())
                .load(recordInfo.image_path);
        // Only the first info reply starts playback, not the reload after a record switch.
        if(startPlaying == 1){
            // Plays the record as a one-song list; the clear below keeps info reloads after a
            // record switch from restarting playback.
            EventBus.getDefault().post(new MessagePlayFromList(TAG, 1,
                    SongToPlayListHelper.singleSongToPlayList(recordInfo)));
            startPlaying = 0;
        }
        // Tells other parts of the app that the playing page is showing.
        EventBus.getDefault().post(new MessageIsInPlayActivity(true));
        // Any exception from dismissing is only printed, since it is the last step and the UI is
        // already filled.
        try {
            LoadingDialog.getInstance().dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Accepts reports for the shown record and for record id 0.
     */
    public void onEventMainThread(MessageRequestSongInfo message){  // 取得音频文件的总时常以及播放进度的更新
        if(message.getSongInfo().getRecord_id() == recordId || message.getSongInfo().getRecord_id() == 0){
            // Duration -1 means the player was reset and 0 means it is prepared; any other value
            // is stored as the duration.
            switch (message.getDuration()){
                case -1: // player is reseted
                    songLength.setText(getResources().getString(R.string.song_time));
                    playingBar.setProgress(0);
                    playBtn.setBackgroundResource(R.drawable.player_play);
                    break;
                case 0: // player prepared
                    songLength.setText(getResources().getString(R.string.song_time));
                    playingBar.setProgress(0);
                    break;
                default:
                    // The icon follows the service's actual state rather than the last tap.
                    if(MusicService.getPlayState() == MusicService.STATE_PLAY){
                        playBtn.setBackgroundResource(R.drawable.player_pause);
                    }else {
                        playBtn.setBackgroundResource(R.drawable.player_play);
                    }
                    duration = message.getDuration();
                    playingBar.setDuration(duration);
                    break;
            }
        }
    }

    @OnClick(R.id.playing_btn_play_pause)
    public void playControll(){ // 每种状态下，点击播放/停止按钮需要做相应的处理
        // For the shown record the current state code picks the operation. For any other record,
        // every state but 401 starts this record as a one-song list. That needs recordInfo from the
        // info handler, so until it arrives such a tap does nothing.
        if(MusicService.getCurrentRecordId() == recordId){
            // STATE_STOP restarts the record as a one-song list; other states fall to the default
            // and do nothing.
            switch (MusicService.getPlayState()){
                case MusicService.STATE_PLAY:
                    EventBus.getDefault().post(new MessagePlayOperation(MessagePlayOperation.FLAG_PAUSE));
                    break;
                case MusicService.STATE_PAUSE:
                    EventBus.getDefault().post(new MessagePlayOperation(MessagePlayOperation.FLAG_PLAY));
                    break;
                case MusicService.STATE_STOP:
                    if(recordInfo != null)
                        EventBus.getDefault().post(new MessagePlayFromList(TAG, 1,
                                SongToPlayListHelper.singleSongToPlayList(recordInfo)));
                    break;
                default:
                    break;
            }
        }else {
            switch (MusicService.getPlayState()){
                case MusicService.STATE_BUFFER:
                    break;
                default:
                    if(recordInfo != null)
                        EventBus.getDefault().post(new MessagePlayFromList(TAG, 1,
                                SongToPlayListHelper.singleSongToPlayList(recordInfo)));
                    break;
            }
        }
    }

     /**
      * Only the record the service is playing updates the time text; the bar is left alone during
      * a drag.
      */
     public void onEventMainThread(MessageUpdateProgress updateProgress){
         if(MusicService.getCurrentRecordId() == recordId){
             songLength.setText(updateProgress.getTime());
             if(!seekManually)
                 playingBar.setProgress(updateProgress.getProgress());
         }
     }

    /**
     * is_like -1 means the request failed and shows a toast; otherwise the count is updated, and
     * the heart is hidden when is_like is 1.
     */
    public void onEventMainThread(MessageLikeCount message){
        if(message.getTag().equals(TAG) && message.getContent_id() == recordId){
            if(message.getIs_like() == -1){
                Toast.makeText(getActivity(), "点赞失败，请重试", Toast.LENGTH_SHORT).show();
            }else {
                if(message.getIs_like() == 1){
                    songHeart.setVisibility(View.GONE);
                }
                likeCount.setText(message.getLike_count() + "");
            }
        }
    }

    /**
     * Reacts to a change in what the service is playing and keeps the button icon in step with its
     * state.
     */
    public void onEventMainThread(MessagePlayingNow message){
        if(MusicService.getCurrentRecordId() != recordId){ // 如果当前播放的record和正在显示的不一致的话，重置UI为播放按钮以及进度条，如果当前播放的record有效的话
            playBtn.setBackgroundResource(R.drawable.player_play);  // 切换到当前播放的record_id
            playingBar.setProgress(0);
            // Record id 0 leaves the page as it is; any other id is adopted, its info is refetched
            // and the activity is told to switch.
            if(MusicService.getCurrentRecordId() != 0){
                recordId = MusicService.getCurrentRecordId();
                jobManager.addJobInBackground(new JobGetSingleSongInfo(recordId, TAG));
                ((PlayingActivityV3)getActivity()).switchSong(recordId);
            }
        }
        //---------- UI的显示与播放状态相关，所以所有的代码放在这里
        switch (MusicService.getPlayState()){
            // Buffering shows the pause icon, the same as playing.
            case MusicService.STATE_BUFFER:
            case MusicService.STATE_PLAY:
                playBtn.setBackgroundResource(R.drawable.player_pause);
                break;
            case MusicService.STATE_PAUSE:
            case MusicService.STATE_STOP:
                playBtn.setBackgroundResource(R.drawable.player_play);
                break;
            default:
                break;
        }
    }

    /**
     * Turns drags on the circular panel into seeks; the listener returns true, so it consumes
     * every touch on the layer.
     */
    public void initTouchLayer(){
        touchLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs before the state check, so a drag that ends after playback stopped still
                // lets progress updates resume.
                if(event.getAction() == MotionEvent.ACTION_UP)
                    seekManually = false;
                if(MusicService.getPlayState() == MusicService.STATE_PLAY){
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            // The center and the top middle of the layer, the zero point of the
                            // circle, are measured once on the first press while playing.
                            if(panelCenterX == 0){
                                panelCenterX = (DimensComputeUtil.getViewGlobalLeft(touchLayer) + DimensComputeUtil.getViewGlobalRight(touchLayer)) / 2;
                                panelCenterY = (DimensComputeUtil.getViewGlobalTop(touchLayer) + DimensComputeUtil.getViewGlobalBottom(touchLayer)) / 2;
                                panelTopX = panelCenterX;
                                panelTopY = DimensComputeUtil.getViewGlobalTop(touchLayer);
                            }
                            panelBeginX = (int)event.getRawX();
                            panelBeginY = (int)event.getRawY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            panelEndX = (int)event.getRawX();
                            panelEndY = (int)event.getRawY();
                            // Both axes must move more than 5 pixels from the press point; from
                            // (100,100) to (120,103) no seek happens.
                            if(Math.abs(panelEndX - panelBeginX) > 5 && Math.abs(panelEndY - panelBeginY) > 5){     // 每次滑动超过5个像素则算作有效选择
                                seekManually = true;
                                // SEEKING only moves the bar; nothing is sent to the player.
                                setSeekPosition(SEEKING);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            panelEndX = (int)event.getRawX();
                            panelEndY = (int)event.getRawY();
                            // State is checked again because it may have changed during the drag.
                            // If it has, no position is sent.
                            if(MusicService.getPlayState() == MusicService.STATE_PLAY) {
                                // CHANGE_POSITION moves the bar and also posts the seek to the
                                // player.
                                setSeekPosition(CHANGE_POSITION);
                                seekManually = false;
                            }
                            break;
                        default:
                            break;
                    }
                }
                return true;
            }
        });
    }

    // 根据手指触屏的选择，计算要跳转到的位置
    private final int CHANGE_POSITION = 1, SEEKING = 2;
    /**
     * Turns the finger position into a playback position by the angle from the top of the circle,
     * measured clockwise around the center. a is the radius to the top point, b the distance from
     * the center to the finger, and c the distance from the top point to the finger; the law of
     * cosines gives the angle between a and b.
     */
    public void setSeekPosition(int what){

        // 计算滑动所形成的夹角，也就是用余弦定理
        double a = Math.sqrt(sqr(panelTopX - panelCenterX) + sqr(panelTopY - panelCenterY));
        double b = Math.sqrt(sqr(panelEndX - panelCenterX) + sqr(panelEndY - panelCenterY));
        double c = Math.sqrt(sqr(panelTopX - panelEndX) + sqr(panelTopY - panelEndY));
        // acos gives 0 to π, which covers only the right half of the circle.
        double beta = Math.acos((sqr(a) + sqr(b) - sqr(c)) / (2 * a * b));

        // A finger left of the center is mirrored, so the angle runs 0 to 2π clockwise. A finger
        // directly right of the center gives π/2, and directly left gives 3π/2.
        if(panelEndX < panelCenterX)
            beta = 2 * Math.PI - beta;

        // The angle's fraction of a full turn times the duration: with duration 200000, π/2 gives
        // 50000 and 3π/2 gives 150000.
        double scale = (beta / (2 * Math.PI)) * duration;
        playingBar.setProgress((float)scale);
        if(what == CHANGE_POSITION)
            EventBus.getDefault().post(new MessageSeekManually((int)scale));
    }

    /**
     * The int overload squares the coordinate differences; the double overload squares the side
     * lengths.
     */
    public int sqr(int x){
        return x * x;
    }

    public double sqr(double x){
        return x * x;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    // 显示收藏状态的设置
    public void onEventMainThread(MessageCollectResult message){
        // Accepts results only from ShareFragment for this record, keeping is_collect current for
        // the next share dialog.
        if(message.getTag().equals("ShareFragment") && message.getRecord_id() == recordId){
            recordInfo.is_collect = message.getIs_collect();
        }
    }
}
