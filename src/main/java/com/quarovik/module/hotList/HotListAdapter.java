/*
 * Drives a ranked song list whose backing list mixes section-header entries with song entries, and
 * whose first two entries are never shown. getView fills one row layout in two modes: a section
 * header that reads its date and serial from the entry after it, or a song row. Each row compares
 * the shared MusicService state with its own position, via formatIndex, to show a playing
 * animation. Tapping a row pauses, resumes or starts playback by posting EventBus messages. When
 * not on Wi-Fi it first asks the user before posting the start message.
 */
package com.quarovik.module.hotList;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.quarovik.R;
import com.quarovik.dao.greenDAO.HotList;
import com.quarovik.message.MessagePlayFromList;
import com.quarovik.message.MessagePlayOperation;
import com.quarovik.module.main.MainActivity;
import com.quarovik.service.MusicService;
import com.quarovik.util.DateUtil;
import com.quarovik.util.QuarovikApplication;
import com.quarovik.util.IsWifiUtil;
import com.quarovik.util.SongToPlayListHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Every adapter position maps to list index position + count, so the adapter exposes list.size() -
 * 2 rows.
 */
public class HotListAdapter extends BaseAdapter {
    public static final int TYPE_SECTION = 10;
    public static final int TYPE_CONTENT = 11;
    private static final int[] ITEM_DRAWABLES = {R.drawable.rank_more_like_grey, R.drawable.rank_more_singer_grey, R.drawable.rank_more_song_grey};

    private List<HotList> list;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Offset into list of the first displayed entry. It is set to 2 in the constructor and added
     * to every adapter position before indexing list.
     */
    private int count;
    /**
     * Identifies this list to MusicService. A row counts as the playing one only if
     * MusicService.getTag() equals this value, and it is sent as the source in
     * MessagePlayFromList.
     */
    private String tag;


    public HotListAdapter(Context context, List<HotList> list,String tag) {
        this.list = list;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        count = 2;
        this.tag = tag;
    }

    @Override
    public int getCount() {
        // Assumes list holds at least count entries. Fewer would give a negative row count.
        return list.size() - count;
    }

    @Override
    public Object getItem(int position) {
        // Adapter position 0 returns list element 2.
        return list.get(count + position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the backing-list index rather than the adapter position, for example 2 for
        // position 0.
        return (count+position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Same offset as getItem, so a row and getItem(position) refer to the same entry.
        final HotList hotListInfo = list.get(count + position);
        ViewHolder viewHolder = null;
        // The standard view-holder pattern: inflate and bind views once, then reuse the holder
        // stored in the view's tag when Android recycles the row.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.hot_list_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A section row takes its update time and serial from the next list entry,
        // list.get(count+position+1). A section entry must therefore never be the last element.
        // The play count shown comes from the section entry itself.
        if (hotListInfo.getTag()==TYPE_SECTION){
            viewHolder.goldSection.setVisibility(View.VISIBLE);
            viewHolder.goldContent.setVisibility(View.GONE);
            //section信息填充方法
            viewHolder.goldTime.setText(DateUtil.GoldUpdateTime(list.get(count+position+1).getStime())+"更新");
            viewHolder.goldSerial.setText("第"+list.get(count+position+1).getSerial()+"期");
            viewHolder.listenCount.setText(""+hotListInfo.getPlay_count());

        }
        else {
            viewHolder.goldSection.setVisibility(View.GONE);
            viewHolder.goldContent.setVisibility(View.VISIBLE);
        }

        // The animation is shown only while the service is buffering or playing an item from this
        // same tag, at this row's playlist index. Both else branches hide it, because a recycled
        // view could still show the animation from another row.
        if(MusicService.getPlayState() == MusicService.STATE_BUFFER||MusicService.getPlayState()==MusicService.STATE_PLAY)
            if (MusicService.getTag().equals(tag)&&MusicService.getIndexOfList() == formatIndex(position)){
                viewHolder.playingAnim.setVisibility(View.VISIBLE);
                AnimationDrawable anim = (AnimationDrawable) viewHolder.playingAnim.getBackground();
                anim.start();
            }else {viewHolder.playingAnim.setVisibility(View.GONE);}
        else{viewHolder.playingAnim.setVisibility(View.GONE);}

        // Filled on every call, including section rows. The content block is then hidden, but its
        // text is still updated.
        viewHolder.songName.setText(hotListInfo.getSong_name());
            viewHolder.singerInfo.setText(hotListInfo.getNick_name()+"  "+hotListInfo.getCollege());
        final ViewHolder holder1 = viewHolder;
        // The menu receives the backing-list index, position+count, rather than the adapter
        // position. The cast to MainActivity requires that the context passed to the constructor
        // is that activity; otherwise the click throws ClassCastException.
        viewHolder.moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示更多菜单并使背景变暗
                GoldSongMenu goldSongMenu = new GoldSongMenu(context, hotListInfo,position+count);
                // A negative y offset of half the menu height moves the dropdown up over the
                // button instead of placing it fully below.
                goldSongMenu.showAsDropDown(holder1.moreBtn, 0, -(int)context.getResources().getDimension(R.dimen.menu_half_height));
                ((MainActivity) context).darkBack();
            }
        });

