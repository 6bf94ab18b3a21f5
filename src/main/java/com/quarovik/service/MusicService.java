/*
 * Plays a playlist through one MediaPlayer held in this service, driven by EventBus messages from
 * the screens and the notification buttons. The list, index and source tag are static, so other
 * code reads the current song and state without an instance. A MessagePlayFromList sets them, and
 * start() releases the old player and then either plays the song, with a downloaded copy
 * preferred, or skips a deleted one. Preparing is asynchronous: onPrepared starts audio, asks for
 * focus, updates the notification and, while the playing screen is shown, sends progress every 500
 * ms. Completion, calls, focus changes and errors move on, pause or release.
 */
package com.quarovik.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.quarovik.R;
import com.quarovik.message.MessageIsInPlayActivity;
import com.quarovik.message.MessagePlayFromList;
import com.quarovik.message.MessagePlayOperation;
import com.quarovik.message.MessagePlayingNow;
import com.quarovik.message.MessageRequestSongInfo;
import com.quarovik.message.MessageSeekManually;
import com.quarovik.message.MessageUpdateProgress;
import com.quarovik.module.main.NotificationListener;
import com.quarovik.module.playing.PlayingActivityV3;
import com.quarovik.util.Constants;
import com.quarovik.util.ImageUtil;
import com.quarovik.util.SongToPlay;
import com.quarovik.util.TimeFormatUtil;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.zhuge.analysis.stat.ZhugeSDK;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener,AudioManager.OnAudioFocusChangeListener{

    /**
     * 播放状态
     */
    public static final int STATE_BUFFER=401;
    public static final int STATE_PLAY=402;
    public static final int STATE_PAUSE=403;
    public static final int STATE_STOP=404;

    /**
     * Static so getPlayState needs no instance: play sets STATE_BUFFER, onPrepared and
     * continuePlaying set STATE_PLAY, pause sets STATE_PAUSE, and releaseMediaPlayer sets
     * STATE_STOP.
     */
    private static int playState=STATE_STOP;

    /**
     *播放列表
     */


    private static List<SongToPlay> songInfoList;

    /**
     * Zero-based position in songInfoList, -1 until a list arrives; next and prev keep it within
     * 0..size-1, while onCompletion can move it one past the end just before stopping.
     */
    private static int indexOfList=-1;
    private static String tag;//用以记录播放列表来源(比如来自搜索页面，来自排行榜页面)

    /**
     * MediaPlayer Declared
     */
    private MediaPlayer mediaPlayer;

    private Timer timer;
    private TimerTask timerTask;

    private TelephonyManager telManager;
    private PhoneStateListener phoneStateListener;
    private AudioManager audioManager;
    private WifiManager.WifiLock wifiLock;

    /**
     * Set only by MessageIsInPlayActivity; it decides whether start posts buffering info and
     * whether onPrepared starts the progress timer.
     */
    private boolean isInPlayActivity=false;//是否进入播放页面
    /**
     * Set true right after a call or focus loss pauses playback, and cleared by pause(), so the
     * idle-call handler resumes only those automatic pauses.
     */
    private boolean isPausedByPhoneOrOtherMusic =false;//是否因来电或其它音频资源被暂停播放
    /**
     * Notification
     */
    public static final int NOTIFICATION_ID=123;
    /**
     * The builder and the single RemoteViews are built once in onCreate and then changed in place;
     * each notify posts them again under NOTIFICATION_ID, replacing what was shown.
     */
    private Notification.Builder musicNotificationBuilder;
    private RemoteViews notificationView;


    @Override
    public IBinder onBind(Intent in) {
        // Returning null means clients cannot bind; the service is driven only by EventBus
        // messages.
        return null;
    }


    @Override
    public void onCreate() {
        // Registration routes every onEvent overload below to this service; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        audioManager=(AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
        //电话监听管理
        telManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener=new MobilePhoneStateListener();
        // Call-state changes go to MobilePhoneStateListener; onDestroy stops them with
        // LISTEN_NONE.
        telManager.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);

        //对状态栏的音乐控制器进行监听并对事件进行处理
        notificationView=new RemoteViews(this.getPackageName(),R.layout.notification_layout);
        Intent intent=new Intent(this,PlayingActivityV3.class);
        PendingIntent playActivityIntent=PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_CANCEL_CURRENT);
        musicNotificationBuilder=new Notification.Builder(this);
        // Ongoing keeps the notification from being swiped away; nothing is shown until
        // notificationPrepared or notificationOnPaused calls notify.
        musicNotificationBuilder.setContent(notificationView)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentIntent(playActivityIntent)
                .setOngoing(true);

    }


    public void onEvent(MessagePlayFromList fromList) {
        tag= fromList.getTag();
        songInfoList = fromList.getList();
        // The message index is one-based: an index of 1 selects songInfoList.get(0).
        indexOfList = fromList.getIndex() - 1;
        start();
    }

    public void onEvent(MessagePlayOperation operation){
        switch(operation.getFlag()){
            case MessagePlayOperation.FLAG_PLAY:
                //继续播放
                if(mediaPlayer!=null){
                    continuePlaying();
                    notificationPrepared();
                }
                break;
            case MessagePlayOperation.FLAG_PAUSE:
                //暂停
                pause();
                notificationOnPaused();
                break;
            case MessagePlayOperation.FLAG_PREV:
                //上一首
                prev();
                break;
            case MessagePlayOperation.FLAG_NEXT:
                //下一首
                next();
                break;
            case MessagePlayOperation.FLAG_STOP:
                //停止
                releaseMediaPlayer();
                notificationOnPaused();
                break;
        }
    }

    public void onEvent(MessageSeekManually seek) {
        if (mediaPlayer!=null) {
            // The position is handed straight to seekTo, in milliseconds.
            mediaPlayer.seekTo(seek.getSeekToWhere());
        }
    }

    public void onEvent(MessageIsInPlayActivity isInPlayActivity) {
        this.isInPlayActivity=isInPlayActivity.getIsInPlayActivity();
        if(mediaPlayer!=null) {
            if (this.isInPlayActivity){
                // These two checks are independent: a playing or paused song posts its duration
                // and starts the progress timer, while a buffering one gets duration 0 and a tip,
                // because the player is not prepared yet.
                if(playState==STATE_PLAY||playState==STATE_PAUSE){
                    postSongInfo();
                }if(playState==STATE_BUFFER){
                    postBufferSongInfo();
                }
            }else{
                // Leaving the playing screen stops progress updates but not playback.
                if(timer!=null){
                    //取消进度
                    timer.cancel();
                    timer=null;
                }
            }
        }else{
            //播放器未启动的情况
            postStopInfo();
        }

    }

    /**
     * Needs a prepared player and a valid index; it posts the song and its duration, then starts a
     * timer for progress.
     */
    public void postSongInfo(){
        //第一次进入播放器界面
        EventBus.getDefault().post(new MessageRequestSongInfo(songInfoList.get(indexOfList),mediaPlayer.getDuration()));
        timer=new Timer();
        timerTask=new TimerTask() {
            @Override
            public void run() {
                if(mediaPlayer!=null){
                    try{
                        String formatTime= TimeFormatUtil
                                .getFormatTime(mediaPlayer.getCurrentPosition());
                        //回传
                        EventBus.getDefault().post(
                                new MessageUpdateProgress(mediaPlayer.getCurrentPosition(),formatTime));
                    }
                     catch(Exception e){
                        // If getCurrentPosition or formatting throws, the timer cancels itself
                        // instead of failing every tick.
                        if(timer!=null){
                            timer.cancel();
                            timer=null;
                        }
                    }
                }

            }
        };
        // Delay 0 gives an immediate first update, then one every 500 ms until releaseMediaPlayer
        // or leaving the screen cancels the timer.
        timer.schedule(timerTask,0,500);

    }

    public void postBufferSongInfo(){
        EventBus.getDefault().post( new MessageRequestSongInfo(songInfoList.get(indexOfList),0));
        // Duration 0 marks the song as still buffering for the receiving screen.
        Constants.showTip(MusicService.this,"正在缓冲，请稍后...");
    }

    public void postStopInfo(){
        EventBus.getDefault().post(new MessageRequestSongInfo(new SongToPlay(),-1));
    }
    /**
     * get Method
     */
    public static int getIndexOfList(){
        return indexOfList;
    }

    public static int getPlayState(){
        return playState;
    }


    public static int getCurrentRecordId(){
        // Any failure, such as no list yet or index -1, yields 0 instead of throwing;
        // getCurrentSongName and getCurrentUserId fall back the same way to "" and 0.
        int result = 0;
        try {
            result=songInfoList.get(indexOfList).getRecord_id();
        }
        catch (Exception e){

        }
        return result;
    }

    private static String getCurrentSongName(){
        String result = "";
        try {
            result=songInfoList.get(indexOfList).getSong_name();
        }
        catch (Exception e){

        }
        return result;
    }

    public static int getCurrentUserId(){
        int result = 0;
        try {
            result=songInfoList.get(indexOfList).getUser_id();
        }
        catch (Exception e){

        }
        return result;
    }

    public static String getTag(){
        return tag;
    }


    public void start() {
        // Shown first so the screen reflects the new song while its data is still loading.
        if(isInPlayActivity){
            postBufferSongInfo();
        }
        // Releasing first means the old player, its timer and the Wi-Fi lock are freed before a
        // new player is made, so only one player exists at a time.
        releaseMediaPlayer();
        // An is_delete of 0 means playable; any other value shows a tip and moves on unless this
        // is the last song.
        if (songInfoList.get(indexOfList).getIs_delete() == 0) {
            play(getMusicSource(songInfoList.get(indexOfList).getSong_path()));
            if(mediaPlayer!=null){
                // Locks are taken only when play created a player; a null path leaves it null.
                setWakeLocks();
            }
        } else {
            Constants.showTip(this, "该歌曲已被删除或下架");
            // Example: with 3 songs at index 2, size-1 is 2 and 2 <= 2, so only the tip shows and
            // nothing plays.
            if (!(songInfoList.size() - 1 <= indexOfList)) {
                next();
            }
        }
    }

    /**
     * 判断资源来源:可从本地/网络获取
     */
    private String getMusicSource(String originPath){
        // Prefers a downloaded copy: the last segment of the original path is looked for in the
        // QingVoice folder on external storage, e.g. x/y/a.mp3 becomes QingVoice/a.mp3 if that
        // file exists; otherwise the original path, even null, is returned unchanged.
        String resultPath=originPath;

        File downloadFile=new File(Environment.getExternalStorageDirectory(), "QingVoice");
        if(downloadFile.exists()&&originPath!=null){

            //获取字段
            String[] pieces=originPath.split("/");
            String name=pieces[pieces.length-1];

            File target=new File(downloadFile.getAbsolutePath(),name);
            if(target.exists()){
                resultPath=target.getAbsolutePath();
            }
        }
        return resultPath;
    }


    /**
     * A null path skips to the next song. If setDataSource throws, the player is released and the
     * next song is tried.
     */
    public void play(String musicPath) {
        if (musicPath != null) {
            mediaPlayer = new MediaPlayer();
            // Callbacks from every player come to this service; onPrepared ignores any player that
            // is no longer the current one.
            mediaPlayer.setOnErrorListener(MusicService.this);
            mediaPlayer.setOnPreparedListener(MusicService.this);
            mediaPlayer.setOnCompletionListener(MusicService.this);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mediaPlayer.setDataSource(musicPath);
                // STATE_BUFFER lasts until onPrepared switches to STATE_PLAY.
                playState=STATE_BUFFER;
                EventBus.getDefault().post(new MessagePlayingNow());
                mediaPlayer.prepareAsync(); // prepare async to not block main
                // thread
            } catch (Exception e) {
                e.printStackTrace();
                Constants.showTip(this, "该歌曲无法播放");
                releaseMediaPlayer();
                next();
            }
        } else {
            //如果地址为null
            next();
        }
    }

    public void next() {
        // Moves forward only if a later song exists; at the last song the index stays and only a
        // tip is shown.
        if ((songInfoList.size() - 1 > indexOfList)) {
            indexOfList += 1;
            EventBus.getDefault().post(new MessagePlayingNow());
            start();
        } else {
            Constants.showTip(this, "已经是最后一首了~");
        }
    }

    public void prev() {
        // Moves back only from index 1 or more; at index 0 only a tip is shown.
        if (0 < indexOfList) {
            indexOfList -= 1;
            EventBus.getDefault().post(new MessagePlayingNow());
            start();
        } else {
            Constants.showTip(this, "已经是第一首了~");
        }
    }

    public void pause() {
        // Treated as a user pause; the call and focus handlers set the flag back to true right
        // after calling this.
        isPausedByPhoneOrOtherMusic =false;
        mediaPlayer.pause();
        playState=STATE_PAUSE;
        EventBus.getDefault().post(new MessagePlayingNow());
    }

    /**
     * Uses the existing prepared player without asking for audio focus again.
     */
    public void continuePlaying() {
        mediaPlayer.start();
        playState=STATE_PLAY;
        EventBus.getDefault().post(new MessagePlayingNow());
    }

    /**
     * 播放器准备完成
      */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The parameter shadows the field; comparing them ignores callbacks from a player released
        // by an earlier start.
        if(mediaPlayer==this.mediaPlayer){
            //使用之前先获得焦点
            notificationPrepared();
            // Focus is asked with AUDIOFOCUS_GAIN; later changes arrive in onAudioFocusChange.
            audioManager.requestAudioFocus(this,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);
            mediaPlayer.start();
            playState=STATE_PLAY;

            if(this.mediaPlayer!=null){
                if(isInPlayActivity){
                    postSongInfo();
                }
            }

            JSONObject params = new JSONObject();
            try {
                params.put("recordId",this.getCurrentRecordId());
                params.put("songName",this.getCurrentSongName());

            } catch (JSONException e) {
                e.printStackTrace();
            }finally {
                // Finally sends the listening analytics event with record id and song name even if
                // filling params threw.
                ZhugeSDK.getInstance().onEvent(this.getApplicationContext(), "听歌", params);
            }
        }

    }
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {

            case AudioManager.AUDIOFOCUS_GAIN:
                // Gaining focus restores full volume after ducking and resumes a player that is
                // not playing.
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(1.0f, 1.0f);
                }
                // 重新获得焦点同时数据未加载完毕已暂停
                if (mediaPlayer != null&&!mediaPlayer.isPlaying()) {
                    continuePlaying();// 继续播放
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                // 完全失去焦点时且正在播放状态
                if (mediaPlayer != null&&mediaPlayer.isPlaying()) {
                    pause();
                    isPausedByPhoneOrOtherMusic =true;
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // 暂时失去焦点,且正在播放
                if (mediaPlayer != null&&mediaPlayer.isPlaying()) {
                    pause();
                    isPausedByPhoneOrOtherMusic =true;
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // 短暂性丢失焦点并作降音处理
                if (mediaPlayer != null&&mediaPlayer!=null&&mediaPlayer.isPlaying()) {
                    // Ducking lowers both channels to 10% until focus is regained.
                    mediaPlayer.setVolume(0.1f, 0.1f);
                }
                break;
        }
    }
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Log.i("ichanggelog","Music on completion");
        // Example: with 3 songs at index 2, the index becomes 3, past size-1 = 2, so the player is
        // released and stop info posted; otherwise start plays the next song.
        indexOfList += 1;
        if (songInfoList.size() - 1 < indexOfList) {
            // 播放完列表
            releaseMediaPlayer();
            postStopInfo();
            playState=STATE_STOP;

            EventBus.getDefault().post(new MessagePlayingNow());
            notificationOnPaused();
        } else {
            start();
            EventBus.getDefault().post(new MessagePlayingNow());
        }
    }

    public void releaseMediaPlayer(){
        // Each step checks for null, so with nothing to free it only sets STATE_STOP and posts
        // MessagePlayingNow.
        if(timer!=null){
            //销毁进度显示
            timer.cancel();
            timer=null;
        }
        playState=STATE_STOP;
        if(mediaPlayer!=null){
            mediaPlayer.release();
            mediaPlayer=null;
        }
        if(wifiLock!=null){
            // A failure while releasing the Wi-Fi lock is printed and ignored, so the stop message
            // is still posted.
            try{
                wifiLock.release();
            }catch(Exception e){
                e.printStackTrace();
            }

        }
        EventBus.getDefault().post(new MessagePlayingNow());
    }

    @Override
    public void onDestroy() {
        if(mediaPlayer!=null){
            // Stops, then releases and unregisters, so no callbacks or call events reach a
            // destroyed service.
            mediaPlayer.stop();
            releaseMediaPlayer();
        }
        telManager.listen(phoneStateListener,PhoneStateListener.LISTEN_NONE);
        EventBus.getDefault().unregister(this);
    }

