/*
 * Lets the user pick one musician type from a server list, then either opens the song chooser or
 * shows a refusal dialog. onCreate reads extras, registers with EventBus and queues a job for the
 * types. The tagged reply fills the list through ParticipateAdapter, whose row taps come back
 * through radioBtnClicked. That makes the tip visible, and tapping it runs chooseSong, which may
 * queue a second job for original songs. A participate message from the chooser closes this
 * screen.
 */
package com.quarovik.module.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quarovik.R;
import com.quarovik.message.MessageMusicianType;
import com.quarovik.message.MessageOriginalSongs;
import com.quarovik.message.MessageParticipate;
import com.quarovik.module.dialogs.TipsDialog;
import com.quarovik.network.ApiResult;
import com.quarovik.network.JobGetMusicianType;
import com.quarovik.network.JobGetOriginalSongs;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ParticipateActivity extends Activity implements ParticipateAdapter.OnRadioBtnClicked{

    public static final String TAG = "ParticipateActivity";


    @InjectView(R.id.type_list)
    ListView typeListView;
    @InjectView(R.id.participate_tip)
    TextView tip;

    private ParticipateAdapter adapter;
    private JobManager jobManager;

    private int musicianType;
    private String participateType;

    private int myId;
    private int totalSongCount;

    @OnClick(R.id.choose_song_back)
    public void back(){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_participate);
        ButterKnife.inject(this);

        getWindow().setBackgroundDrawable(QuarovikApplication.getBackDrawable());

        Intent i = getIntent();
        // Missing extras default to 0, so with no song count the cover path in chooseSong always
        // ends in the tip dialog.
        myId = i.getIntExtra("user_id",0);
        totalSongCount = i.getIntExtra("totalSong",0);

        typeListView.setDividerHeight(0);

        // Registering before the job is queued means the reply is not posted to an unsubscribed
        // screen; onDestroy undoes it.
        EventBus.getDefault().register(this);
        jobManager = QuarovikApplication.getJobManager();

        networkGetParticipateType();
    }

    private void networkGetParticipateType(){
        jobManager.addJobInBackground(new JobGetMusicianType(TAG));
    }

    /**
     * Replies with another tag belong to other screens and are ignored; each matching reply builds
     * a new adapter whose selection starts at none.
     */
    public void onEventMainThread(MessageMusicianType message){
        if(TAG.equals(message.getTag())){
            List<ApiResult.MusicianType> list = message.getList();
            adapter = new ParticipateAdapter(ParticipateActivity.this,list);
            typeListView.setAdapter(adapter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void radioBtnClicked(int position, int id, String des) {
        adapter.setCheckedIndex(position);
        adapter.notifyDataSetChanged();
        participateType = des;
        musicianType = id;

        if(position == -1){
            tip.setVisibility(View.INVISIBLE);
        }else {
            tip.setVisibility(View.VISIBLE);
            tip.setText("选择歌曲（客服QQ：12345678）");
        }

    }

    @OnClick(R.id.participate_tip)
    public void chooseSong(){
        // participateType is null before any choice and "" after a deselect, so neither matches;
        // for a cover type, totalSongCount 2 falls to showTip while 3 opens the chooser.
        if("原创".equals(participateType) ){//原创歌曲
            networkGetOriginalSongs();
        }else if(totalSongCount >= 3){//翻唱
            gotoChooseSong(participateType);//跳到选歌界面
        }else {//不能参加
            showTip();
        }
    }

    private void networkGetOriginalSongs(){
        jobManager.addJobInBackground(new JobGetOriginalSongs(TAG));
    }

    public void onEventMainThread(MessageOriginalSongs message){
        if(TAG.equals(message.getTag())){
            // At least one original song must be offered; an empty list shows the refusal dialog
            // instead.
            if(message.getList().size() >= 1){//如果有歌曲提供演唱可以参加
                gotoChooseSong(participateType);//跳到选歌界面
            }else { //没有歌曲提供演唱不符合参加条件
                showTip();
            }
        }
    }

    private void showTip(){
        TipsDialog tipsDialog = TipsDialog.newInstance("提示", getResources().getString(R.string.participate_tip));
        // A reply may come after the state was saved; the tip then shows once the user is back.
        getFragmentManager().beginTransaction().add(tipsDialog, "tips").commitAllowingStateLoss();
    }

    private void gotoChooseSong(String participateType){
        Intent i = new Intent(ParticipateActivity.this,ChooseSongActivity.class);
        i.putExtra("user_id", myId);
        i.putExtra("total_song",totalSongCount);
        i.putExtra("musician_type", musicianType);
        i.putExtra("type", participateType);
        startActivity(i);
    }


    /**
     * Only a message tagged with the chooser's name closes this screen; other tags are ignored.
     */
    public void onEventMainThread(MessageParticipate message){
        if("ChooseSongActivity".equals(message.getTag())){
            finish();
        }
    }


}
