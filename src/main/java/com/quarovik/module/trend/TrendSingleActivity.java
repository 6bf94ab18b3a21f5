/*
 * Shows one feed entry as a list header above its comments and lets the user post, delete or
 * report comments. onCreate queues a job for the entry; the MessageSingleTrend reply fills the
 * header and queues the first comment page, and the MessageTrendComment reply either replaces the
 * adapter or, after a pull-up, appends to it. Network results reach the activity as EventBus
 * events on the main thread between register in onCreate and unregister in onDestroy. Most
 * handlers act only when the message's tag or type equals TAG. The handlers share feedInfo, list,
 * page and isPullUp.
 */
package com.quarovik.module.trend;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.R;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageComment;
import com.quarovik.message.MessageCommentClickedInSingleTrend;
import com.quarovik.message.MessageDeleteResult;
import com.quarovik.message.MessageLikeCount;
import com.quarovik.message.MessageLikeCountUpdateInTrend;
import com.quarovik.message.MessagePlayingNow;
import com.quarovik.message.MessageReportResult;
import com.quarovik.message.MessageShareSuccess;
import com.quarovik.message.MessageSingleTrend;
import com.quarovik.message.MessageTrendComment;
import com.quarovik.module.dialogs.EmojiDialogFragment;
import com.quarovik.module.dialogs.ItemDialog;
import com.quarovik.module.dialogs.ReportDialog;
import com.quarovik.module.login.LoginActivity;
import com.quarovik.module.playing.AtListFragment;
import com.quarovik.module.playing.CommentAdapter;
import com.quarovik.module.playing.PlayingActivityV3;
import com.quarovik.network.Api;
import com.quarovik.network.JobDeleteMyComment;
import com.quarovik.network.JobGetSingleTrend;
import com.quarovik.network.JobGetTrendComment;
import com.quarovik.network.JobPostComment;
import com.quarovik.service.MusicService;
import com.quarovik.ui.LoadingDialog;
import com.quarovik.util.CommentInfo;
import com.quarovik.util.Constants;
import com.quarovik.util.FeedInfo;
import com.quarovik.util.QuarovikApplication;
import com.quarovik.util.ImageUtil;
import com.path.android.jobqueue.JobManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态评论界面
 * <p/>
 * 数据：
 * 1. 头部：动态详情
 * 2. 评论列表
 *
 */
