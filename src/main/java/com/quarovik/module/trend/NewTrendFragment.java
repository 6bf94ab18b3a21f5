package com.quarovik.module.trend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.R;
import com.quarovik.message.MessageComment;
import com.quarovik.message.MessageDeleteTrend;
import com.quarovik.message.MessageGiveFlowerResult;
import com.quarovik.message.MessageLikeCount;
import com.quarovik.message.MessagePlayingNow;
import com.quarovik.message.MessagePushTop;
import com.quarovik.message.MessageShowEditText;
import com.quarovik.message.MessageTrendList;
import com.quarovik.module.login.LoginActivity;
import com.quarovik.network.JobGetTrendInfo;
import com.quarovik.network.JobPostComment;
import com.quarovik.util.CommentInfo;
import com.quarovik.util.Constants;
import com.quarovik.util.FeedInfo;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The trend feed: pages of JobGetTrendInfo in a pull-to-refresh list drawn by NewTrendAdapter.
 * The adapter queues its jobs under the tag "NewTrendFragment", so their results are handled
 * here. Subscribed to EventBus from onCreate to onDestroy.
 */
public class NewTrendFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    public static final String TAG = "NewTrendFragment";
    /**
     * Comment type that JobPostComment sends for a trend.
     */
    private static final int COMMENT_TYPE_TREND = 5;

    private View view;
    private PullToRefreshListView listView;
    private View commentBox;
    private EditText commentEditText;

    private List<FeedInfo> list;
    private NewTrendAdapter adapter;
    private JobManager jobManager;
    /**
     * Next page to request; loadPage sends it and then increments it.
     */
    private int page = 1;
    /**
     * Set by a pull-up so that the next result is appended instead of replacing the list.
     */
    private boolean isPullUp = false;

    /**
     * Target of the comment being typed, from the last MessageShowEditText.
     */
    private int replyToUserId;
    private int commentTrendId;
    private int commentPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        jobManager = QuarovikApplication.getJobManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once and reused, like the other top-level fragments.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_trend, container, false);
            listView = (PullToRefreshListView) view.findViewById(R.id.trend_list_view);
            commentBox = view.findViewById(R.id.trend_comment_box);
            commentEditText = (EditText) view.findViewById(R.id.trend_comment_edit_text);

            view.findViewById(R.id.trend_edit_v2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Constants.isLogon()) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        Intent intent = new Intent(getActivity(), TrendEditorActivity.class);
                        intent.putExtra("type", TrendEditorActivity.TREND_ORIGINAL);
                        startActivity(intent);
                    }
                }
            });
            view.findViewById(R.id.trend_search_v2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    intent.putExtra("tag", "搜索歌手");
                    startActivity(intent);
                }
            });
            view.findViewById(R.id.trend_comment_send_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendComment();
                }
            });

            Constants.configListView(getActivity(), listView);
            listView.setOnRefreshListener(this);
            loadPage();
        } else if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private void loadPage() {
        jobManager.addJobInBackground(new JobGetTrendInfo(page, JobGetTrendInfo.DEFAULT_NUMBER_PAGE,
                JobGetTrendInfo.TYPE_ALL, 0, 0, TAG));
        page++;
    }

    /**
     * Replaces the list with the first page, as a pull-down does.
     */
    private void loadFirstPage() {
        isPullUp = false;
        page = 1;
        loadPage();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadFirstPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isPullUp = true;
        loadPage();
    }

    public void onEventMainThread(MessageTrendList message) {
        if (TAG.equals(message.getTag())) {
            if (isPullUp && adapter != null) {
                if (message.getList().size() == 0) {
                    Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
                list.addAll(message.getList());
                adapter.formatAtList(message.getList());
                adapter.notifyDataSetChanged();
            } else {
                list = message.getList();
                adapter = new NewTrendAdapter(list, getActivity(), TAG);
                adapter.formatAtList(list);
                listView.setAdapter(adapter);
            }
            isPullUp = false;
            listView.onRefreshComplete();
        }
    }

    /**
     * A pinned trend moves to the top of the feed, so the first page is loaded again.
     */
    public void onEventMainThread(MessagePushTop message) {
        if (TAG.equals(message.getTag())) {
            if (message.isSuccess()) {
                Toast.makeText(getActivity(), "置顶成功", Toast.LENGTH_SHORT).show();
                loadFirstPage();
            } else {
                Toast.makeText(getActivity(), message.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A delete, from the feed or from a single trend, shifts the pages, so the first page is
     * loaded again, as after pinning.
     */
    public void onEventMainThread(MessageDeleteTrend message) {
        if (TAG.equals(message.getTag())) {
            if (message.isSuccess()) {
                Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                loadFirstPage();
            } else {
                Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Comment on a picture trend: the input box under the list opens for that trend.
     */
    public void onEventMainThread(MessageShowEditText message) {
        replyToUserId = message.getReplyToUserId();
        commentTrendId = message.getTrendId();
        commentPosition = message.getPosition();
        commentBox.setVisibility(View.VISIBLE);
        commentEditText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(commentEditText, InputMethodManager.SHOW_FORCED);
    }

    private void sendComment() {
        String comment = commentEditText.getText().toString();
        if (!Constants.isLogon()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else if (comment.length() > 140) {
            Toast.makeText(getActivity(), "输入内容太长啦~", Toast.LENGTH_SHORT).show();
        } else if (comment.length() == 0) {
            Toast.makeText(getActivity(), "你还没有输入内容哦~", Toast.LENGTH_SHORT).show();
        } else {
            jobManager.addJobInBackground(new JobPostComment(commentTrendId, comment, COMMENT_TYPE_TREND,
                    replyToUserId, System.currentTimeMillis(), TAG, getActivity()));
            commentEditText.setText("");
            commentBox.setVisibility(View.GONE);
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
        }
    }

    /**
     * The posted comment is added under the trend it was written for.
     */
    public void onEventMainThread(MessageComment message) {
        if (TAG.equals(message.getTag())) {
            if (message.getList().size() == 0) {
                Toast.makeText(getActivity(), "评论失败", Toast.LENGTH_SHORT).show();
            } else if (list != null && commentPosition < list.size() && list.get(commentPosition).id == message.getId()) {
                FeedInfo feedInfo = list.get(commentPosition);
                if (feedInfo.comment_list == null) {
                    feedInfo.comment_list = new ArrayList<CommentInfo>();
                }
                feedInfo.comment_list.addAll(message.getList());
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Result of the like button on a song trend.
     */
    public void onEventMainThread(MessageLikeCount message) {
        if (TAG.equals(message.getTag())) {
            // A count of -1 means the request failed.
            if (message.getLike_count() == -1) {
                Constants.showTip(QuarovikApplication.getContext(), "点赞或取消点赞失败");
            } else if (list != null && message.getPosition() < list.size()
                    && list.get(message.getPosition()).record_id == message.getContent_id()) {
                // NewTrendAdapter uses this tag on the single-trend screen too, where the
                // position belongs to another list, so the record id must match as well.
                FeedInfo feedInfo = list.get(message.getPosition());
                feedInfo.is_like_song = message.getIs_like();
                feedInfo.like_count = message.getLike_count();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Result of the flower button on a musician trend; only successes are posted.
     */
    public void onEventMainThread(MessageGiveFlowerResult message) {
        if (TAG.equals(message.getTag())) {
            Toast.makeText(getActivity(), "献花成功，金币-" + message.getResult().use_coins, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The play icons follow MusicService's state.
     */
    public void onEventMainThread(MessagePlayingNow message) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
