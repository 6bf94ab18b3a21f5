/*
 * Shows the player screen for one recording. onCreate reads a record id, a tag and a start flag,
 * either from the launching Uri or from the Intent extras, then adds the main player fragment and
 * queues a background job for the cover picture. The job's reply arrives over EventBus in
 * onEventMainThread. That handler blurs the loaded cover into the background, prepares a new
 * comment fragment and, for the "trend" tag, slides to it. switchSong and the two switchTo methods
 * swap the fragments inside player_container with animations and back-stack entries. The name and
 * emoji pickers forward their choices to the comment fragment.
 */
package com.quarovik.module.playing;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.quarovik.R;
import com.quarovik.message.MessagePicPath;
import com.quarovik.module.dialogs.EmojiDialogFragment;
import com.quarovik.network.JobGetPic;
import com.quarovik.service.MusicService;
import com.quarovik.ui.LoadingDialog;
import com.quarovik.util.BlurImageUtil;
import com.quarovik.util.QuarovikApplication;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.path.android.jobqueue.JobManager;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

public class PlayingActivityV3 extends Activity implements
		AtListFragment.OnNameSelectedListener,
		EmojiDialogFragment.OnEmojiSelectedListener {

	public static final String TAG = "PlayingActivityV3";
	@InjectView(R.id.song_pic_blur)
	ImageView picBlur;
	private FragmentPlayerMain mainFragment;
	private FragmentPlayingComment commentFragment;
	private int recordId;
	private String tag;
	/**
	 * Passed to the main fragment as "start_playing"; it stays 0 when the value is absent or can't
	 * be parsed.
	 */
	private int startPlaying = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playing_activity_v3);
		ButterKnife.inject(this);
        // Registered before the cover job is queued at the end of onCreate, and unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        // 通过链接启动时从Uri读取参数
		if (getIntent().getData() != null) {
            // 播放器参数
			try {
				// getQueryParameter returns null for a missing key, and parseInt(null) throws
				// NumberFormatException, so a missing or non-numeric record_id both fall back to
				// 0.
				recordId = Integer.parseInt(getIntent().getData().getQueryParameter("record_id"));
			} catch (NumberFormatException e) {
				recordId = 0;
			}
			try {
				startPlaying = Integer.parseInt(getIntent().getData().getQueryParameter("start_playing"));
			} catch (NumberFormatException e) {
				startPlaying = 0;
			}
		} else {
			try {
				// getExtras() is null when the Intent carries no extras; the exception then falls
				// back to MusicService's current record and leaves startPlaying at 0.
				recordId = getIntent().getExtras().getInt("record_id");
				tag = getIntent().getExtras().getString("tag");
				startPlaying = getIntent().getExtras().getInt("start_playing");
			} catch (Exception e) {
				recordId = MusicService.getCurrentRecordId();
				tag = null;
			}
		}

		// A record id of 0 marks an unusable launch, for example record_id=abc in the Uri.
		if (recordId == 0) {
			Toast.makeText(this, "无效的歌曲id", Toast.LENGTH_SHORT).show();
			finish();
		}

		mainFragment = new FragmentPlayerMain();
		Bundle bundle = new Bundle();
		bundle.putInt("record_id", recordId);
	    bundle.putInt("start_playing", startPlaying);
		mainFragment.setArguments(bundle);
		getFragmentManager().beginTransaction()
				.add(R.id.player_container, mainFragment).commit();

        JobManager jobManager = QuarovikApplication.getJobManager();
        // TAG lets onEventMainThread pick out replies to this screen's requests among all
        // MessagePicPath events.
        jobManager.addJobInBackground(new JobGetPic(JobGetPic.TYPE_SONG, recordId, TAG));
	}

    public void onEventMainThread(MessagePicPath messagePicPath){
        // Accepts only replies tagged with TAG and matching the current recordId, so a late reply
        // for a song replaced through switchSong is dropped.
        if(TAG.equals(messagePicPath.getTag())  && messagePicPath.getId() == recordId) {
            // 加载背景
            final int picId = messagePicPath.getId();

            // Fallback bitmap for the callback below.
            final Bitmap picCover = BitmapFactory.decodeResource(getResources(),
                    R.drawable.album_default_bg);

            // The blurred cover is set once Ion finishes loading. On failure the default
            // cover is kept.
            Ion.with(this).load(messagePicPath.getPicPath()).asBitmap()
                    .setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e, Bitmap result) {
                            // recordId may have changed through switchSong while Ion was loading;
                            // a result for the previous song is discarded.
                            if (picId != recordId) {
                                return;
                            }
                            Bitmap cover = picCover;
                            if (e != null) {
                                e.printStackTrace();
                            } else if (result != null) {
                                cover = result;
                            }
                            // Blur radius 10 is applied to whichever bitmap ended up in cover.
                            picBlur.setImageBitmap(BlurImageUtil.fastblur(cover, 10));
                        }
                    });

            // 加载评论fragment
            if (commentFragment != null && commentFragment.isAdded()) {
                // A comment fragment left from an earlier song is removed, so the new one, bound
                // to the current record id, takes its place.
                getFragmentManager().beginTransaction().remove(commentFragment).commit();
            }
            // Created but not added; switchFragment adds it to player_container the first time
            // comments are opened.
            commentFragment = new FragmentPlayingComment();
            Bundle bundle = new Bundle();
            bundle.putInt("record_id", recordId);
            commentFragment.setArguments(bundle);

            // Only a launch with tag "trend" opens directly on comments; switchSong clears tag, so
            // later songs stay on the main fragment.
            if (tag != null) {
                if ("trend".equals(tag)) {
                    switchToCommentFragment();
                }
            }
            try {
                // Any exception from dismissing the shared loading dialog is logged and ignored.
                LoadingDialog.getInstance().dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * 切换歌曲，重新获取背景图并回到主播放fragment
	 */
	public void switchSong(int recordId) {
		// Updating recordId first makes pending replies and Ion callbacks for the previous song
		// fail their id checks.
		this.recordId = recordId;
		this.tag = null;
        JobManager jobManager = QuarovikApplication.getJobManager();
        jobManager.addJobInBackground(new JobGetPic(JobGetPic.TYPE_SONG, recordId, TAG));
		switchToMainFragment();
	}

	/**
	 * 切换到主播放fragment
	 */
	public void switchToMainFragment() {
		// Does nothing until onEventMainThread has created commentFragment, because switchFragment
		// returns when either side is null.
		switchFragment(commentFragment, mainFragment);
	}

	/**
	 * 切换到评论fragment
	 */
	public void switchToCommentFragment() {
		switchFragment(mainFragment, commentFragment);
	}

	/**
	 * 切换fragment
	 * 
	 * @param from
	 *            切换源fragment
	 * @param to
	 *            目标fragment
	 */
	private void switchFragment(Fragment from, Fragment to) {
		// commentFragment is null until the first cover reply has been handled.
		if (from == null || to == null)
			return;
		FragmentTransaction ft;
		// Leaving the main fragment slides comments in; the opposite direction uses the reverse
		// animation pair.
		if (from == mainFragment) {
			ft = getFragmentManager().beginTransaction()
					.setCustomAnimations(R.anim.comment_fragment_in,
							R.anim.song_fragment_out);
		} else {
			ft = getFragmentManager().beginTransaction()
					.setCustomAnimations(R.anim.song_fragment_in_,
							R.anim.comment_fragment_out);
		}
		// A fragment already in the container is shown again rather than added twice. Hiding
		// instead of removing keeps from's state, and the back-stack entry lets Back undo the
		// switch.
		if (to.isAdded()) {
			ft.hide(from).show(to).addToBackStack(null).commit();
		} else {
			ft.hide(from).add(R.id.player_container, to).addToBackStack(null)
					.commit();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super may only pop a fragment switch off the back stack, but finish() then closes the
		// screen anyway.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        EventBus.getDefault().unregister(this);
	}

	/**
	 * 选中@的名字
	 */
	@Override
	public void onNameSelected(String name) {
		commentFragment.appendAt(name);
	}

	/**
	 * 选中emoji
	 */
	@Override
	public void onEmojiSelected(String emojiName, Bitmap emoji) {
		commentFragment.addEmoji(emojiName);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result of a social login started from this screen to the SSO handler
		// registered for that request code; codes with no handler are ignored.
		UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

		// 根据requestCode获取对应的SsoHandler
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
