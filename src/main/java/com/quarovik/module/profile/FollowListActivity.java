/*
 * Shows a paged list of the users who follow, or are followed by, a given user, chosen by the
 * "tag" extra, and opens a profile when a row is tapped. onCreate and each pull-up queue a
 * background job for the current page and then advance page. The job's result returns as a
 * MessageFollowInfo on the EventBus, and onEventMainThread either builds the adapter from the
 * first page or, when isPullUp is set, appends later pages. Registration in onCreate is paired
 * with unregistration in onDestroy.
 */
package com.quarovik.module.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.R;
import com.quarovik.message.MessageFollowInfo;
import com.quarovik.network.ApiResult;
import com.quarovik.network.JobGetFollowerList;
import com.quarovik.network.JobGetFollowingList;
import com.quarovik.util.Constants;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.JobManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class FollowListActivity extends Activity implements
		AdapterView.OnItemClickListener
{
	@InjectView(R.id.header_title)
	TextView followListTitle;

	@InjectView(R.id.follow_list_view)
	PullToRefreshListView followListView;

	@InjectView(R.id.header_title_right)
	TextView rightTx;

	/**
	 * Passed to each job and compared with the message type, so only results requested by this
	 * screen are handled.
	 */
	private static final String TAG = "FollowListActivity";

	private FollowAdapter adapter;

	private String tag;

	/**
	 * Next page to request; it starts at 1 and is incremented right after each job is queued, so
	 * the first pull-up asks for page 2.
	 */
	private int page = 1;
	private int userId;

	private List<ApiResult.SearchResultDetail> list;

	@OnClick(R.id.header_back)
	public void back()
	{
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_follow_list);

		ButterKnife.inject(this);

		rightTx.setVisibility(View.GONE);

		this.getWindow().setBackgroundDrawable(
				QuarovikApplication.getBackDrawable());
		
		EventBus.getDefault().register(this);

		Intent intent = getIntent();
		tag = intent.getStringExtra("tag");
		// Defaults to 0 when the extra is missing; a tag other than the two handled leaves the
		// title unset and sends no request.
		userId = intent.getIntExtra("user_id", 0);

		if ("following".equals(tag))
		{
			followListTitle.setText("关注列表");
			networkGetFollowingList();

		} else if ("follower".equals(tag))
		{
			followListTitle.setText("粉丝列表");
			networkGetFollowerList();
		}

		Constants.configListView(this, followListView);
		followListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		followListView.getRefreshableView().setOnItemClickListener(this);
		followListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
				{
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView)
					{
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView)
					{
						if ("following".equals(tag))
						{
							networkGetFollowingList();
							// Setting the flag after queuing still works: the result is delivered
							// on the main thread, which cannot run the handler until this callback
							// returns.
							isPullUp = true;
						} else if ("follower".equals(tag))
						{
							networkGetFollowerList();
							isPullUp = true;
						}
					}
				});
	}

	/**
	 * whether the current load was started by a pull-up
	 */
	private boolean isPullUp;

	/**
	 * 请求粉丝列表
	 */
	private void networkGetFollowerList()
	{
		JobManager jobManager = QuarovikApplication.getJobManager();
		jobManager.addJobInBackground(new JobGetFollowerList(page, userId,
				TAG));
		page++;
	}

	/**
	 * 请求关注列表
	 */
	private void networkGetFollowingList()
	{
		JobManager jobManager = QuarovikApplication.getJobManager();
		jobManager.addJobInBackground(new JobGetFollowingList(page, userId,
				TAG));
		page++;
	}

	public void onEventMainThread(MessageFollowInfo message)
	{
		if (TAG.equals(message.getType()))
		{
			// A pull-up result that arrives before the adapter exists falls to the else branch and
			// replaces list.
			if (isPullUp && adapter != null)
			{
				isPullUp = false;
				for(ApiResult.SearchResultDetail detail: message.getList()) {
					list.add(detail);
				}
				// For example, 7 new entries give the first toast, 0 entries give the second, and
				// 10 or more give none.
				if (message.getList().size() < 10
						&& message.getList().size() != 0)
				{
					Toast.makeText(this, "加载完毕", Toast.LENGTH_SHORT).show();
				} else if (message.getList().size() == 0)
				{
					Toast.makeText(this, "已经没有数据了>0<", Toast.LENGTH_SHORT).show();
				}
				adapter.notifyDataSetChanged();

			} else
			{
				list = message.getList();

				adapter = new FollowAdapter(this, list);
				followListView.setAdapter(adapter);
			}
			followListView.onRefreshComplete();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The page name is chosen by the same tag test as in onPause, so each start here pairs
		// with an end there.
		if ("following".equals(tag))
		{
			MobclickAgent.onPageStart("关注列表");
		} else if ("follower".equals(tag))
		{
			MobclickAgent.onPageStart("粉丝列表");
		}
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if ("following".equals(tag))
		{
			MobclickAgent.onPageEnd("关注列表");
		} else if ("follower".equals(tag))
		{
			MobclickAgent.onPageEnd("粉丝列表");
		}
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		Intent intent = new Intent(this, ProfileActivityV2.class);
		
		// The row position is reduced by one before indexing list, so tapping position 1 opens the
		// profile of entry 0.
		intent.putExtra("user_id", list.get(position - 1).getUser_id());
		startActivity(intent);
	}
}
