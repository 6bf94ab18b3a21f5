/*
 * A popup menu for one ranking entry offers liking the song, opening the singer's profile or
 * opening the song's playing screen. The constructor inflates the layout, injects the icons, sizes
 * the window from dimension resources and picks orange or grey icons by position. It registers on
 * EventBus so that onEventMainThread can swap the like icon when a like result arrives. onDismiss
 * unregisters and restores the host's dimmed background. The context must be a MainActivity, since
 * onDismiss casts it.
 */
package com.quarovik.module.hotList;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quarovik.R;
import com.quarovik.dao.greenDAO.HotList;
import com.quarovik.message.MessageLikeCount;
import com.quarovik.module.main.MainActivity;
import com.quarovik.module.playing.PlayingActivityV3;
import com.quarovik.network.JobPostLikeState;
import com.quarovik.util.QuarovikApplication;
import com.quarovik.util.IntentHelper;
import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

public class GoldSongMenu extends PopupWindow implements PopupWindow.OnDismissListener {

    private Context context;
    /**
     * List index of the entry; 1 gets orange icons and is passed to the like job.
     */
    private int position;
    @OnClick(R.id.menu_like)
    public void like(){
        JobManager jobManager= QuarovikApplication.getJobManager();
        // Only queues the request; the icon changes later in onEventMainThread, and the popup
        // stays open meanwhile.
        jobManager.addJobInBackground(new JobPostLikeState(JobPostLikeState.TYPE_SONG, hotList.getRecord_id(), 1, "GoldSongFragment", position, null));
    }
    @OnClick(R.id.menu_singer)
    public void gotoSinger(){
        IntentHelper.getInstance().gotoProfileActivity((Activity) context, hotList.getUser_id());
        this.dismiss();
    }
    @OnClick(R.id.menu_song)
    public void gotoSong(){
        Intent intent = new Intent(context, PlayingActivityV3.class);
        intent.putExtra("record_id",hotList.getRecord_id());
        context.startActivity(intent);
        this.dismiss();
    }
        @InjectView(R.id.menu_like)
    ImageView menuLike;
    @InjectView(R.id.menu_singer)
    ImageView menuSinger;
    @InjectView(R.id.menu_song)
    ImageView menuSong;
    private HotList hotList;

    public GoldSongMenu(Context context, HotList hotListInfo,int position){
        super(context);
        EventBus.getDefault().register(this);

        this.context=context;
        this.hotList=hotListInfo;
        this.position=position;
        View view= LayoutInflater.from(context).inflate(R.layout.gold_song_menu_layout,null);
        // Tapping the menu's background closes it; the icon listeners set by inject handle their
        // own areas.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ButterKnife.inject(this,view);

        this.setContentView(view);
        this.setFocusable(true);

        this.setHeight((int) context.getResources().getDimension(R.dimen.menu_height));
        this.setWidth((int) context.getResources().getDimension(R.dimen.menu_width));

        if (position==1){
            if(hotListInfo.getIs_like()==1)
                menuLike.setImageResource(R.drawable.rank_more_liked_orange);
            else
                menuLike.setImageResource(R.drawable.rank_more_like_orange);

            menuSinger.setImageResource(R.drawable.rank_more_singer_orange);
            menuSong.setImageResource(R.drawable.rank_more_song_orange);
        }else{
            if(hotListInfo.getIs_like()==1)
                menuLike.setImageResource(R.drawable.rank_more_liked_grey);
            else
                menuLike.setImageResource(R.drawable.rank_more_like_grey);
        }

        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(context.getResources().getDrawable(R.color.alpha));
        this.setOnDismissListener(this);
    }

    @Override
    public void onDismiss() {
        ((MainActivity) context).lightBack();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(MessageLikeCount message){
        if (message.getTag().equals("GoldSongFragment")){
            // The icon follows is_like of any message tagged for the gold list, without checking
            // the record id or the like count.
            if (message.getIs_like()==1) {
                menuLike.setImageResource(position == 1 ? R.drawable.rank_more_liked_orange : R.drawable.rank_more_liked_grey);
            }else{
                menuLike.setImageResource(position == 1 ? R.drawable.rank_more_like_orange : R.drawable.rank_more_like_grey);
            }

        }
    }
}