//**********************************手动设置与移动网络Locks**********************************************************************************************************

    public void setWakeLocks()
    {
        // A partial wake lock keeps the CPU running while the screen is off, and a full Wi-Fi lock
        // keeps Wi-Fi up for streaming.
        mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        WifiManager wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
        // A lock still held from earlier is released first, so only one is held.
        if(wifiLock!=null&&wifiLock.isHeld()){
            wifiLock.release();
        }
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "myLock");
        wifiLock.acquire();
    }


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Only extra == MEDIA_ERROR_IO is handled here: the player is released and true is
        // returned, so onCompletion is not called.
        switch(extra){
            case MediaPlayer.MEDIA_ERROR_IO:
                //音频资源不存在,释放播放器
                Log.i("ichanggelog", "onError releaseMediaPlayer");
                Constants.showTip(this,"Sorry该音频资源不存在");
                releaseMediaPlayer();
                break;
            default:
                //不能预估的错误，去作相应的处理。
                // Left unhandled, so the player calls onCompletion, which moves on to the next song.
                return false;
        }
        return true;
    }

    /**
     * 电话监听类
     */
    private class MobilePhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state,String incomingNumber){
            switch(state){
                // Ringing falls through to off-hook, so both pause a playing player and mark the
                // pause as automatic.
                case TelephonyManager.CALL_STATE_RINGING:
                    //电话来临
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    //通话中,暂停播放
                    if(mediaPlayer!=null&&mediaPlayer.isPlaying()){
                        pause();
                        isPausedByPhoneOrOtherMusic =true;
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // Idle resumes only automatic pauses, so a song the user paused before the
                    // call stays paused.
                    if(mediaPlayer!=null&&!mediaPlayer.isPlaying()&& isPausedByPhoneOrOtherMusic){
                        continuePlaying();
                        //暂停状态改变为播放状态
                    }
                    break;
            }
        }
    }

    /**
     *用于通知栏的布局显示
     */
    private void notificationPrepared(){

        // Needs a valid index; the text is the song name and nick name joined by two dashes.
        notificationView.setTextViewText(R.id.notification_text,songInfoList.get(indexOfList).getSong_name()+"  --  "+songInfoList.get(indexOfList).getNick_name());

        // The cover loads asynchronously. The bitmap is set on the shared RemoteViews after
        // notify, so the notification is posted again once it is set, unless the player was
        // released (closed) meanwhile.
        Ion.with(this).load(songInfoList.get(indexOfList).getSong_pic_path())//String url
                .asBitmap()//固定格式
                .setCallback(new FutureCallback<Bitmap>(){
                    //添加 FutureCallback<Bitmap> 回调方法
                    @Override
                    public void onCompleted(Exception e, Bitmap result) {
                        try{
                            // The cover is cropped to a circle on its shorter side; a null bitmap
                            // or any failure uses the bundled default image instead.
                            notificationView.setImageViewBitmap(R.id.notification_playing_pic, ImageUtil.createCircleImage(result, Math.min(result.getHeight(), result.getWidth())));
                        }catch (Exception e1){
                            Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.male60);
                            notificationView.setImageViewBitmap(R.id.notification_playing_pic,ImageUtil.createCircleImage(b, Math.min(b.getHeight(), b.getWidth())));
                        }
                        if(mediaPlayer!=null){
                            NotificationManager manager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                            manager.notify(NOTIFICATION_ID,musicNotificationBuilder.getNotification());
                        }
                    }
                });

        // The button shows the pause icon while playing; notificationOnPaused swaps it to the play
        // icon.
        notificationView.setImageViewResource(R.id.notification_play_state,R.drawable.notification_pause);

        Intent controlPlayStateIntent=new Intent(this, NotificationListener.class);
        controlPlayStateIntent.setAction("play_pause");
        // All four buttons broadcast to NotificationListener with request code 0; their actions
        // differ, so each PendingIntent stays separate instead of replacing the others.
        PendingIntent controlPendingIntent=PendingIntent.getBroadcast(this,0,controlPlayStateIntent,PendingIntent.FLAG_CANCEL_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.notification_play_state,controlPendingIntent);

        Intent nextIntent=new Intent(this, NotificationListener.class);
        nextIntent.setAction("next");
        PendingIntent nextPendingIntent=PendingIntent.getBroadcast(this,0,nextIntent,PendingIntent.FLAG_CANCEL_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.notification_next,nextPendingIntent);

        Intent prevIntent=new Intent(this, NotificationListener.class);
        prevIntent.setAction("prev");
        PendingIntent prevPendingIntent=PendingIntent.getBroadcast(this,0,prevIntent,PendingIntent.FLAG_CANCEL_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.notification_prev,prevPendingIntent);

        Intent closeIntent=new Intent(this, NotificationListener.class);
        closeIntent.setAction("close");
        PendingIntent closePendingIntent=PendingIntent.getBroadcast(this,0,closeIntent,PendingIntent.FLAG_CANCEL_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.notification_close,closePendingIntent);

        NotificationManager notificationManager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID,musicNotificationBuilder.getNotification());//如果该 NOTIFICATION_ID 的 Notification 已存在，它将重置为其新值
    }
    private void notificationOnPaused(){
        // Only the button icon changes; the text and cover from the last notificationPrepared
        // stay.
        notificationView.setImageViewResource(R.id.notification_play_state,R.drawable.notification_play);
        NotificationManager notificationManager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID,musicNotificationBuilder.getNotification());

    }
}
