/*
 * Lets a user pick songs from their profile to enter a contest group. onCreate reads the user,
 * song total, group type and musician type from the Intent and queues a job for the user's songs.
 * The reply, filtered by tag and user id, fills the list; for the 原创 group only original songs
 * stay. The adapter reports the selection through songSelected. confirm checks its size against
 * the group's count and queues the participate job, and the matching reply closes the screen.
 */
package com.quarovik.module.profile;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quarovik.R;
import com.quarovik.dao.greenDAO.ProfileSongs;
import com.quarovik.message.MessageParticipate;
import com.quarovik.message.MessageProfileSongs;
import com.quarovik.module.dialogs.TipsDialog;
import com.quarovik.network.JobGetProFileSongs;
import com.quarovik.network.JobParticipate;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChooseSongActivity extends Activity implements ChooseSongAdapter.OnSongSelected {

	public final static String TAG = "ChooseSongActivity";
	@InjectView(R.id.choose_song_title) TextView title;
	@InjectView(R.id.choose_song_list) ListView listView;
    @InjectView(R.id.participate_confirm)
    TextView confirm;
	private JobManager jobManager;
	private ChooseSongAdapter adapter;
	private int myId;
	private int totalSongNum;
	private String type;
	private int musicianType;
	private Map<String, String> map;

    @OnClick(R.id.choose_song_back)
    public void back(){
        finish();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_song);
		ButterKnife.inject(this);

		getWindow().setBackgroundDrawable(
				QuarovikApplication.getBackDrawable());

		EventBus.getDefault().register(this);

		jobManager = QuarovikApplication.getJobManager();
		myId = getIntent().getIntExtra("user_id", 0);
		totalSongNum = getIntent().getIntExtra("total_song", 0);
		type = getIntent().getStringExtra("type");
		musicianType = getIntent().getIntExtra("musician_type", -1);

		// 原创 requires exactly one song and every other type three; confirm enforces the same
		// counts.
		int songCount = "原创".equals(type) ? 1 : 3;
		title.setText("您的组别是：" + type + "，请选择" + songCount + "首歌");
		networkGetMyWholeSong();
	}

	private void networkGetMyWholeSong() {
        jobManager.addJobInBackground(new JobGetProFileSongs(myId,
				TAG, 1, totalSongNum));

	}

	public void onEventMainThread(MessageProfileSongs profileSongs) {
		// The user id check skips song lists loaded for other users under the same tag.
		if(TAG.equals(profileSongs.getType())  && profileSongs.getUserId() == myId){
			List<ProfileSongs> songList = profileSongs.getProfileSongs();
			if ("原创".equals(type)) {
				Iterator<ProfileSongs> iterator = songList.listIterator();
				// Removing through the iterator lets the list shrink while it is walked; songs
				// whose is_original is not 1 are dropped.
				while (iterator.hasNext()) {
					if (iterator.next().getIs_original().intValue() != 1)
						iterator.remove();
				}
			}
			adapter = new ChooseSongAdapter(songList, this);
			listView.setAdapter(adapter);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 根据已选歌曲显示或隐藏确认按钮
	 */
	@Override
	public void songSelected(Map<String, String> map) {
		// Kept for confirm, which uses only the map's size and values.
		this.map = map;
		if (map.size() > 0) {
            confirm.setVisibility(View.VISIBLE);
            confirm.setText("确定参赛（客服QQ：12345678）");
		} else {
            confirm.setVisibility(View.INVISIBLE);
		}
	}

    @OnClick(R.id.participate_confirm)
    public void confirm(){
        if ("原创".equals(type)) {
            // For example, with two songs picked in a non-原创 group the tip asks for three and
            // nothing is sent.
            if (map.size() != 1) {
                showTip("请选择1首歌曲！");
            } else {
                networkParticipate(getValuesFromMap(map));
            }
        } else {
            if (map.size() != 3) {
                showTip("请选择3首歌曲！");
            } else {
                networkParticipate(getValuesFromMap(map));
            }
        }
    }

	private List<String> getValuesFromMap(Map<String, String> map) {
		Set<Map.Entry<String, String>> entrys = map.entrySet();
		Iterator<Map.Entry<String, String>> iterator = entrys.iterator();
		// Collects the map's values in entry order; these become the ids passed to JobParticipate.
		List<String> strings = new ArrayList<String>();
		int i = 0;
		while (iterator.hasNext()) {
			String value = iterator.next().getValue();
			strings.add(value);
			i++;
		}
		return strings;

	}

	private void showTip(String tip) {
		TipsDialog dialog = TipsDialog.newInstance("提示", tip);
		dialog.show(getFragmentManager(), "tips");
	}

	private void networkParticipate(List<String> ids) {
		jobManager.addJobInBackground(new JobParticipate(TAG, musicianType,
                ids));
	}

	public void onEventMainThread(MessageParticipate messageParticipate){
		// Any participate reply with this tag finishes the screen; its content isn't checked here.
		if(TAG.equals(messageParticipate.getTag())){
			finish();
		}
	}

}
