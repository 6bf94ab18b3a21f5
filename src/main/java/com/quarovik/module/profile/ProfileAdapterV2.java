/*
 * Shows a user's profile songs as list rows and turns taps on a row into dialogs, screens, like
 * requests or playback events. getView reuses a row's ViewHolder, switches controls between owner
 * mode (coin count, more button) and visitor mode (singer coin, like button), and reads
 * MusicService's static state to pick the play or pause icon. Taps on the coin, more, play and row
 * views go to DoClick, which holds the row position. DoClick either opens a dialog or screen, or
 * posts a MessagePlayOperation or MessagePlayFromList on the default EventBus. Like taps queue a
 * JobPostLikeState through the application's JobManager.
 */
package com.quarovik.module.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.quarovik.R;
import com.quarovik.dao.greenDAO.ProfileSongs;
import com.quarovik.message.MessagePlayFromList;
import com.quarovik.message.MessagePlayOperation;
import com.quarovik.module.dialogs.SongMoreDialog;
import com.quarovik.module.dialogs.SpreadDialog;
import com.quarovik.module.login.LoginActivity;
import com.quarovik.module.playing.PlayingActivityV3;
import com.quarovik.network.JobPostLikeState;
import com.quarovik.service.MusicService;
import com.quarovik.util.Constants;
import com.quarovik.util.QuarovikApplication;
import com.quarovik.util.ProfileInfoV2;
import com.quarovik.util.SongToPlayListHelper;
import com.koushikdutta.ion.Ion;
import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ProfileAdapterV2 extends BaseAdapter {

    /**
     * Stored as passed, so changes the caller makes to this list show up here after
     * notifyDataSetChanged.
     */
    private List<ProfileSongs> songList;
    /**
     * true selects owner mode: coin count and more button shown, singer coin and like button
     * hidden.
     */
    private boolean isMe;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Compared with MusicService.getTag() to tell whether the playing track came from this list,
     * and passed on to SpreadDialog and MessagePlayFromList.
     */
    private String tag;
    private ProfileInfoV2 profileInfo;
    /**
     * Must also match MusicService.getCurrentUserId() before a row counts as the one playing, so
     * the same tag and index for another profile does not match.
     */
    private int userId;

    public ProfileAdapterV2(List<ProfileSongs> songList, boolean isMe, Context context, String tag,
                            ProfileInfoV2 profileInfo, int userId) {
        this.songList = songList;
        this.isMe = isMe;
        this.context = context;
        this.tag = tag;
        this.profileInfo = profileInfo;
        this.userId = userId;
        // The inflater comes from the application context, not the context passed in; the passed
        // context is still used for resources, dialogs and starting activities.
        inflater = LayoutInflater.from(QuarovikApplication.getContext());
    }

    @Override
    public int getCount() {
        return songList.size();
    }

    @Override
    public Object getItem(int i) {
        return songList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position is the id; songs carry no stable id here.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A recycled row already holds its ViewHolder in its tag, so the views are not looked up
        // again.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = inflater.inflate(R.layout.profile_item_layout, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        final ProfileSongs song = songList.get(position);

        // Both branches set all four views, so a recycled row never keeps the other mode's
        // visibility.
        if (isMe) {
            holder.coinNum.setVisibility(View.VISIBLE);
            holder.moreBtn.setVisibility(View.VISIBLE);
            holder.singerCoin.setVisibility(View.GONE);
            holder.songLike.setVisibility(View.GONE);
        } else {
            holder.coinNum.setVisibility(View.GONE);
            holder.moreBtn.setVisibility(View.GONE);
            holder.singerCoin.setVisibility(View.VISIBLE);
            holder.songLike.setVisibility(View.VISIBLE);
        }

        // Example: state PLAY, tag equal to this adapter's tag, index 3 and the same user id gives
        // the pause icon on row 3 and the play icon on every other row. Any other state, such as
        // PAUSE, gives the play icon on all rows.
        if (MusicService.getPlayState() == MusicService.STATE_PLAY || MusicService.getPlayState() == MusicService.STATE_BUFFER) {
            if (MusicService.getTag().equals(tag) && MusicService.getIndexOfList() == position && MusicService
                    .getCurrentUserId() == userId) {
                holder.playBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.singer_pause));
            } else {
                holder.playBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.singer_play));
            }
        } else {
            holder.playBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.singer_play));
        }

        // The like icon is set only in visitor mode, because songLike is hidden for the owner.
        if (!isMe) {
            if (song.getIs_like() == 1) {
                holder.songLike.setImageResource(R.drawable.singer_likeafter);
            } else {
                holder.songLike.setImageResource(R.drawable.singer_likebefore);
            }
        }

        // Row 0 always gets a badge: the participate mark if is_participate is 1, otherwise the
        // title-song mark. Other rows get the participate mark or none.
        if (position == 0) {
            if (song.getIs_participate() == 1) {
                holder.titleImg.setImageResource(R.drawable.participate_mark);
            } else {
                holder.titleImg.setImageResource(R.drawable.singer_titlesongmark);
            }
        } else {
            if (song.getIs_participate() == 1) {
                holder.titleImg.setImageResource(R.drawable.participate_mark);
            } else {
                // Resource 0 clears the image, so a recycled row does not keep a badge from the
                // song it showed before.
                holder.titleImg.setImageResource(0);

            }
        }

        // The album picture loads asynchronously into songPic, with album_default_bg shown while
        // it loads and if it fails.
        Ion.with(holder.songPic).placeholder(R.drawable.album_default_bg).error(R.drawable.album_default_bg).load
                (song
                        .getSong_pic_path());

        // The owner sees the coins in coinNum with a fixed label in front. Visitors see only the
        // number in coinLeft, e.g. gold_coin 12 shows "12".
        if (isMe) {
            holder.coinNum.setText("金币" + song.getGold_coin());
        } else {
            holder.coinLeft.setText("" + song.getGold_coin());
        }
        holder.listenNum.setText("" + song.getPlay_count());
        holder.songName.setText(song.getSong_name());
        // New listeners are set on every bind so they carry this row's position rather than the
        // position the recycled view had before.
        holder.coinNum.setOnClickListener(new DoClick(position));
        holder.moreBtn.setOnClickListener(new DoClick(position));
        holder.playBtn.setOnClickListener(new DoClick(position));
        holder.songLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user who is not logged in is sent to LoginActivity and no request is made.
                if (!Constants.isLogon()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                } else {
                    // Sends the opposite of the current state: is_like 1 sends status 0, anything
                    // else sends 1. The icon is not changed here; it follows getIs_like() the next
                    // time the row is bound.
                    if (song.getIs_like() == 1) {
                        networkLike(song.getRecord_id(), 0, position);
                    } else {
                        networkLike(song.getRecord_id(), 1, position);
                    }
                }
            }
        });
        holder.item.setOnClickListener(new DoClick(position));
        return view;
    }

    /**
     * The third argument receives the row position, not a screen tag. The job is always queued
     * with the fixed string "ProfileActivityV2" and runs in the background.
     */
    private void networkLike(int record_id, int status, int tag) {
        JobManager jobManager = QuarovikApplication.getJobManager();
        jobManager.addJobInBackground(new JobPostLikeState(JobPostLikeState.TYPE_SONG, record_id, status,
                "ProfileActivityV2", tag, context));
    }

    /**
     * Handles the coin, more, play and row views of one row and tells them apart by view id;
     * clicks from other ids fall through the switch with no effect.
     */
    private class DoClick implements View.OnClickListener {
        private int position = 0;

        private DoClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // songList is read at click time with the position saved at bind time, so the row uses
            // whatever song is at that index when it is tapped.
            switch (view.getId()) {
                case R.id.profile_coin_num:
                    SpreadDialog spreadDialog = SpreadDialog.newInstance(songList.get(position).getRecord_id(), tag);
                    // Both dialogs need the adapter's context to be an Activity; any other context
                    // makes this cast throw.
                    spreadDialog.show(((Activity) context).getFragmentManager(), "spread");
                    break;
                case R.id.profile_song_more:
                    SongMoreDialog songMoreDialog = SongMoreDialog.newInstance(songList.get(position).getSong_name(),
                            songList.get(position).getRecord_id(), position, songList.get(position)
                                    .getSong_pic_path());
                    songMoreDialog.show(((Activity) context).getFragmentManager(), "more");
                    break;
                case R.id.profile_item:
                    Intent intent = new Intent(context, PlayingActivityV3.class);
                    intent.putExtra("record_id", songList.get(position).getRecord_id());
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not
                    // an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case R.id.play_btn:
                    // The play button acts on the service only when this row is the current track:
                    // same tag, index and user. Playing pauses, buffering stops and paused
                    // resumes.
                    if (MusicService.getPlayState() == MusicService.STATE_PLAY && MusicService.getTag().equals(tag) &&
                            MusicService.getIndexOfList() == position && MusicService.getCurrentUserId() == userId) {
                        EventBus.getDefault().post(new MessagePlayOperation(MessagePlayOperation.FLAG_PAUSE));
                    } else if (MusicService.getPlayState() == MusicService.STATE_BUFFER && MusicService.getTag().equals(tag)
                            && MusicService.getIndexOfList() == position && MusicService.getCurrentUserId() == userId) {
                        EventBus.getDefault().post(new MessagePlayOperation(MessagePlayOperation.FLAG_STOP));
                    } else if (MusicService.getPlayState() == MusicService.STATE_PAUSE && MusicService.getTag().equals(tag)
                            && MusicService.getIndexOfList() == position && MusicService.getCurrentUserId() == userId) {
                        EventBus.getDefault().post(new MessagePlayOperation(MessagePlayOperation.FLAG_PLAY));
                    } else {
                        // Any other case starts playback from this list: the whole list is
                        // converted together with profileInfo and sent with position plus one. For
                        // example, row 0 sends 1.
                        EventBus.getDefault().post(new MessagePlayFromList(tag, position + 1, SongToPlayListHelper
                                .profileListToPlayList
                                        (songList, profileInfo)));
                    }
                    break;
            }
        }
    }

    /**
     * Fields are package-private so the injector in this package can assign them. This is an inner
     * class, so each holder also keeps a reference to its adapter.
     */
    class ViewHolder {

        @InjectView(R.id.profile_item)
        RelativeLayout item;

        @InjectView(R.id.profile_song_pic)
        ImageView songPic;
        @InjectView(R.id.profile_coin_num)
        TextView coinNum;
        @InjectView(R.id.profile_song_more)
        ImageView moreBtn;
        @InjectView(R.id.play_btn)
        ImageView playBtn;
        @InjectView(R.id.profile_song_listen_num_v2)
        TextView listenNum;
        @InjectView(R.id.song_name)
        TextView songName;
        @InjectView(R.id.profile_song_title)
        ImageView titleImg;
        @InjectView(R.id.singer_coin)
        FrameLayout singerCoin;
        @InjectView(R.id.profile_song_like)
        ImageView songLike;
        @InjectView(R.id.song_coin_left)
        TextView coinLeft;

        /**
         * Fills the annotated fields from the row view; the view must come from
         * profile_item_layout or the lookup of a required id fails.
         */
        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }
}
