/*
 * Shows a paged, pull-to-refresh list of top-coin song records. Each page is requested as a
 * background JobGetTopCoinRecords, and the results arrive as a MessageTopCoinSongs event on the
 * main thread. A pull-up reply is appended to the current list. Any other reply replaces the list
 * and builds a new GameListAdapter. The page counter goes up with every request and returns to 1
 * on pull-down.
 */
package com.quarovik.module.hotList;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.R;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.dao.greenDAO.FindSongInfo;
import com.quarovik.dao.greenDAO.MessageTopCoinSongs;
import com.quarovik.network.JobGetTopCoinRecords;
import com.quarovik.util.Constants;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.JobManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Registered with EventBus for its whole lifetime, onCreate to onDestroy, not only while its view
 * exists. Because of this, replies arriving while the view is detached are still handled.
 */
public class HotListFindSongFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2 {

    public static final String TAG = "HotListFindSongFragment";
    @InjectView(R.id.fragment_song_list_view)
    PullToRefreshListView listView;
    private View view;
    private JobManager jobManager;
    private DaoHelper daoHelper;
    /**
     * Number of the next page to request. It starts at 1, is incremented after every request, and
     * is reset to 1 by pull-down.
     */
    private int page = 1;
    /**
     * Marks that the next reply belongs to a pull-up and should be appended. It is cleared when
     * that reply is handled.
     */
    private boolean isPullUp=false;
    private GameListAdapter adapter;
    private List<FindSongInfo> list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        jobManager = QuarovikApplication.getJobManager();
        daoHelper = DaoHelper.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once and reused. On later calls it is detached from its old parent, if
        // it still has one, since a view can have only one parent.
        if ( view == null ){
            view = inflater.inflate(R.layout.country_list_view,null);
            ButterKnife.inject(this, view);
            Constants.configListView(getActivity(), listView);
            // The first page is requested only when the view is first built. A reused view keeps
            // its data.
            networkGetTopCoinRecords();
            listView.setOnRefreshListener(this);
        }else{
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        }
        return view;
    }

    private void networkGetTopCoinRecords(){
        jobManager.addJobInBackground(new JobGetTopCoinRecords(TAG,page));
        // Increments right after queuing, so two pull-ups in a row request pages 2 and 3 even if
        // page 2 has not returned yet.
        page +=1;
    }

    public void onEventMainThread(MessageTopCoinSongs event) {
        // Replies are filtered by the same string that is passed as TAG to the job, so replies
        // meant for other screens are ignored.
        if(event.getTag().equals("HotListFindSongFragment")){
            // If list is still null, for example when a pull-up happens before the first reply,
            // the reply is treated as a full load instead.
            if (isPullUp && list != null){
                isPullUp=false;
                if(event.getList().size()==0){
                    // An empty page only shows a toast. addAll with an empty list leaves the data
                    // unchanged, but the refresh spinner is still stopped below.
                    Toast.makeText(getActivity(),"没有更多数据了~",Toast.LENGTH_SHORT).show();
                }
                list.addAll(event.getList());
                adapter.notifyDataSetChanged();
            }
            else{
                // Replacing the list creates a new adapter, so the list view's scroll state is
                // reset.
                list = event.getList();
                adapter = new GameListAdapter(list, getActivity(),"HotListFindSongFragment");
                listView.setAdapter(adapter);
            }
            // Called for every matching reply, whether appended or replaced, so the pull indicator
            // always stops once data arrives.
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting to 1 before the request means the reply has page 1's data. Because isPullUp is
        // false, that reply replaces the list.
        page=1;
        networkGetTopCoinRecords();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        networkGetTopCoinRecords();
        // The flag is set after queuing. This is fine because the reply is delivered on the main
        // thread, after this callback returns.
        isPullUp=true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so MobclickAgent times each visible stretch of this
        // page under the same name.
        MobclickAgent.onPageStart("淘歌榜");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("淘歌榜");
    }

}