        // Whole click is ignored while the service is buffering. If this row's entry is the
        // current one, the click toggles pause and play. Otherwise it starts playback from this
        // row.
        viewHolder.goldContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MusicService.getPlayState()!=MusicService.STATE_BUFFER){
                    // These checks compare the service tag with the literal "GoldSongFragment",
                    // not with the adapter's tag field.
                    if(MusicService.getPlayState()==MusicService.STATE_PLAY&&MusicService.getTag().equals("GoldSongFragment")&&MusicService.getIndexOfList() == formatIndex(position)){
                        EventBus.getDefault().post(new MessagePlayOperation(MessagePlayOperation.FLAG_PAUSE));
                    }
                    else if(MusicService.getPlayState()==MusicService.STATE_BUFFER&&MusicService.getTag().equals("GoldSongFragment")&&MusicService.getIndexOfList() == formatIndex(position)){
                        EventBus.getDefault().post(new MessagePlayOperation(MessagePlayOperation.FLAG_STOP));
                    }
                    else if(MusicService.getPlayState()== MusicService.STATE_PAUSE&&MusicService.getTag().equals("GoldSongFragment")&&MusicService.getIndexOfList() == formatIndex(position)){
                        EventBus.getDefault().post(new MessagePlayOperation(MessagePlayOperation.FLAG_PLAY));
                    }
                    else if(IsWifiUtil.isWifi(QuarovikApplication.getContext())){
                        EventBus.getDefault().post(new MessagePlayFromList(tag, formatIndex(position)+1, SongToPlayListHelper.hotListToPlayList(list)));
                    }else{
                        // Off Wi-Fi, nothing is posted unless the user confirms. Confirming also
                        // sets the static isUserSureListenWithoutWifi flag, which stays set for
                        // the rest of the process.
                        AlertDialog.Builder dialog = IsWifiUtil.CreateDialog(context);
                        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int whichButton) {
                                EventBus.getDefault().post(new MessagePlayFromList(tag, formatIndex(position)+1, SongToPlayListHelper.hotListToPlayList(list)));
                                IsWifiUtil.isUserSureListenWithoutWifi=true;
                            }
                        });
                        AlertDialog alertDialog = dialog.create();
                        alertDialog.show();
                    }

                }
            }
        });

        return convertView;
    }

    private class DoClick implements View.OnClickListener {

        private int position;

        public DoClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                default:
            }
        }
    }

    /**
     * Holds the views of one hot_list_item row. The section header and the song content live in
     * the same layout and are toggled by visibility.
     */
    static class ViewHolder {
        @InjectView(R.id.gold_item_all)
        FrameLayout goldItemAll;
        @InjectView(R.id.gold_item_section)
        RelativeLayout goldSection;
        @InjectView(R.id.gold_section_time)
        TextView goldTime;
        @InjectView(R.id.gold_section_serial)
        TextView goldSerial;
        @InjectView(R.id.gold_section_listen_num)
        TextView listenCount;
        @InjectView(R.id.gold_item_content)
        LinearLayout goldContent;
        @InjectView(R.id.gold_song_name)
        TextView songName;
        @InjectView(R.id.gold_singer_info)
        TextView singerInfo;
        @InjectView(R.id.more_button)
        ImageView moreBtn;
        @InjectView(R.id.playing_anim)
        ImageView playingAnim;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    //按每11行一个section换算出排名
    private int formatRank(int position) {
        // The loop ends with r one past the section block that holds position. Blocks are 11 rows
        // long, and the first block runs from position 0 to 9.
        int r = 1;
        while (position >= 11 * r - 12) {
            r++;
        }
        // Gives the rank within the block. Position 0 gives r=2 and 0+13-11=2. Position 9 gives
        // 11. Position 10 gives r=3 and 10+13-22=1. Position 21 gives r=4 and 1.
        return position + 13 - (r - 1) * 11;
    }
    //按每11行一个section换算出播放列表下标
    private int formatIndex(int position) {
        int r = 1;
        while (position >= 11 * r - 12) {
            r++;
        }
        // Subtracts the header rows above the position. Positions 0 to 9 give position+1, 10 to 20
        // give position, and 21 to 31 give position-1. For example, 0→1, 10→10, 21→20.
        return position + 3 - r ;
    }
}
