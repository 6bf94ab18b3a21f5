/*
 * Shows the logged-in user's collected songs in a list that loads more on pull-up. Requests go out
 * page by page as background jobs tagged with TAG. Results come back as MessageCollectionList
 * events: the first builds a GameListAdapter, and later ones, flagged by loadMore, are appended to
 * the same list. A MessagePlayingNow event only redraws the existing rows.
 */
package com.quarovik.module.profile;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.R;
import com.quarovik.dao.greenDAO.ProfileSongs;
import com.quarovik.message.MessageCollectionList;
import com.quarovik.message.MessagePlayingNow;
import com.quarovik.module.hotList.GameListAdapter;
import com.quarovik.network.JobGetCollectionList;
import com.quarovik.util.Constants;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MyCollectionActivity extends Activity implements
		PullToRefreshBase.OnRefreshListener2
{
	@InjectView(R.id.header_title)
	TextView title;

	@InjectView(R.id.collection_list_view)
	PullToRefreshListView collectionListView;

	public static final String TAG = "MyCollectionActivity";
	private GameListAdapter adapter;

	/**
	 * Each request uses page and then increments it, so the initial load asks for page 1 and each
	 * pull-up asks for the next page.
	 */
	private int page = 1;

	private List<ProfileSongs> list;

	private boolean loadMore = false;

	@OnClick(R.id.header_back)
	public void back()
	{
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collection);
		ButterKnife.inject(this);
		this.getWindow().setBackgroundDrawable(
				QuarovikApplication.getBackDrawable());
		title.setText("我的收藏");
		// Registered before the login check; finish() from onCreate still leads to onDestroy,
		// where the matching unregister runs.
		EventBus.getDefault().register(this);
		
		Constants.configListView(this, collectionListView);
		collectionListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		collectionListView.setOnRefreshListener(this);
		collectionListView.getRefreshableView().setDividerHeight(0);
		
		// Without a login the screen closes before any request is queued.
		if(!Constants.isLogon()) {
			Toast.makeText(this, "当前未登录", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		
		networkGetMyCollection();
	}

	private void networkGetMyCollection()
	{
		JobManager jobManager = QuarovikApplication.getJobManager();
		jobManager.addJobInBackground(new JobGetCollectionList(page, TAG));
		
		page++;
	}

	public void onEventMainThread(MessageCollectionList message)
	{
		// Matching on the tag ignores collection results requested by other screens.
		if (message.getTag().equals(TAG))
		{
			if (loadMore && adapter != null)
			{
				loadMore = false;
				
				// An empty page only shows a toast; addAll of an empty list leaves the rows
				// unchanged.
				if(message.getList().size() == 0) {
					Toast.makeText(this, "没有更多数据了", Toast.LENGTH_SHORT).show();
				}
				list.addAll(message.getList());
				adapter.notifyDataSetChanged();
			} else
			{
				list = message.getList();
				adapter = new GameListAdapter(list, this, TAG);
				collectionListView.setAdapter(adapter);
			}

			collectionListView.onRefreshComplete();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView)
	{
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView)
	{
		networkGetMyCollection();
		// Set after queuing; the result handler runs on the main thread after this callback
		// returns, so it sees the flag.
		loadMore = true;
	}
	
	public void onEventMainThread(MessagePlayingNow message)
	{
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}
}
