/*
 * Shows a VIP user's profile as a vertical pager. The pictures from the user_info extra come first
 * as singer pages, and song pages are appended as paged JobGetProFileSongs replies arrive.
 * vipEntityList is the shared model: the adapter reads it for the page count and fragments, and
 * the event handlers use the current page's tag and index to find its ProfileSongs in listSongs,
 * which grows in step. Playback is driven only by posting events, while MusicService's static
 * state is read to choose play or pause icons and to decide whether the progress bar shows.
 */
package com.quarovik.module.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quarovik.R;
import com.quarovik.dao.greenDAO.ProfileSongs;
import com.quarovik.message.MessageFocusSuccess;
import com.quarovik.message.MessageGiveFlowerResult;
import com.quarovik.message.MessageIsInPlayActivity;
import com.quarovik.message.MessageLikeCount;
import com.quarovik.message.MessagePlayOperation;
import com.quarovik.message.MessagePlayingNow;
import com.quarovik.message.MessageProfileSongs;
import com.quarovik.message.MessageRequestSongInfo;
import com.quarovik.message.MessageSeekManually;
import com.quarovik.message.MessageUpdateProgress;
import com.quarovik.module.vip.VipTitle;
import com.quarovik.network.JobGetProFileSongs;
import com.quarovik.service.MusicService;
import com.quarovik.ui.VerticalViewPager;
import com.quarovik.util.QuarovikApplication;
import com.quarovik.util.ProfileInfoV2;
import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class VipProfileActivity extends FragmentActivity {

	public static final String TAG = "VipProfileActivity";
	/**
	 * TITLE_SINGER and TITLE_SONG are the VipEntity tags that pick the fragment type and the menu
	 * mode; singerMore switches on the literals 1 and 2, which equal these.
	 */
	public static final int TITLE_SINGER = 1;
	public static final int TITLE_SONG = 2;
	private MyFragmentPageAdapter mAdapter;
	
	@InjectView(R.id.progress_bar_box)
	LinearLayout barContainer;
	@InjectView(R.id.song_playing_time)
	TextView playingTime;
	@InjectView(R.id.progress_bar)
	ProgressBar progressBar;
	@InjectView(R.id.play_btn_vip)
	ImageView playBtn;
	@InjectView(R.id.touch_area)
	LinearLayout touchArea;
	@InjectView(R.id.vip_view_pager)
	VerticalViewPager viewPager;
	@InjectView(R.id.vip_singer_more)
	ImageView menu;
	
	private ProfileInfoV2 userInfo;
	private VipTitle vipTitle;
	/**
	 * Holds every song received, in arrival order; a song page's index is its position in this
	 * list.
	 */
	private List<ProfileSongs> listSongs = new ArrayList<ProfileSongs>();
	private List<VipEntity> vipEntityList = new ArrayList<VipEntity>();

	/**
	 * The next page to request; it is incremented right after each request, so the first request
	 * asks for page 1.
	 */
	private int page = 1;
	/**
	 * True while a finger is down on the touch area, so service progress updates do not overwrite
	 * the dragged position.
	 */
	private boolean seekManually = false;
	/**
	 * Set once a reply brings zero songs, which stops getItem from requesting further pages.
	 */
	private boolean end=false;
	/**
	 * The last positive duration from MessageRequestSongInfo; it is the bar's maximum and scales
	 * touch positions, and it is 0 until such a message arrives.
	 */
	private int duration;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_profile);
		ButterKnife.inject(this);
		EventBus.getDefault().register(this);
		initTouch();
		// Each picture path becomes a singer entry whose index is its position in vip_pic_list.
		userInfo = (ProfileInfoV2) getIntent().getSerializableExtra("user_info");
		List<String> picList = userInfo.vip_pic_list;
		for (int i = 0; i < picList.size(); i++) {
			VipEntity entity = new VipEntity();
			entity.setIndex(i);
			entity.setPath(picList.get(i));
			entity.setTag(VipProfileActivity.TITLE_SINGER);
			vipEntityList.add(entity);
		}
		FragmentManager fm = getSupportFragmentManager();
		mAdapter = new MyFragmentPageAdapter(fm);
		// The adapter is set before the first fetch, so reply handling can call
		// notifyDataSetChanged on it.
		viewPager.setAdapter(mAdapter);
		networkGetProfileSongs();
	}

	@OnClick(R.id.vip_singer_back)
	public void singerBack() {
		finish();
	}

	@OnClick(R.id.vip_singer_more)
	public void singerMore() {
		// A popup is built only when none is showing. Song pages pass listSongs and the page's
		// index so the popup can work on that song.
		if (vipTitle == null || vipTitle.isShowing() == false) {
			switch(vipEntityList.get(viewPager.getCurrentItem()).getTag()) {
			case 1:
				vipTitle = new VipTitle(this, VipProfileActivity.TITLE_SINGER, userInfo, null, 0);
				break;
				
			case 2:
				vipTitle = new VipTitle(this, VipProfileActivity.TITLE_SONG, userInfo, listSongs, vipEntityList.get(viewPager.getCurrentItem()).getIndex());
				break;
				
			default:
				vipTitle = null;
				break;
			}
			vipTitle.showAsDropDown(menu, 0,
					(int) getResources().getDimension(R.dimen.margin_16));
		}
	}

	@OnClick(R.id.play_btn_vip)
	public void setPlayBtn() {
		// Taps during buffering are ignored; playing posts pause, paused posts play, and any other
		// state does nothing.
		if (MusicService.getPlayState() != MusicService.STATE_BUFFER) {
			if (MusicService.getPlayState() == MusicService.STATE_PLAY)
				EventBus.getDefault().post(
						new MessagePlayOperation(MessagePlayOperation.FLAG_PAUSE));
			else if (MusicService.getPlayState() == MusicService.STATE_PAUSE)
				EventBus.getDefault().post(
						new MessagePlayOperation(MessagePlayOperation.FLAG_PLAY));
		}

	}

	@OnClick(R.id.next)
	public void next() {
		viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
	}

	private void initTouch() {
		touchArea.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					seekManually = true;
					break;
				case MotionEvent.ACTION_UP:
					// On release the bar and the MessageSeekManually seek get the same computed
					// value, and then the drag flag is cleared so service updates resume.
					progressBar.setProgress((int) (motionEvent.getRawX() / progressBar.getWidth() * duration));
					EventBus.getDefault().post(
							new MessageSeekManually((int) (motionEvent
									.getRawX()
									/ progressBar.getWidth() * duration)));
					seekManually = false;
					break;
				case MotionEvent.ACTION_CANCEL:
					seekManually = false;
					break;
				case MotionEvent.ACTION_MOVE:
					progressBar.setProgress((int) (motionEvent.getRawX() / progressBar.getWidth() * duration));
					break;

				default:
					break;
				}
				return true;
			}
		});

	}

	private void networkGetProfileSongs() {
		JobManager jobManager = QuarovikApplication.getJobManager();
		// TAG and the user id come back in the reply, which is how
		// onEventMainThread(MessageProfileSongs) matches it.
		jobManager.addJobInBackground(new JobGetProFileSongs(userInfo
				.getUser_id(), TAG, page, 2));
		page++;
	}

	public void onEventMainThread(MessageProfileSongs message) {
		// Replies are accepted only when both the type and the user id match this screen.
		if (message.getType().equals(TAG)) {
			if (message.getUserId() == userInfo.getUser_id()) {
				if (message.getProfileSongs().size() == 0) {
					end = true;
				} else {
					for (int i = 0; i < message.getProfileSongs().size(); i++) {
						VipEntity entity = new VipEntity();
						// The first song after a singer entry gets index 0 and each later one gets
						// previous + 1. For example, with 3 pictures and two songs per batch, the
						// first batch adds pages 3 and 4 with indices 0 and 1, and the next batch
						// continues with 2 and 3.
						if (vipEntityList.isEmpty() || vipEntityList.get(vipEntityList.size() - 1).getTag() == VipProfileActivity.TITLE_SINGER) {
							entity.setIndex(0);
						} else {
							entity.setIndex(vipEntityList.get(vipEntityList.size() - 1).getIndex() + 1);
						}
						entity.setPath(message.getProfileSongs().get(i).getSong_pic_path());
						entity.setTag(VipProfileActivity.TITLE_SONG);
						entity.setSongName(message.getProfileSongs().get(i).getSong_name());
						vipEntityList.add(entity);
					}
					mAdapter.notifyDataSetChanged();
					listSongs.addAll(message.getProfileSongs());
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Updates the follow flag on userInfo, which later popups receive.
	 */
	public void onEventMainThread(MessageFocusSuccess message) {
		if (message.getTag().equals("VipTitle")) {
			if (message.getUser_id() == userInfo.getUser_id()) {
				userInfo.setIs_follow(message.getIs_follow());
			}
		}
	}

	/**
	 * Only the first song whose record id matches has its like flag updated.
	 */
	public void onEventMainThread(MessageLikeCount message) {
		if (message.getTag().equals("VipTitle")) {
			for (ProfileSongs profileSongs : listSongs) {
				if (profileSongs.getRecord_id() == message.getContent_id()) {
					profileSongs.setIs_like(message.getIs_like());
					break;
				}
			}
		}
	}

	public void onEventMainThread(MessageGiveFlowerResult message) {
		if (message.getTag().equals("VipTitle")) {
			if (message.getUser_id() == userInfo.getUser_id()) {
				Toast.makeText(
						this,
						"献花成功,消耗"
								+ message.getResult().use_coins + "金币", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Acts only when the current page is a song page whose record id matches the message and is
	 * nonzero. A duration of -1 or 0 hides the bar, while a positive one becomes its maximum.
	 */
	public void onEventMainThread(MessageRequestSongInfo message) {
		if (vipEntityList.get(viewPager.getCurrentItem()).getTag() != VipProfileActivity.TITLE_SINGER) {
			if (message.getSongInfo().getRecord_id() == listSongs.get(vipEntityList.get(viewPager.getCurrentItem()).getIndex()).getRecord_id() && message.getSongInfo().getRecord_id() != 0) {
				
				switch(message.getDuration()) {
				case -1:
					playingTime.setVisibility(View.GONE);
					barContainer.setVisibility(View.GONE);
					break;
					
				case 0:
					playingTime.setVisibility(View.GONE);
					barContainer.setVisibility(View.GONE);
					break;
					
				default:
					playingTime.setVisibility(View.VISIBLE);
					barContainer.setVisibility(View.VISIBLE);
					duration = message.getDuration();
					progressBar.setMax(duration);
					break;
				}
				

				// The pause icon shows only while the service plays or buffers a record tagged
				// VipTitle that is this page's song.
				if (MusicService.getPlayState() == MusicService.STATE_PLAY || MusicService.getPlayState() == MusicService.STATE_BUFFER) {
					if (MusicService.getTag().equals("VipTitle") && MusicService.getCurrentRecordId() == listSongs.get(vipEntityList.get(viewPager.getCurrentItem()).getIndex()).getRecord_id()) {
						playBtn.setImageResource(R.drawable.vip_singer_pause);
					} else {
						playBtn.setImageResource(R.drawable.vip_singer_play);
					}
				} else {
					playBtn.setImageResource(R.drawable.vip_singer_play);
				}
			}
		}
	}

	/**
	 * Progress is shown only for this page's song when it is playing under the VipTitle tag; the
	 * drag flag keeps an ongoing touch from being overwritten.
	 */
	public void onEventMainThread(MessageUpdateProgress message) {
		if (vipEntityList.get(viewPager.getCurrentItem()).getTag() == VipProfileActivity.TITLE_SINGER) {
			barContainer.setVisibility(View.GONE);
			playingTime.setVisibility(View.GONE);
		} else {
			if (MusicService.getTag().equals("VipTitle") && MusicService.getCurrentRecordId() == listSongs.get(vipEntityList.get(viewPager.getCurrentItem()).getIndex()).getRecord_id()) {
				barContainer.setVisibility(View.VISIBLE);
				playingTime.setVisibility(View.VISIBLE);
				playingTime.setText(message.getTime());
				if (seekManually == false) {
					progressBar.setProgress(message.getProgress());
				}
			} else {
				barContainer.setVisibility(View.GONE);
				playingTime.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Applies the same icon rule as the song-info handler whenever playback changes.
	 */
	public void onEventMainThread(MessagePlayingNow message) {
		if (vipEntityList.get(viewPager.getCurrentItem()).getTag() != VipProfileActivity.TITLE_SINGER) {
			if (MusicService.getPlayState() == MusicService.STATE_PLAY
					|| MusicService.getPlayState() == MusicService.STATE_BUFFER) {
				if (MusicService.getTag().equals("VipTitle") && MusicService.getCurrentRecordId() == listSongs.get(vipEntityList.get(viewPager.getCurrentItem()).getIndex()).getRecord_id()) {
					playBtn.setImageResource(R.drawable.vip_singer_pause);
				} else {
					playBtn.setImageResource(R.drawable.vip_singer_play);
				}
			} else {
				playBtn.setImageResource(R.drawable.vip_singer_play);
			}
		}
	}

	/**
	 * The page count follows vipEntityList, so the appended song pages appear after
	 * notifyDataSetChanged.
	 */
	public class MyFragmentPageAdapter extends FragmentStatePagerAdapter {

		public MyFragmentPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return vipEntityList.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Load the next page of songs when the last page is reached
			if (end == false && position == vipEntityList.size() - 1)
				networkGetProfileSongs();
			// MessageIsInPlayActivity(true) is posted each time a page fragment is built, and the
			// entry's tag chooses between a singer fragment and a song fragment.
			Fragment fragment = null;
			EventBus.getDefault().post(new MessageIsInPlayActivity(true));
			switch (vipEntityList.get(position).getTag()) {
			case VipProfileActivity.TITLE_SINGER:
				fragment = VipSingerFragment.newInstance(vipEntityList.get(position).getPath());
				break;

			case VipProfileActivity.TITLE_SONG:
				fragment = VipSongFragment.newInstance(vipEntityList.get(position).getPath(), vipEntityList.get(position).getSongName());
				break;
			}
			return fragment;
		}
	}

	/**
	 * One pager page. The tag selects singer or song, the index points into vip_pic_list or
	 * listSongs, and songName is set only on song pages.
	 */
	private class VipEntity {

		private int index;
		private String path;
		private String songName;
		private int tag;
		
		public int getIndex() {
			return index;
		}

		public int getTag() {
			return tag;
		}

		public String getPath() {
			return path;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public void setTag(int tag) {
			this.tag = tag;
		}

		public String getSongName() {
			return songName;
		}

		public void setSongName(String songName) {
			this.songName = songName;
		}
	}

}