public class TrendSingleActivity extends Activity
        implements AtListFragment.OnNameSelectedListener, PullToRefreshBase.OnRefreshListener2,
        AdapterView.OnItemLongClickListener, EmojiDialogFragment.OnEmojiSelectedListener,
        NewTrendAdapter.OnCommentClicked {
    /**
     * TAG is passed to jobs, adapters and dialogs and compared with the tag or type of incoming
     * messages, so results requested by other screens are ignored.
     */
    public static final String TAG = "TrendSingleActivity";
    @InjectView(R.id.comment_type)
    TextView commentType;               // 评论类型
    @InjectView(R.id.comment_say_some)
    EditText commentSaySome;            // 输入栏
    @InjectView(R.id.trend_comment_list_view)
    PullToRefreshListView trendCommentListView;
    @InjectView(R.id.comment_playing_btn)
    ImageView btnPlaying;                   // 正在播放

    private LinearLayout trendCommentHeader;
    private ListView trendCommentHeaderListView;
    private CommentAdapter commentAdapter;      // 文字评论
    private NewTrendAdapter headerAdapter;          // 动态头部
    private FeedInfo feedInfo;
    /**
     * Read from the "trend_id" extra, 0 when the extra is absent; every job for this screen is
     * keyed by it.
     */
    private int trendId;

    /**
     * Next comment page to request: networkGetTrendComment sends it and then increments, and a
     * pull-down resets it to 1.
     */
    private int page = 1;
    /**
     * Set by a pull-up and cleared when its reply arrives; it chooses between appending and
     * replacing in the MessageTrendComment handler.
     */
    private boolean isPullUp = false;
    /**
     * The list handed to CommentAdapter; every add or remove here is followed by
     * notifyDataSetChanged on that adapter.
     */
    private List<CommentInfo> list;
    /**
     * 0 means a plain comment rather than a reply to a user.
     */
    private int replyToUserId;
    private List<FeedInfo> listHeader;

    /**
     * Compared with each comment's user_id to offer delete for own comments and report for others.
     */
    private int myId;

    @OnClick(R.id.comment_back_arrow)
    public void back() {
        finish();
    }

    @OnClick(R.id.comment_at)
    public void at() {
        AtListFragment fragment = AtListFragment.getInstance();
        fragment.show(getFragmentManager(), "atMe");
    }

    @OnClick(R.id.comment_send)
    public void send() {

        String comment = commentSaySome.getText().toString();

        // Length counts every char, so 141 chars are rejected and a whitespace-only entry passes
        // the empty check.
        if (comment.length() > 140) {
            Toast.makeText(this, "输入内容太长啦~", Toast.LENGTH_SHORT).show();
        } else if (comment.length() == 0) {
            // 动态没有无内容
            Toast.makeText(this, "你还没有输入内容哦~", Toast.LENGTH_SHORT).show();
        } else {
            JobManager jobManager = QuarovikApplication.getJobManager();
            // The reply target is the one the comment list's reply button set.
            replyToUserId = commentAdapter != null ? commentAdapter.getReply_to_user_id() : 0;
            // The reply comes back as MessageComment carrying this tag, which the handler below
            // checks against TAG.
            jobManager.addJobInBackground(new JobPostComment(trendId, comment, Api.COMMENT_TYPE_TREND, replyToUserId,
                    System.currentTimeMillis(), "TrendSingleActivity", this));
            // Clearing the text and setting the reply target back to 0 makes the next send a plain
            // comment again.
            commentSaySome.setText("");
            commentSaySome.setHint("评论俩句");
            if (commentAdapter != null) {
                commentAdapter.setReplyToUserId(0);
            }
        }
    }

    @OnClick(R.id.comment_playing_btn)
    public void gotoPlayingActivity() {
        Intent intent = new Intent(this, PlayingActivityV3.class);
        startActivity(intent);
    }

    /**
     * Both emoji buttons open the same dialog; the chosen emoji comes back through
     * onEmojiSelected.
     */
    @OnClick(R.id.comment_emoji)
    public void emoji() {
        EmojiDialogFragment fragment = EmojiDialogFragment.newInstance();
        fragment.show(getFragmentManager(), "emoji");
    }

    @OnClick(R.id.emoji)
    public void showEmoji() {
        EmojiDialogFragment emojiDialogFragment = EmojiDialogFragment.newInstance();
        emojiDialogFragment.show(getFragmentManager(), "emoji");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trend_single);
        ButterKnife.inject(this);

        EventBus.getDefault().register(this);

        getWindow().setBackgroundDrawable(QuarovikApplication.getBackDrawable());

        // finish() does not return from onCreate, so the setup below still runs in this call
        // before the activity closes.
        if (!Constants.isLogon()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }

        // Dismissed in initHeaderView once the entry has arrived.
        LoadingDialog.getInstance("加载中").show(getFragmentManager(), "loading");

        DaoHelper daoHelper = DaoHelper.getInstance(this);
        myId = (int) daoHelper.getUserId();

        // Inflated once with no parent and reused; it is attached to the list only when comments
        // arrive.
        trendCommentHeader = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.trend_comment_header, null);
        trendCommentHeaderListView = (ListView) trendCommentHeader.findViewById(R.id.trend_single_content);

        commentType.setText("动态");

        trendId = getIntent().getIntExtra("trend_id", 0);
        networkGetSingleTrend();

        // The long-click listener goes on the inner ListView, so positions include the header rows
        // (see onItemLongClick).
        Constants.configListView(this, trendCommentListView);
        trendCommentListView.getRefreshableView().setHeaderDividersEnabled(false);
        trendCommentListView.getRefreshableView().setDividerHeight(0);
        trendCommentListView.setOnRefreshListener(this);
        trendCommentListView.getRefreshableView().setOnItemLongClickListener(this);
    }

    /**
     * The reply arrives as MessageSingleTrend and leads to initHeaderView.
     */
    private void networkGetSingleTrend() {
        JobManager jobManager = QuarovikApplication.getJobManager();
        jobManager.addJobInBackground(new JobGetSingleTrend(trendId));
    }

    /**
     * Wraps the single entry in a one-element list for the header adapter, then requests comments,
     * so comments are always fetched after the entry. Pull-down trace: page=1, entry job,
     * MessageSingleTrend, this method, comment page 1 requested, page becomes 2.
     */
    private void initHeaderView() {
        listHeader = new ArrayList<FeedInfo>();
        listHeader.add(feedInfo);
        headerAdapter = new NewTrendAdapter(listHeader, this, TAG);
        trendCommentHeaderListView.setAdapter(headerAdapter);
        networkGetTrendComment();
        // On a pull-down this runs again after the dialog was already dismissed; any exception
        // from dismiss is printed and ignored.
        try {
            LoadingDialog.getInstance().dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the current page and then increments: with page=1 it requests page 1 and leaves page
     * at 2, so the next pull-up asks for page 2.
     */
    private void networkGetTrendComment() {
        JobManager jobManager = QuarovikApplication.getJobManager();
        jobManager.addJobInBackground(new JobGetTrendComment(trendId, page));
        page++;
    }

    public void onEventMainThread(MessageSingleTrend message) {
        // Expects at least one entry and uses only the first.
        feedInfo = message.getList().get(0);
        initHeaderView();
    }

    public void onEventMainThread(MessagePlayingNow message) {
        // headerAdapter里显示，所以也要更新
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
        // Buffering and playing both spin the playing button; any other state stops it.
        if (MusicService.getPlayState() == MusicService.STATE_BUFFER ||
                MusicService.getPlayState() == MusicService.STATE_PLAY) {
            //开始播放
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.pic_scroll_anim);
            LinearInterpolator li = new LinearInterpolator();
            anim.setInterpolator(li);
            btnPlaying.startAnimation(anim);
        } else {
            //停止播放
            btnPlaying.clearAnimation();
        }
    }

    public void onEventMainThread(MessageTrendComment message) {
        // Appends only when a pull-up is pending and an adapter exists; a pull-up before the first
        // load falls through to the replace branch.
        if (isPullUp && commentAdapter != null) {
            isPullUp = false;
            for (CommentInfo c : message.getList()) {
                list.add(c);
            }
            // An empty page means no more comments and shows a tip, while the empty list is still
            // passed on to the adapter.
            if (message.getList().size() == 0) {
                Toast.makeText(this, "已经没有数据了>0<", Toast.LENGTH_SHORT).show();
            }
            commentAdapter.addAtList(message.getList());
            commentAdapter.notifyDataSetChanged();
        } else {
            // Replace branch: a new list and adapter each time, with the header removed before it
            // is added again so refreshes do not stack copies of it.
            list = message.getList();
            commentAdapter = new CommentAdapter(TAG, this, list, commentSaySome);
            commentAdapter.addAtList(message.getList());
            trendCommentListView.setAdapter(commentAdapter);
            if (trendCommentListView.getRefreshableView().getHeaderViewsCount() != 0) {
                trendCommentListView.getRefreshableView().removeHeaderView(trendCommentHeader);
            }
            trendCommentListView.getRefreshableView().addHeaderView(trendCommentHeader);
        }
        // Called in both branches to end the pull-to-refresh indicator.
        trendCommentListView.onRefreshComplete();
    }

    public void onEventMainThread(MessageShareSuccess message) {
        // The forward count is raised locally only for this screen's share that returned a
        // non-empty list.
        if (message.getTag().equals(TAG) && message.getList().size() > 0) {
            feedInfo.forward_count++;
            headerAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(MessageComment message) {
        if (message.getTag().equals(TAG)) {
            if (message.getList().size() == 0) {
                Toast.makeText(this, "评论失败", Toast.LENGTH_SHORT).show();
            } else {
                // add(0, i) in order puts each new comment above the previous one, so a reply of
                // [a, b] ends up as b, a at the top.
                for (CommentInfo i : message.getList()) {
                    list.add(0, i);
                }
                commentAdapter.addAtList(message.getList());
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Makes the input focusable, focuses it and forces the soft keyboard open.
     */
    public void onEventMainThread(MessageCommentClickedInSingleTrend message) {
        commentSaySome.setFocusable(true);
        commentSaySome.setFocusableInTouchMode(true);
        commentSaySome.requestFocus();
        InputMethodManager inputMethodManager =
                (InputMethodManager) commentSaySome.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(commentSaySome, InputMethodManager.SHOW_FORCED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd and onPause in onPause for the analytics page timing.
        MobclickAgent.onPageStart("动态单页");
        MobclickAgent.onResume(this);
        // Repeats the MessagePlayingNow logic so the header and button match the player state when
        // the screen comes back.
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
        if (MusicService.getPlayState() == MusicService.STATE_BUFFER ||
                MusicService.getPlayState() == MusicService.STATE_PLAY) {
            //开始播放
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.pic_scroll_anim);
            LinearInterpolator li = new LinearInterpolator();
            anim.setInterpolator(li);
            btnPlaying.startAnimation(anim);
        } else {
            //停止播放
            btnPlaying.clearAnimation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("动态单页");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with register in onCreate; events after this point no longer reach the activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onNameSelected(String name) {
        // Appends "@name " after the existing text and moves the cursor to the end.
        commentSaySome.setText(commentSaySome.getText() + "@" + name + " ");
        commentSaySome.setSelection(commentSaySome.getText().length());
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Restarts from page 1 by reloading the entry; comments follow through initHeaderView, and
        // isPullUp stays false so the list is replaced.
        page = 1;
        networkGetSingleTrend();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The job runs in the background, so its reply arrives on the main thread after isPullUp
        // has been set.
        networkGetTrendComment();
        isPullUp = true;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // 列表前两项为下拉头部和动态详情头部
        if (position - 2 < 0 || position - 2 >= list.size()) {
            return false;
        }
        String s = "";
        // Own comments offer delete, all others offer report.
        if (list.get(position - 2).user_id == myId) {
            s = getResources().getString(R.string.delete);
        } else {
            s = getResources().getString(R.string.comment_report);
        }
        String temp[] = new String[]{s};
        ItemDialog dialog = ItemDialog.newInstance(temp, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Delete results return as MessageDeleteResult and report results as
                // MessageReportResult, both tagged with TAG.
                if (list.get(position - 2).user_id == myId) {
                    JobManager jobManager = QuarovikApplication.getJobManager();
                    jobManager.addJobInBackground(new JobDeleteMyComment(list.get(position - 2).comment_id, TAG));
                } else {
                    // 显示举报原因
                    ReportDialog fragment = ReportDialog.getInstance(list.get(position - 2).comment_id, TAG);
                    fragment.show(getFragmentManager(), "reason");
                }
            }
        });
        dialog.show(getFragmentManager(), "report");
        // Returns false in every case, reporting the long press as not consumed.
        return false;
    }

    public void onEventMainThread(MessageDeleteResult message) {
        if (message.getType().equals(TAG)) {
            // 0 is success and 1 is failure; other values show nothing.
            switch (message.getResult()) {
                case 0:
                    Constants.showTip(this, "删除成功");
                    // Removes the first comment with the matching id; the break is needed because
                    // removing inside a for-each and continuing would throw
                    // ConcurrentModificationException.
                    for (CommentInfo c : list) {
                        if (c.comment_id == message.getCommentId()) {
                            list.remove(c);
                            break;
                        }
                    }
                    commentAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    Constants.showTip(this, "删除失败，请重试");
                    break;
            }
        }
    }

    public void onEventMainThread(MessageReportResult message) {
        if (message.getType().equals(TAG)) {
            // 0 is success and 1 is failure; other values are ignored.
            switch (message.getResult()) {
                case 0:
                    //Send report request and got result from server.
                    Constants.showTip(this, "举报成功！");
                    break;
                case 1:
                    Constants.showTip(this, "举报失败！");
                    break;
            }
        }
    }

    @Override
    public void commentClicked(String hint, int replyToUserId, int contentId, int position) {

    }

    /**
     * 点赞成功后更改点赞状态
     */
    public void onEventMainThread(MessageLikeCount message) {
        if (message.getTag().equals(TAG)) {
            // -1 signals failure. Otherwise is_like is toggled and the count is taken from the
            // message; listHeader.get(0) is the same feedInfo object that initHeaderView added.
            if (message.getLike_count() == -1) {
                Constants.showTip(QuarovikApplication.getContext(), "点赞或取消点赞失败");
            } else {
                if (feedInfo.is_like == 0) {
                    feedInfo.is_like = 1;
                } else {
                    feedInfo.is_like = 0;
                }
                listHeader.get(0).like_count = message.getLike_count();
                headerAdapter.notifyDataSetChanged();
                // Rebroadcasts the new count with trendId on the bus.
                EventBus.getDefault().post(new MessageLikeCountUpdateInTrend(message.getLike_count(), trendId));
            }
        }
    }

    @Override
    public void onEmojiSelected(String emojiName, Bitmap emoji) {
        Drawable d = ImageUtil.emojiToDrawable(this, emoji);
        // The text holds the code "[/name]" and the ImageSpan covers all of it, so the field shows
        // the image while send() posts the code; for "smile", 8 chars count toward the 140 limit.
        SpannableString s = new SpannableString("[/" + emojiName + "]");
        ImageSpan span = new ImageSpan(d);
        s.setSpan(span, 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        commentSaySome.append(s);
    }
}
