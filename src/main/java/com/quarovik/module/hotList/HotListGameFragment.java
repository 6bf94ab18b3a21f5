/*
 * Shows a paged ranking of game entries in a pull-to-refresh list, and puts the first entry of
 * each fresh load in a header row. Requests go out as background jobs tagged with TAG, and results
 * come back through EventBus as MessageGameList on the main thread, where only messages with this
 * tag are used. The refresh callbacks and the result handler share page, isPullUp, list and
 * adapter: page holds the next page to request, and isPullUp decides whether a result is appended
 * or replaces the list.
 */
package com.quarovik.module.hotList;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.R;
import com.quarovik.dao.greenDAO.GameInfo;
import com.quarovik.message.MessageGameList;
import com.quarovik.network.JobGetGameList;
import com.quarovik.util.Constants;
import com.quarovik.util.QuarovikApplication;
import com.quarovik.util.IntentHelper;
import com.koushikdutta.ion.Ion;
import com.path.android.jobqueue.JobManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HotListGameFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2,
        AdapterView.OnItemClickListener {

    public static final String TAG = "HotListGameFragment";

    private View view;
    private View header;

    private PullToRefreshListView listView;
    private List<GameInfo> list;
    private GameListAdapter adapter;

    private JobManager jobManager;
    /**
     * Next page to request; it starts at 1, and networkGetGameProfile advances it after each
     * request.
     */
    private int page = 1;
    /**
     * A pull-up sets this so the next tagged result is appended; handling that result clears it.
     */
    private boolean isPullUp = false;

    /**
     * ButterKnife.inject(this, header) in onCreateView fills these header fields, not the
     * fragment's own layout.
     */
    @InjectView(R.id.header_back)
    ImageView headerBack;
    @InjectView(R.id.gold_item_section)
    RelativeLayout section;
    @InjectView(R.id.gold_header_song)
    TextView headerSong;
    @InjectView(R.id.gold_header_singer_info)
    TextView headerSinger;
    @InjectView(R.id.gold_section_time)
    TextView headerTime;
    @InjectView(R.id.gold_section_serial)
    TextView headerSerial;
    @InjectView(R.id.gold_section_listen_num)
    TextView headerListenNum;
    @InjectView(R.id.gold_header_more)
    ImageView moreBtn;
    @InjectView(R.id.gold_header_flame)
    TextView flame;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, not only while its view exists; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        jobManager = QuarovikApplication.getJobManager();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation. A reused view is first detached from
        // its old parent because a view can have only one parent; after the pager detached this
        // page (two pages away) it has none.
        if (view == null) {
            view = inflater.inflate(R.layout.country_list_view, null);
            listView = (PullToRefreshListView) view
                    .findViewById(R.id.fragment_song_list_view);
            header = inflater.inflate(R.layout.gold_song_header, null);
            ButterKnife.inject(this, header);
            Constants.configListView(getActivity(), listView);
            // The first request goes out only when the view is first built, so a reused view keeps
            // the list it already loaded.
            networkGetGameProfile();
            listView.setOnRefreshListener(this);
            listView.setOnItemClickListener(this);
        } else if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    /**
     * Posts the request, then advances page. The first load asks for 1 and leaves 2, a pull-up
     * then asks for 2 and leaves 3, and a pull-down resets to 1 before asking.
     */
    private void networkGetGameProfile() {
        jobManager.addJobInBackground(new JobGetGameList(TAG, 0,
                page));
        page++;
    }

    public void onEventMainThread(MessageGameList msgGameList) {
        if (msgGameList.getTag().equals(TAG)) {
            // Appends only when a pull-up is pending and an adapter exists. If a pull-up result
            // arrives before the first load has built the adapter, it is treated as a fresh load.
            if (isPullUp && adapter != null) {
                isPullUp = false;
                if (msgGameList.getList().size() == 0) {
                    // An empty page shows the toast, and the addAll below then adds nothing.
                    Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
                list.addAll(msgGameList.getList());
                adapter.notifyDataSetChanged();
            } else {
                list = msgGameList.getList();
                if (!list.isEmpty()) {
                    // initHeader reads list.get(0), so it must run before that entry is removed;
                    // the adapter shows only the remaining entries.
                    initHeader();
                    list.remove(0);
                }
                adapter = new GameListAdapter(list, getActivity(), TAG);
                listView.setAdapter(adapter);
            }
            // Ends the refresh indicator in both branches.
            listView.onRefreshComplete();
        }
    }

    private void initHeader() {
        final GameInfo gameInfo = list.get(0);
        Ion.with(headerBack).placeholder(R.drawable.male500).error(R.drawable.male500)
                .load(gameInfo.getImage_path_500());
        headerSong.setText(gameInfo.getNick_name());
        headerSinger.setText(gameInfo.getCollege());
        moreBtn.setVisibility(View.GONE);
        flame.setVisibility(View.VISIBLE);
        flame.setText(gameInfo.getTotal_score() + "");

        // Removing the existing header before adding it again keeps a second fresh load from
        // stacking two copies.
        if (listView.getRefreshableView().getHeaderViewsCount() > 0) {
            listView.getRefreshableView().removeHeaderView(header);
        }
        listView.getRefreshableView().addHeaderView(header);
        section.setVisibility(View.GONE);
        // gameInfo is captured here, so a header click opens the profile of the entry shown when
        // the header was last built.
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper
                        .getInstance().gotoProfileActivity(getActivity(), gameInfo.getUser_id());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // isPullUp stays false here, so the page-1 result replaces the list.
        page = 1;
        networkGetGameProfile();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        networkGetGameProfile();
        isPullUp = true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The first two positions are treated as rows ahead of the data. Position 2 maps to list
        // index 0, which is the second entry of the page, since the first went to the header.
        if (position > 1) {
            IntentHelper
                    .getInstance().gotoProfileActivity(getActivity(), list.get(position - 2)
                            .getUser_id());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This page name must match the one in onPause, so the analytics start and end calls pair
        // up.
        MobclickAgent.onPageStart("大赛榜");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("大赛榜");
    }
}
