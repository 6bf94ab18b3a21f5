/*
 * Shows a paged singer ranking for one participant group. onCreate reads the group name and type
 * id from the intent, registers for events and asks for the score info. When MessageRankScore
 * arrives its entries go into the list first and page 1 of the game list is requested. The first
 * game list response creates the RankAdapter; later pull-up responses are appended to the same
 * list and redraw it. Events are matched by TAG, so results sent for other screens are ignored.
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
import com.quarovik.dao.greenDAO.GameInfo;
import com.quarovik.message.MessageGameList;
import com.quarovik.message.MessageRankScore;
import com.quarovik.network.JobGetGameList;
import com.quarovik.network.JobGetScoreInfo;
import com.quarovik.util.Constants;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RankingActivity extends Activity implements PullToRefreshBase.OnRefreshListener2 {

    public static final String TAG = "RankingActivity";

    @InjectView(R.id.ranking_list_view)
    PullToRefreshListView rankingListView;
    @InjectView(R.id.ranking_title)
    TextView title;
    private RankAdapter adapter;
    private JobManager jobManager;
    private int musicianType;
    /**
     * Holds the next page to request: starts at 1 and grows by one on each request, so the first
     * call asks for 1 and the first pull-up for 2.
     */
    private int page = 1;
    /**
     * Shared with the adapter, so appended entries appear after notifyDataSetChanged. The score
     * entries come first, so in RankAdapter the first of them is the highlighted row.
     */
    private List<GameInfo> list = new ArrayList<GameInfo>();
    /**
     * Set by pull-up so the next game list is appended rather than replacing the adapter.
     */
    private boolean loadMore = false;

    @OnClick(R.id.ranking_back)
    public void back() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        rankingListView.getRefreshableView().setDividerHeight(0);
        Constants.configListView(this,rankingListView);
        // Only pull-from-end is enabled, so onPullDownToRefresh is never triggered here.
        rankingListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        rankingListView.setOnRefreshListener(this);
        String participateType = getIntent().getStringExtra("participate_type");
        musicianType = getIntent().getIntExtra("participateTypeId", 0);
        title.setText("百佳歌手【"+participateType+"】组");
        jobManager = QuarovikApplication.getJobManager();
        networkGetRankingInfoSelf(); // 总分
    }

    private void networkGetRankingInfoSelf() {
        jobManager.addJobInBackground(new JobGetScoreInfo(TAG));
    }

    public void onEventMainThread(MessageRankScore messageRankScore) {
        // The game list is requested only after the score info arrives, which keeps those entries
        // ahead of the game list in the shared list.
        if (messageRankScore.getTag().equals(TAG)) {
            list.addAll(messageRankScore.getResult());
            networkGetGameList();
        }
    }

    private void networkGetGameList() { //排行榜歌手列表
        jobManager.addJobInBackground(new JobGetGameList(TAG, musicianType,page));
        page ++;
    }

    public void onEventMainThread(MessageGameList messageGameList) { // 歌手列表返回
        if (messageGameList.getTag().equals(TAG)) {
            // The adapter check covers a pull-up that arrives before the first page: the response
            // still goes to the branch that creates the adapter.
            if (loadMore && adapter != null) {
                loadMore = false;
                // An empty page shows a short toast; the page counter has still moved on.
                if (messageGameList.getList().size() == 0) {
                    Toast.makeText(this,"没有更多数据了",Toast.LENGTH_SHORT).show();
                }
                list.addAll(messageGameList.getList());
                adapter.notifyDataSetChanged();
            } else {
                list.addAll(messageGameList.getList());
                adapter = new RankAdapter(list, this, TAG);
                rankingListView.setAdapter(adapter);
            }
            // Called for both branches so the pull-up spinner stops even when the page is empty.
            rankingListView.onRefreshComplete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so events that arrive after the screen closes are not delivered to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) { //上拉加载更多
        // Sets the flag before queuing the request so the response is appended.
        loadMore = true;
        networkGetGameList();
    }

}
