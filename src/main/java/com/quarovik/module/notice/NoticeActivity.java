package com.quarovik.module.notice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.R;
import com.quarovik.message.MessageAtMe;
import com.quarovik.message.MessageNoticeComment;
import com.quarovik.message.MessageNotify;
import com.quarovik.network.ApiResult;
import com.quarovik.network.JobGetAtMeNotice;
import com.quarovik.network.JobGetCommentNotice;
import com.quarovik.network.JobGetNotifyNotice;
import com.quarovik.util.Constants;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's notices in three tabs over a pager: at-me, comments and notifications. Each page is a
 * NoticeListFragment of one notice type; rows open what NoticeAdapterV2 links them to.
 */
public class NoticeActivity extends FragmentActivity {

    /**
     * Notice types as the service numbers them, in page order.
     */
    public static final int TYPE_AT_ME = 1;
    public static final int TYPE_COMMENT = 2;
    public static final int TYPE_NOTIFY = 3;

    private ViewPager viewPager;
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        getWindow().setBackgroundDrawable(QuarovikApplication.getBackDrawable());

        findViewById(R.id.notice_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.notice_view_pager);
        // The order here sets the page index: at-me, comments, notifications.
        tabs = new TextView[]{(TextView) findViewById(R.id.notice_mine),
                (TextView) findViewById(R.id.notice_comment),
                (TextView) findViewById(R.id.notice_notify)};
        for (int i = 0; i < tabs.length; i++) {
            final int page = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
        }

        // All three pages are kept, so each loads once and keeps its rows while another is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return NoticeListFragment.newInstance(position + 1);
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                changeTabColor(position);
            }
        });
        changeTabColor(0);
    }

    /**
     * All tabs are reset to the normal colour before the one at position is highlighted.
     */
    private void changeTabColor(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(R.color.list_head_area_choice_text));
        }
        tabs[position].setTextColor(getResources().getColor(R.color.list_head_area_choice_text_active));
    }

    /**
     * One page of notices of the "type" argument (TYPE_AT_ME, TYPE_COMMENT or TYPE_NOTIFY). It
     * loads the first page when created and the next one on pull-up.
     */
    public static class NoticeListFragment extends Fragment {

        private int type;
        /**
         * Next page to request. It advances as soon as a request is queued.
         */
        private int page = 1;
        /**
         * Set while a pull-up request is pending, so its reply is appended instead of replacing
         * the rows.
         */
        private boolean isPullUp;
        private List<ApiResult.Notice> list;
        private NoticeAdapterV2 adapter;
        private PullToRefreshListView listView;
        private JobManager jobManager;

        public static NoticeListFragment newInstance(int type) {
            NoticeListFragment fragment = new NoticeListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            type = getArguments().getInt("type");
            jobManager = QuarovikApplication.getJobManager();
            // Registered before the first request is queued, and kept until onDestroy.
            EventBus.getDefault().register(this);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view;
            switch (type) {
                case TYPE_AT_ME:
                    view = inflater.inflate(R.layout.notice_mine, container, false);
                    listView = (PullToRefreshListView) view.findViewById(R.id.notice_mine_list_view);
                    break;
                case TYPE_COMMENT:
                    view = inflater.inflate(R.layout.notice_comment, container, false);
                    listView = (PullToRefreshListView) view.findViewById(R.id.notice_comment_list_view);
                    break;
                default:
                    view = inflater.inflate(R.layout.notice_notify, container, false);
                    listView = (PullToRefreshListView) view.findViewById(R.id.notice_notify_list_view);
                    break;
            }
            Constants.configListView(getActivity(), listView);
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    isPullUp = true;
                    request();
                }
            });
            // A view built again keeps the rows already loaded.
            if (adapter == null) {
                request();
            } else {
                listView.setAdapter(adapter);
            }
            return view;
        }

        private void request() {
            switch (type) {
                case TYPE_AT_ME:
                    jobManager.addJobInBackground(new JobGetAtMeNotice(page));
                    break;
                case TYPE_COMMENT:
                    jobManager.addJobInBackground(new JobGetCommentNotice(page));
                    break;
                default:
                    jobManager.addJobInBackground(new JobGetNotifyNotice(page));
                    break;
            }
            page++;
        }

        @SuppressWarnings("unused")
        public void onEventMainThread(MessageAtMe message) {
            if (type == TYPE_AT_ME) {
                showNotices(message.getList());
            }
        }

        @SuppressWarnings("unused")
        public void onEventMainThread(MessageNoticeComment message) {
            if (type == TYPE_COMMENT) {
                showNotices(message.getList());
            }
        }

        @SuppressWarnings("unused")
        public void onEventMainThread(MessageNotify message) {
            if (type == TYPE_NOTIFY) {
                showNotices(message.getList());
            }
        }

        /**
         * A first load replaces the rows and builds the adapter; a pull-up reply is appended.
         */
        private void showNotices(List<ApiResult.Notice> notices) {
            // MessageAtMe allows a null list: it counts as no notices.
            if (notices == null) {
                notices = new ArrayList<ApiResult.Notice>();
            }
            if (isPullUp && adapter != null) {
                list.addAll(notices);
                adapter.addAtList(notices);
                adapter.notifyDataSetChanged();
            } else {
                list = notices;
                adapter = new NoticeAdapterV2(type, list, getActivity());
                adapter.addAtList(list);
                listView.setAdapter(adapter);
            }
            listView.onRefreshComplete();
            isPullUp = false;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            EventBus.getDefault().unregister(this);
        }
    }
}
