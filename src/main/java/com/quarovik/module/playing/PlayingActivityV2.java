/*
 * Shows one song's playing page: a header with cover, singer, like and comment counts and a
 * play/pause control above a pageable comment list, plus a box for posting comments. onCreate
 * binds the header, resolves the record id and queues a song-info job; later work arrives as
 * EventBus main-thread events, each of which drops messages meant for other screens or other songs
 * by the tag string, the record id, or both. The song-info event fills the header, creates list
 * and adapter and requests the first comment page, so recordInfo, list and adapter are set only
 * after it. Playback is driven by posting messages and reading MusicService's static state.
 */
package com.quarovik.module.playing;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.R;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageComment;
import com.quarovik.message.MessageDeleteResult;
import com.quarovik.message.MessageIsInPlayActivity;
import com.quarovik.message.MessageLikeCount;
import com.quarovik.message.MessagePlayFromList;
import com.quarovik.message.MessagePlayOperation;
import com.quarovik.message.MessagePlayingNow;
import com.quarovik.message.MessageReportResult;
import com.quarovik.message.MessageRequestSongInfo;
import com.quarovik.message.MessageSingleSongInfo;
import com.quarovik.message.MessageUpdateProgress;
import com.quarovik.module.dialogs.ItemDialog;
import com.quarovik.module.dialogs.ReportDialog;
import com.quarovik.module.login.LoginActivity;
import com.quarovik.module.profile.ProfileActivityV2;
import com.quarovik.module.share.ShareDialog;
import com.quarovik.network.Api;
import com.quarovik.network.ApiResult;
import com.quarovik.network.JobDeleteMyComment;
import com.quarovik.network.JobGetSingleSongComment;
import com.quarovik.network.JobGetSingleSongInfo;
import com.quarovik.network.JobPostComment;
import com.quarovik.network.JobPostLikeState;
import com.quarovik.service.MusicService;
import com.quarovik.ui.CircularImage;
import com.quarovik.ui.LoadingDialog;
import com.quarovik.ui.PlayingCircularPanel;
import com.quarovik.util.CommentInfo;
import com.quarovik.util.Constants;
import com.quarovik.util.QuarovikApplication;
import com.quarovik.util.SongToPlayListHelper;
import com.koushikdutta.ion.Ion;
import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PlayingActivityV2 extends Activity implements PullToRefreshBase.OnRefreshListener2,
														   AtListFragment.OnNameSelectedListener,
	                                                       AdapterView.OnItemLongClickListener {

	public static final String TAG = "PlayingActivityV2";
	private PullToRefreshListView listView;
	private CommentAdapter adapter;
	private View header;
	/**
	 * Id of the song shown; 0 means unresolved, and the handlers compare incoming ids against it.
	 */
	private int recordId;
	/**
	 * Next comment page to request; networkGetComment sends the current value and then increments
	 * it, so the first call asks for page 1 and the next pull-up for page 2.
	 */
	private int page = 1;
	private JobManager jobManager;
	/**
	 * Comments shown below the header, in adapter order; created in the song-info handler, so it
	 * is null before that message arrives.
	 */
	private List<CommentInfo> list;
	private EditText commentSaySome;
	/**
	 * These views are looked up in the inflated header, not the activity layout, because onCreate
	 * injects with header as the source.
	 */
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
	private int duration;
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
	/**
	 * Song details from the last matching info message; more, clickSinger and playControll read
	 * it, so they depend on that message having arrived.
	 */
	private ApiResult.Record_Info recordInfo;
	private boolean seekManually = false;
	/**
	 * Logged-in user's id from DaoHelper, narrowed to int; compared with a comment's user_id to
	 * choose between delete and report.
	 */
	private int myId;


	@OnClick(R.id.song_page_back)
    public void back() {
		finish();
	}

	/**
	 * Opens the share popup anchored at the bottom of the page root, filled from recordInfo's
	 * owner id, nick name, song name and collect flag.
	 */
	@OnClick(R.id.song_page_more)
    public void more() {
		ShareDialog shareDialog = new ShareDialog(PlayingActivityV2.this,
				0, 1, recordId, recordInfo.user_id, recordInfo.nick_name, recordInfo.song_name, recordInfo.is_collect, 0);
		shareDialog.setAnimationStyle(R.style.share_dialog_anim_style);
		shareDialog.showAtLocation((View) findViewById(R.id.playing_whole), Gravity.BOTTOM, 0, 0);
	}

	@OnClick(R.id.singer_pic)
    public void clickSinger() {
		// Passes the singer's id from recordInfo under the user_id extra.
		Intent intent = new Intent(this, ProfileActivityV2.class);
		intent.putExtra("user_id", recordInfo.user_id);
		startActivity(intent);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.song_page_activity);
		// The loading dialog stays up until the song-info handler dismisses it.
		LoadingDialog.getInstance("加载中").show(getFragmentManager(), "loading");

		// Registering before any job is queued ensures results posted by those jobs find a
		// subscriber.
		EventBus.getDefault().register(this);
		jobManager = QuarovikApplication.getJobManager();
		myId = (int) DaoHelper.getInstance(this).getUserId();

		listView = (PullToRefreshListView) findViewById(R.id.song_page_list_view);
		Constants.configListView(this, listView);
		// Only pull-from-end is enabled, so pulling at the end of the list is the one refresh
		// gesture and loads the next comment page.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(this);
		listView.getRefreshableView().setDividerHeight(0);
		// Long presses on rows go to onItemLongClick for delete or report.
		listView.getRefreshableView().setOnItemLongClickListener(this);

		TextView at = (TextView) findViewById(R.id.comment_at);
		at.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AtListFragment at = new AtListFragment();
				at.show(getFragmentManager(), "at");
			}
		});

		commentSaySome = (EditText) findViewById(R.id.comment_say_some);
		TextView comment_send = (TextView) findViewById(R.id.comment_send);
		comment_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Logged-out users are sent to the login screen instead of posting.
				if (!Constants.isLogon()) {
					Intent intent = new Intent(PlayingActivityV2.this, LoginActivity.class);
					startActivity(intent);
				} else {
					String comment = commentSaySome.getText().toString();
					// Length rule: 141 or more characters is refused and an empty box is refused,
					// so only 1 to 140 characters get posted.
					if (comment.length() > 140) {
						Toast.makeText(PlayingActivityV2.this, "输入内容太长啦~", Toast.LENGTH_SHORT).show();
					} else if (comment.length() == 0) {
						Toast.makeText(PlayingActivityV2.this, "你还没有输入内容哦~", Toast.LENGTH_SHORT).show();
					} else {
						JobManager jobManager = QuarovikApplication.getJobManager();
						// The adapter's current reply-to user id goes with the comment; the
						// outcome comes back as a MessageComment that is not a page fetch.
						jobManager.addJobInBackground(new JobPostComment(recordId, commentSaySome.getText().toString(), Api.COMMENT_TYPE_SONG, adapter.getReply_to_user_id(), System.currentTimeMillis(), "PlayingActivityV2", PlayingActivityV2.this));
						// Clearing the text, restoring the hint and resetting the reply target to
						// 0 make the next comment a plain one rather than a reply.
						commentSaySome.setText("");
						commentSaySome.setHint("评论俩句");
						adapter.setReplyToUserId(0);
					}
				}
			}
		});

		header = LayoutInflater.from(this).inflate(R.layout.fragment_player_main, null);
		// Binds the header's views and clicks to this activity; it must run before any event
		// handler touches those fields.
		ButterKnife.inject(this,header);

		// The id comes from the intent's record_id extra, falling back to the song MusicService
		// currently has; 0 from both means no usable song.
		recordId = getIntent().getIntExtra("record_id", 0);
		if (recordId == 0) {
			recordId = MusicService.getCurrentRecordId();
		}
		if (recordId == 0) {
			Toast.makeText(this, "无效的歌曲id", Toast.LENGTH_SHORT).show();
			finish();
		}
		// The reply arrives in onEventMainThread(MessageSingleSongInfo) under the same tag.
		jobManager.addJobInBackground(new JobGetSingleSongInfo(recordId, "PlayingActivityV2"));
	}

	public void onEventMainThread(MessageSingleSongInfo message) {
		// Tag and record id must both match, so info fetched by another screen or for another song
		// is dropped.
		if (!message.getTag().equals("PlayingActivityV2") || message.getInfo().record_id != recordId) {
			return;
		}
		this.recordInfo = message.getInfo();
		Ion.with(songAlbum).placeholder(R.drawable.album_default_bg).error(R.drawable.album_default_bg).animateIn(android.R.anim.fade_in).transform(Constants.MyTransform.getInstance()).load(recordInfo.song_pic_path_500);
		likeCount.setText("" + recordInfo.like_count);
		commentCount.setText("" + recordInfo.comment_count);
		if (listView.getRefreshableView().getHeaderViewsCount() > 0) {
			listView.getRefreshableView().removeHeaderView(header);
		}
		// is_like of 1 means already liked, so the heart, which posts a like when tapped, is
		// hidden; any other value shows it.
		if (recordInfo.is_like == 1) {
			songHeart.setVisibility(View.GONE);
		} else {
			songHeart.setVisibility(View.VISIBLE);
		}
		songHeart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!Constants.isLogon()) {
					Intent intent = new Intent(PlayingActivityV2.this, LoginActivity.class);
					startActivity(intent);
				} else {
					// The outcome comes back as MessageLikeCount.
					jobManager.addJobInBackground(new JobPostLikeState(JobPostLikeState.TYPE_SONG, recordId, 0, "PlayingActivityV2", 0, PlayingActivityV2.this));
				}
			}
		});
		songName.setText(message.getInfo().song_name);
		singerName.setText(message.getInfo().nick_name);
		college.setText(message.getInfo().college);
		Ion.with(singerPic).placeholder(R.drawable.male100_round).error(R.drawable.male100_round).transform(Constants.MyTransform.getInstance()).load(recordInfo.image_path);
		// Removing any existing header before adding keeps a repeated info message from stacking a
		// second copy.
		if (listView.getRefreshableView().getHeaderViewsCount() > 0) {
			listView.getRefreshableView().removeHeaderView(header);
		}
		listView.getRefreshableView().addHeaderView(header);

		// A fresh list and adapter replace any earlier ones, and the first comment page is
		// requested right after.
		list = new ArrayList<CommentInfo>();
		adapter = new CommentAdapter("PlayingActivityV2", this, list, commentSaySome);
		listView.setAdapter(adapter);
		networkGetComment(recordId);
		// Any exception from dismissing is printed and ignored so the filled header stays usable.
		try {
			LoadingDialog.getInstance().dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onEventMainThread(MessageLikeCount message) {
		if (message.getTag().equals("PlayingActivityV2") && message.getContent_id() == recordId) {
			// -1 reports a failed like and leaves the count as is; otherwise a value of 1 hides
			// the heart and the count is refreshed from the message.
			if (message.getIs_like() == -1) {
				Toast.makeText(this, "点赞失败，请重试", Toast.LENGTH_SHORT).show();
			} else {
				if (message.getIs_like() == 1) {
					songHeart.setVisibility(View.GONE);
				}
				likeCount.setText("" + message.getLike_count());
			}
		}
	}

	private void networkGetComment(int id) {
		jobManager.addJobInBackground(new JobGetSingleSongComment(id, page, "PlayingActivityV2"));
		page++;
	}

	public void onEventMainThread(MessageComment message) {
		if (message.getTag().equals("PlayingActivityV2")) {
			// 111: a page of fetched comments; anything else: result of posting one
			if (message.getPostOrGet() == MessageComment.GET_COMMENT) {
				if (message.getList().size() == 0) {
					Toast.makeText(this, "没有更多评论了", Toast.LENGTH_SHORT).show();
				} else {
					// Fetched pages are appended, so page 2 follows page 1 in the list.
					list.addAll(message.getList());
				}
			} else if (message.getList().size() == 0) {
				Toast.makeText(this, "评论失败！", Toast.LENGTH_SHORT).show();
			} else {
				// A newly posted comment is inserted at index 0, above older ones.
				list.add(0, message.getList().get(0));
			}
			// Runs on every path, so an empty page or a failed post still stops the refresh
			// indicator.
			adapter.notifyDataSetChanged();
			listView.onRefreshComplete();
			EventBus.getDefault().post(new MessageIsInPlayActivity(true));
		}
	}

	public void onEventMainThread(MessageRequestSongInfo message) {
		// A record id of 0 in the message passes this filter, so such a message updates the page
		// whatever song it names.
		if (message.getSongInfo().getRecord_id() != this.recordId && message.getSongInfo().getRecord_id() != 0) {
			return;
		} else
		switch (message.getDuration()) {
			// -1 resets the time text and progress and shows the play icon; 0 does the same reset
			// but leaves the button alone; any other value is a duration, so the button follows
			// MusicService's state and the bar gets the new length.
			case -1:
				songLength.setText(getResources().getString(R.string.song_time));
				playingBar.setProgress(0);
				playBtn.setBackgroundResource(R.drawable.player_play);
				break;
			case 0:
				songLength.setText(getResources().getString(R.string.song_time));
				playingBar.setProgress(0);
				break;
			default:
				if (MusicService.getPlayState() == MusicService.STATE_PLAY) {
					playBtn.setBackgroundResource(R.drawable.player_pause);
				} else {
					playBtn.setBackgroundResource(R.drawable.player_play);
				}
				duration = message.getDuration();
				playingBar.setDuration(duration);
				break;
		}
	}

	public void onEventMainThread(MessagePlayingNow message) {
		// Only acts when the service's current song is this page's; buffering counts as playing,
		// so the pause icon shows while loading, and other states leave the button unchanged.
		if (MusicService.getCurrentRecordId() == recordId) {
			switch (MusicService.getPlayState()) {
				case MusicService.STATE_BUFFER:
				case MusicService.STATE_PLAY:
					playBtn.setBackgroundResource(R.drawable.player_pause);
					break;
				case MusicService.STATE_PAUSE:
				case MusicService.STATE_STOP:
					playBtn.setBackgroundResource(R.drawable.player_play);
					break;
			}
		}
	}

	@OnClick(R.id.playing_btn_play_pause)
	public void playControll() {
		// Same song: playing pauses, paused resumes, stopped restarts it as a one-song list built
		// from recordInfo, and buffering does nothing. Different song: any state but buffering
		// replaces playback with this song alone.
		if (MusicService.getCurrentRecordId() == recordId) {
			switch (MusicService.getPlayState()) {
				case MusicService.STATE_PLAY:
					EventBus.getDefault().post(new MessagePlayOperation(MessagePlayOperation.FLAG_PAUSE));
					break;
				case MusicService.STATE_PAUSE:
					EventBus.getDefault().post(new MessagePlayOperation(MessagePlayOperation.FLAG_PLAY));
					break;
				case MusicService.STATE_STOP:
					EventBus.getDefault().post(new MessagePlayFromList("PlayingActivityV2", 1, SongToPlayListHelper.singleSongToPlayList(recordInfo)));
					break;
			}
		} else {
			switch (MusicService.getPlayState()) {
				case MusicService.STATE_BUFFER:
					break;
				default:
					EventBus.getDefault().post(new MessagePlayFromList("PlayingActivityV2", 1, SongToPlayListHelper.singleSongToPlayList(recordInfo)));
					break;
			}
		}
	}

	public void onEventMainThread(MessageUpdateProgress updateProgress) {
		// Progress for other songs is ignored; the time text updates even when seekManually keeps
		// the bar from moving.
		if (MusicService.getCurrentRecordId() == this.recordId) {
			songLength.setText(updateProgress.getTime());
			if (!seekManually) {
				playingBar.setProgress(updateProgress.getProgress());
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the bus from calling handlers on a destroyed activity.
		EventBus.getDefault().unregister(this);
	}

	@Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

	}

	@Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Requests the next page, since page was already advanced by the previous request.
		networkGetComment(recordId);
	}

	@Override
	public void onNameSelected(String name) {
		// The trailing space separates the mention from the next text typed.
		commentSaySome.append("@" + name + " ");
	}

	// two header rows precede the comments in the list view
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {
		// Example: position 2 maps to list index 0; positions 0 and 1 are header rows and are
		// rejected, as is any position past the last comment.
		if (position - 2 < 0 || position - 2 >= list.size()) {
			return false;
		}
		// One-entry menu: delete for the user's own comment, report for anyone else's.
		String[] array = new String[1];
		if (list.get(position - 2).user_id == myId) {
			array[0] = getResources().getString(R.string.delete);
		} else {
			array[0] = getResources().getString(R.string.comment_report);
		}
		ItemDialog dialog = ItemDialog.newInstance(array, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// The ownership check is repeated at tap time with the captured position, choosing
				// the delete job or the report dialog for that same comment.
				if (list.get(position - 2).user_id == myId) {
					JobManager jobManager = QuarovikApplication.getJobManager();
					jobManager.addJobInBackground(new JobDeleteMyComment(list.get(position - 2).comment_id, "PlayingActivityV2"));
				} else {
					ReportDialog fragment = ReportDialog.getInstance(list.get(position - 2).comment_id, "PlayingActivityV2");
					fragment.show(getFragmentManager(), "reason");
				}
			}
		});
		dialog.show(getFragmentManager(), "report");
		// Returns false on every path, so the long press is reported as not consumed.
		return false;
	}

	public void onEventMainThread(MessageDeleteResult message) {
		if (message.getType().equals("PlayingActivityV2")) {
			switch (message.getResult()) {
				case 0:
					Constants.showTip(this, "删除成功");
					// Only the first comment with the matching id is removed; breaking right after
					// remove avoids the ConcurrentModificationException that continuing the
					// for-each could raise.
					for (CommentInfo c: list) {
						if (c.comment_id == message.getCommentId()) {
							list.remove(c);
							break;
						}
					}
					adapter.notifyDataSetChanged();
					break;
				// Result values other than 0 and 1 show nothing.
				case 1:
					Constants.showTip(this, "删除失败，请重试");
					break;
			}
		}
	}

	public void onEventMainThread(MessageReportResult message) {
		if (message.getType().equals("PlayingActivityV2")) {
			// 0 means the report went through and 1 that it failed; other values show nothing.
			switch (message.getResult()) {
				case 0:
					Constants.showTip(this, "举报成功！");
					break;
				case 1:
					Constants.showTip(this, "举报失败！");
					break;
			}
		}
	}
}
