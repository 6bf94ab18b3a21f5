/*
 * Shows one user's ranking statistics. onCreate binds views, registers with EventBus, reads the
 * user_id and nick_name extras, sets fixed column headers and queues a JobGetRecordStatus
 * background job. The reply arrives as MessageRecordStatus on the main thread, and only replies
 * carrying this class's TAG fill the totals and the list. Pull-to-refresh is disabled in onCreate,
 * so the pull-up refetch runs only if that mode is changed. The registration in onCreate is paired
 * with unregister in onDestroy.
 */
package com.quarovik.module.profile;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.R;
import com.quarovik.message.MessageRecordStatus;
import com.quarovik.network.ApiResult;
import com.quarovik.network.JobGetRecordStatus;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RankingDetailActivity extends Activity implements
		PullToRefreshBase.OnRefreshListener2 {

	/**
	 * Sent with the job and compared on the reply, so record-status events meant for other screens
	 * on the shared bus are ignored.
	 */
	public static final String TAG = "RankingDetailActivity";
	@InjectView(R.id.ranking_list_view)
	PullToRefreshListView listView;
	@InjectView(R.id.bottom)
	LinearLayout bottom;
	@InjectView(R.id.extra)
	TextView extra;
	@InjectView(R.id.total)
	TextView total;
	@InjectView(R.id.ranking_title)
	TextView title;
	@InjectView(R.id.ranking_1)
	TextView tv1;
	@InjectView(R.id.ranking_2)
	TextView tv2;
	@InjectView(R.id.ranking_3)
	TextView tv3;
	@InjectView(R.id.ranking_4)
	TextView tv4;
	@InjectView(R.id.ranking_5)
	TextView tv5;

	/**
	 * Holds the list from the most recent reply; each reply replaces it rather than appending.
	 */
	private List<ApiResult.RecordStatus> list;
	private int userId;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ranking);
		// Must run before any annotated field is read, because the fields stay null until
		// injection.
		ButterKnife.inject(this);
		// Registering before the job is queued means the subscriber already exists when the reply
		// event is posted.
		EventBus.getDefault().register(this);

		bottom.setVisibility(View.VISIBLE);
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setOnRefreshListener(this);

		// 0 is the default when the extra is absent and is treated as an unknown user.
		userId = getIntent().getIntExtra("user_id", 0);
		name = getIntent().getStringExtra("nick_name");
		if (userId == 0) {
			Toast.makeText(this, "用户不存在", Toast.LENGTH_SHORT).show();
			finish();
		}
		title.setText(name);
		tv1.setText("歌曲");
		tv2.setText("喜欢");
		tv3.setText("评论");
		tv4.setText("分享");
		tv5.setText("人气");

		netwrokGetSongRanking();
	}

	@OnClick(R.id.ranking_back)
	public void back() {
		finish();
	}

	private void netwrokGetSongRanking() {
		JobManager jobManager = QuarovikApplication.getJobManager();
		jobManager.addJobInBackground(new JobGetRecordStatus(userId,
				RankingDetailActivity.TAG));

	}

	/**
	 * EventBus delivers this on the UI thread, so views are updated directly. An empty list only
	 * adds a toast; the extra text, total and an empty adapter are still set.
	 */
	public void onEventMainThread(MessageRecordStatus message) {

		if (message.getTag().equals(RankingDetailActivity.TAG)) {
			if (message.getList().size() == 0)
				Toast.makeText(this, "暂无信息", Toast.LENGTH_SHORT).show();
			extra.setText(message.getExtra());
			total.setText("人气值：" + message.getTotalScore());

			list = message.getList();
			// A new adapter per reply replaces all rows shown before.
			RankAdapter adapter = new RankAdapter(list, this,
					RankingDetailActivity.TAG);
			listView.setAdapter(adapter);
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {

		// Pulling up re-runs the same request for the same user.
		netwrokGetSongRanking();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
