/*
 * Shows and posts comments for either a singer profile or a single recorded song, picking the mode
 * from the integer "tag" intent extra. onCreate queues a background job for the header info. The
 * matching MessageSingleSongInfo or MessageProfileInfo event fills the header and queues the first
 * comment page, and MessageComment or MessageSingerComment events then build or extend the list.
 * Jobs are created with the TAG string, and each event handler here ignores messages whose tag or
 * type differs from it. The fields page, isPullUp, list and adapter are shared between the
 * pull-to-refresh callbacks and the reply handlers.
 */
package com.quarovik.module.playing;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.quarovik.message.MessageDeleteResult;
import com.quarovik.message.MessagePlayFromList;
import com.quarovik.message.MessagePlayOperation;
import com.quarovik.message.MessageProfileInfo;
import com.quarovik.message.MessageReportResult;
import com.quarovik.message.MessageSingerComment;
import com.quarovik.message.MessageSingleSongInfo;
import com.quarovik.module.dialogs.EmojiDialogFragment;
import com.quarovik.module.dialogs.ItemDialog;
import com.quarovik.module.dialogs.ReportDialog;
import com.quarovik.module.login.LoginActivity;
import com.quarovik.network.Api;
import com.quarovik.network.ApiResult;
import com.quarovik.network.JobDeleteMyComment;
import com.quarovik.network.JobGetProFileInfo;
import com.quarovik.network.JobGetSingerComment;
import com.quarovik.network.JobGetSingleSongComment;
import com.quarovik.network.JobGetSingleSongInfo;
import com.quarovik.network.JobPostComment;
import com.quarovik.service.MusicService;
import com.quarovik.ui.LoadingDialog;
import com.quarovik.ui.PauseScrollAnimation;
import com.quarovik.util.CommentInfo;
import com.quarovik.util.Constants;
import com.quarovik.util.QuarovikApplication;
import com.quarovik.util.ImageUtil;
import com.quarovik.util.IntentHelper;
import com.quarovik.util.SongToPlay;
import com.koushikdutta.ion.Ion;
import com.path.android.jobqueue.JobManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends Activity implements
        AtListFragment.OnNameSelectedListener,
        AdapterView.OnItemLongClickListener,
        EmojiDialogFragment.OnEmojiSelectedListener {

    @InjectView(R.id.comment_singer_pic)
    ImageView commentSingerPic;

    @InjectView(R.id.comment_list_view)
    PullToRefreshListView commentListView;

    @InjectView(R.id.comment_text_above)
    TextView commentTextAbove;

    @InjectView(R.id.comment_text_below)
    TextView commentTextBelow;

    @InjectView(R.id.comment_say_some)
    EditText commentSaySome;

    @InjectView(R.id.comment_play)
    ImageView commentPlay;
    @InjectView(R.id.header_title)
    TextView title;
    /**
     * Origin codes read from the "tag" extra: 100, 103 and 104 select singer mode, and 101, 102,
     * 105 and 106 select song mode. send, onCreate, both refresh callbacks, onResume and onPause
     * each repeat this grouping, so a new code must be added to every one of them. Any other value
     * falls to the default branches, so nothing is fetched or posted.
     */
    public static final int FROM_NOTICE_ADAPTER_SINGER = 100;
    public static final int FROM_NOTICE_ADAPTER_SONG = 101;
    public static final int FROM_PLAYING_ACTIVITY = 102;
    public static final int FROM_PROFILE_ACTIVITY = 103;
    public static final int FROM_PROFILE_FRAGMENT = 104;
    public static final int FROM_PROFILE_FRAGMENT_SONG = 105;
    public static final int FROM_PROFILE_ACTIVITY_SONG = 106;
    private int tag;
    public static final String TAG = "CommentActivity";
    /**
     * Id that comments are fetched and posted against. It comes from a reply, not the intent:
     * content_id from the song info, or the profile's user id. It stays 0 until that reply
     * arrives.
     */
    private int contentId;
    /**
     * In singer mode these three hold the nickname, college and introduction instead, which
     * initContentHead shows in the same two text views.
     */
    private String song_name;
    private String singer_name;
    private String college;
    private String imagePath;

    private JobManager jobManager;
    /**
     * Page number the next fetch will send. Each fetch sends the current value and then increments
     * it, and pull-down sets it back to 1. Example: the first load sends 1 and leaves 2, a pull-up
     * sends 2 and leaves 3, and a pull-down sends 1 again and leaves 2.
     */
    private int page = 1;
    /**
     * Comments currently shown. A full load replaces it, a pull-up appends to it, and a post reply
     * inserts at its front. Long-press and delete index into it.
     */
    private List<CommentInfo> list;
    private CommentAdapter adapter;
    /**
     * Tells the next fetch reply to append rather than replace. It is set in onPullUpToRefresh and
     * cleared when an appended page is handled.
     */
    private boolean isPullUp;
    /**
     * User id of the logged-in user, compared with each comment's user_id to offer delete instead
     * of report. It stays 0 if not logged on.
     */
    private int myId;
    private PauseScrollAnimation pauseScrollAnimation;
    /**
     * Full song record from the latest MessageSingleSongInfo. It is null in singer mode and before
     * that reply.
     */
    private ApiResult.Record_Info recordInfo;

    @OnClick(R.id.comment_send)
    public void send() {
        String comment = commentSaySome.getText().toString();
        // Example: a 141-character comment is rejected, a 140-character one passes. An empty field
        // is caught by the next branch.
        if (comment.length() > 140) {
            Toast.makeText(this, "输入内容太长啦~~", Toast.LENGTH_SHORT).show();
        } else if (comment.length() == 0) {
            Toast.makeText(this, "你还没有输入内容哦~", Toast.LENGTH_SHORT).show();
        } else {
            // Whatever reply target the adapter holds goes with the post. A value of 0 is what
            // this method restores afterwards.
            replyToUserId = adapter.getReply_to_user_id();
            switch (tag) {
                case FROM_NOTICE_ADAPTER_SINGER:
                case FROM_PROFILE_ACTIVITY:
                case FROM_PROFILE_FRAGMENT:
                    // The current time and TAG go with the post, and the reply comes back as a
                    // MessageComment carrying the posted comments.
                    jobManager.addJobInBackground(new JobPostComment(contentId, comment, Api.COMMENT_TYPE_SINGER, replyToUserId, System.currentTimeMillis(), TAG, this));
                    break;
                case FROM_PLAYING_ACTIVITY:
                case FROM_NOTICE_ADAPTER_SONG:
                case FROM_PROFILE_FRAGMENT_SONG:
                case FROM_PROFILE_ACTIVITY_SONG:
                    jobManager.addJobInBackground(new JobPostComment(contentId, comment, Api.COMMENT_TYPE_SONG, replyToUserId, System.currentTimeMillis(), TAG, this));
                    break;
                default:
                    break;
            }
            // The field, hint and reply target are reset right after queuing, without waiting for
            // the post result. This also happens when no job was queued because tag matched no
            // case.
            commentSaySome.setText("");
            commentSaySome.setHint("评论俩句");
            adapter.setReplyToUserId(0);
        }

    }

    @OnClick(R.id.header_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.comment_at)
    public void at() {
        AtListFragment fragment = AtListFragment.getInstance();
        fragment.show(getFragmentManager(), "atMe");
    }

    @OnClick(R.id.comment_emoji)
    public void selectEmoji() {
        EmojiDialogFragment fragment = EmojiDialogFragment.newInstance();
        fragment.show(getFragmentManager(), "emoji");
    }

    @OnClick(R.id.comment_commented)
    public void gotoProfile() {
        // userId is read from the intent only in singer mode, so in song mode it stays 0 and a tap
        // does nothing.
        if (userId != 0)
            IntentHelper.getInstance().gotoProfileActivity(this, userId);
    }

    @OnClick(R.id.emoji)
    public void showEmoji() {
        EmojiDialogFragment emojiDialogFragment = EmojiDialogFragment.newInstance();
        emojiDialogFragment.show(getFragmentManager(), "emoji");
    }

    @OnClick(R.id.comment_play)
    public void play() {
        // recordId defaults to 0 and is set only in song mode. When this song is already loaded in
        // MusicService, the tap toggles pause and play. A stopped state, or any other record,
        // starts it fresh.
        if (MusicService.getCurrentRecordId() == recordId) {
            switch (MusicService.getPlayState()) {
                case MusicService.STATE_BUFFER:
                case MusicService.STATE_PLAY:
                    // Buffering counts as playing, so a tap while buffering pauses.
                    EventBus.getDefault().post(new MessagePlayOperation(MessagePlayOperation.FLAG_PAUSE));
                    break;
                case MusicService.STATE_PAUSE:
                    EventBus.getDefault().post(new MessagePlayOperation(MessagePlayOperation.FLAG_PLAY));

                    break;
                case MusicService.STATE_STOP:
                    playFromComment();
                    break;
                default:
                    break;
            }
        } else {
            playFromComment();
        }
    }


    /**
     * Does nothing until recordInfo is set, which happens only once MessageSingleSongInfo arrives.
     * Queues a one-song list and shows the pause icon straight away.
     */
    private void playFromComment() {
        if (recordInfo == null) {
            return;
        }
        commentPlay.setImageResource(R.drawable.player_pause);
        List<SongToPlay> list = new ArrayList<>();
        SongToPlay songToPlay = new SongToPlay();
        songToPlay.setUser_id(recordInfo.user_id);
        songToPlay.setRecord_id(recordInfo.record_id);
        songToPlay.setSong_pic_path(recordInfo.song_pic_path_thumb);
        songToPlay.setSong_path(recordInfo.song_path);
        songToPlay.setSong_name(recordInfo.song_name);
        songToPlay.setNick_name(recordInfo.nick_name);
        list.add(songToPlay);
        EventBus.getDefault().post(new MessagePlayFromList("CommentActivity", 1, list));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pauseScrollAnimation = new PauseScrollAnimation();
        // When not logged on, LoginActivity is started and finish is requested, but the rest of
        // onCreate still runs with myId left at 0.
        if (!Constants.isLogon()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            DaoHelper daoHelper = DaoHelper.getInstance(this);
            myId = (int) daoHelper.getUserId();
        }
        // Dismissed in initCommentListView once the first comment page has been turned into a
        // list.
        LoadingDialog.getInstance("加载中").show(getFragmentManager(), "loading");
        setContentView(R.layout.activity_comment);
        // Injection must come after setContentView, because the views are looked up in that
        // layout, and before any use of the injected fields below.
        ButterKnife.inject(this);
        getWindow().setBackgroundDrawable(QuarovikApplication.getBackDrawable());
        // Registering before any job is queued means a reply cannot be posted before this activity
        // can receive it.
        EventBus.getDefault().register(this);
        jobManager = QuarovikApplication.getJobManager();
        Intent intent = getIntent();
        tag = intent.getIntExtra("tag", 0);
        switch (tag) {
            case FROM_NOTICE_ADAPTER_SINGER:
            case FROM_PROFILE_ACTIVITY:
            case FROM_PROFILE_FRAGMENT:
                // Singer mode hides the play button and fetches the profile first. Its reply then
                // triggers the first comment page.
                userId = intent.getIntExtra("user_id", 0);
                commentPlay.setVisibility(View.GONE);
                networkGetSingerInfo();
                break;
            case FROM_PLAYING_ACTIVITY:
            case FROM_NOTICE_ADAPTER_SONG:
            case FROM_PROFILE_FRAGMENT_SONG:
            case FROM_PROFILE_ACTIVITY_SONG:
                // Song mode fetches the song info first, because song comments need the content_id
                // that only that reply supplies.
                recordId = intent.getIntExtra("record_id", 0);
                commentPlay.setVisibility(View.VISIBLE);
                networkGetSingleSongInfo();
                break;
            default:
                break;
        }
        title.setText("评论");
        // BOTH enables pull-down to reload from page 1 and pull-up to load the next page.
        commentListView.setMode(PullToRefreshBase.Mode.BOTH);
        Constants.configListView(this, commentListView);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // The long-click listener goes on the inner ListView that the pull-to-refresh wrapper
        // holds, not on the wrapper.
        commentListView.getRefreshableView().setOnItemLongClickListener(CommentActivity.this);

        commentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                switch (tag) {
                    case FROM_NOTICE_ADAPTER_SINGER:
                    case FROM_PROFILE_ACTIVITY:
                    case FROM_PROFILE_FRAGMENT:
                        // With page back at 1 and isPullUp false, the reply takes the replace path
                        // and rebuilds the adapter.
                        page = 1;
                        networkGetSingerComment();
                        break;
                    case FROM_PLAYING_ACTIVITY:
                    case FROM_NOTICE_ADAPTER_SONG:
                    case FROM_PROFILE_FRAGMENT_SONG:
                    case FROM_PROFILE_ACTIVITY_SONG:
                        page = 1;
                        networkGetSongCommentInfo();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                switch (tag) {
                    case FROM_NOTICE_ADAPTER_SINGER:
                    case FROM_PROFILE_ACTIVITY:
                    case FROM_PROFILE_FRAGMENT:
                        networkGetSingerComment();
                        break;
                    case FROM_PLAYING_ACTIVITY:
                    case FROM_NOTICE_ADAPTER_SONG:
                    case FROM_PROFILE_FRAGMENT_SONG:
                    case FROM_PROFILE_ACTIVITY_SONG:
                        networkGetSongCommentInfo();
                        break;
                    default:
                        break;
                }
                // The flag is set after the job is queued. Reply handling happens in the
                // main-thread event handlers, which use it to append instead of replace.
                isPullUp = true;
            }
        });
    }

    public void networkGetSongCommentInfo() {
        // Song comments are requested by contentId from the song info, not by recordId.
        jobManager.addJobInBackground(new JobGetSingleSongComment(contentId, page, TAG));
        page++;
    }

    public void networkGetSingleSongInfo() {
        jobManager.addJobInBackground(new JobGetSingleSongInfo(recordId, TAG));
    }

    public void networkGetSingerComment() {
        // Singer comments are requested by userId from the intent, not by contentId.
        jobManager.addJobInBackground(new JobGetSingerComment(userId, page, TAG));
        page++;
    }

    public void networkGetSingerInfo() {
        jobManager.addJobInBackground(new JobGetProFileInfo(userId, TAG));
    }

    public void onEventMainThread(MessageSingleSongInfo message) {
        if (message.getTag().equals(TAG)) {
            // contentId is taken here, so the comment fetch below can only start after this reply.
            contentId = message.getInfo().content_id;
            song_name = message.getInfo().song_name;
            singer_name = message.getInfo().nick_name;
            college = message.getInfo().college;
            imagePath = message.getInfo().song_pic_path_200;
            recordInfo = message.getInfo();
            initContentHead();
            networkGetSongCommentInfo();
        }
    }

    /**
     * 111 carries a fetched page and 222 carries newly posted comments. Each tag-matching reply
     * ends the refresh; an appended page clears isPullUp.
     */
    public void onEventMainThread(MessageComment message) {
        if (message.getTag().equals(TAG)) {
            if (message.getPostOrGet() == MessageComment.GET_COMMENT) {
                // Append only for a pull-up once an adapter exists. A first load, a pull-down, or
                // a pull-up before any list was built all replace the list and rebuild the
                // adapter.
                if (isPullUp && adapter != null) {
                    isPullUp = false;
                    for (CommentInfo i : message.getList()) {
                        list.add(i);
                    }
                    // Ten is the full-page size tested here. Example: 7 items append and show the
                    // "finished loading" toast, 0 items show the "no more data" toast, and 10
                    // items show no toast.
                    if (message.getList().size() < 10 && message.getList().size() != 0) {
                        Toast.makeText(this, "加载完毕", Toast.LENGTH_SHORT).show();
                    } else if (message.getList().size() == 0) {
                        Toast.makeText(this, "已经没有数据了>0<", Toast.LENGTH_SHORT).show();
                    }
                    adapter.addAtList(message.getList());
                    adapter.notifyDataSetChanged();
                } else {
                    list = message.getList();
                    initCommentListView();
                }
            } else if (message.getPostOrGet() == MessageComment.POST_COMMENT) {
                // Each posted comment is inserted at index 0, so several arrive reversed at the
                // top. Example: [a, b] leaves the list as b, a, then the older comments.
                for (CommentInfo i : message.getList()) {
                    list.add(0, i);
                }
                adapter.addAtList(message.getList());
                adapter.notifyDataSetChanged();
            }
            // Ends the refresh indicator whichever branch ran above, including after a post.
            commentListView.onRefreshComplete();
        }
    }

    public void onEventMainThread(MessageSingerComment message) {
        if (message.getTag().equals(TAG)) {
            // Same append-or-replace rule as the song handler, but only an empty page gets a toast
            // here.
            if (isPullUp && adapter != null) {
                isPullUp = false;
                for (CommentInfo i : message.getList()) {
                    list.add(i);
                }
                if (message.getList().size() == 0) {
                    Toast.makeText(this, "已经没有数据了>0<", Toast.LENGTH_SHORT).show();
                }
                adapter.addAtList(message.getList());
                adapter.notifyDataSetChanged();
            } else {
                list = message.getList();
                initCommentListView();
            }
            commentListView.onRefreshComplete();
        }
    }

    public void onEventMainThread(MessageProfileInfo message) {
        if (message.getType().equals(TAG)) {
            // The profile's user id becomes contentId, and the nickname, college and introduction
            // go into the song-named header fields.
            contentId = message.getProfileInfo().getUser_id();
            song_name = message.getProfileInfo().getNick_name();
            singer_name = message.getProfileInfo().getCollege();
            college = message.getProfileInfo().getIntroduction();
            imagePath = message.getProfileInfo().getSmall_image_path();
            initContentHead();
            networkGetSingerComment();
        }
    }


    private void initContentHead() {
        // Ion loads imagePath into the header picture through the shared transform, showing the
        // round default image while loading or on error.
        Ion.with(commentSingerPic).error(R.drawable.male100_round).
                placeholder(R.drawable.male100_round).
                transform(Constants.MyTransform.getInstance()).load(imagePath);
        commentTextAbove.setText(song_name);
        // The second line joins the two values with two spaces. In singer mode that is college
        // followed by introduction.
        commentTextBelow.setText(singer_name + "  " + college);
    }

    private void initCommentListView() {
        // A new adapter is built on every full load, and it is given the input field.
        adapter = new CommentAdapter(TAG, this, list, commentSaySome);
        adapter.addAtList(list);
        commentListView.setAdapter(adapter);
        // Any exception from dismissing the loading dialog shown in onCreate is printed and
        // swallowed, so the list stays set.
        try {
            LoadingDialog.getInstance().dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes a bundled default picture and shows it as a circle whose size is the smaller side.
     * Example: 500×480 gives 480. It also blanks both header texts.
     */
    private void initHead() {
        Bitmap b = BitmapFactory.decodeResource(getResources(),
                R.drawable.male500);
        commentSingerPic.setImageBitmap(ImageUtil.createCircleImage(b, Math.min(b.getHeight(),
                b.getWidth())));
        commentTextAbove.setText("");
        commentTextBelow.setText("");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a destroyed activity receives no further
        // events.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onNameSelected(String name) {
        // The trailing space separates the mention from whatever is typed next.
        commentSaySome.append("@" + name + " ");
        commentSaySome.setSelection(commentSaySome.getText().length());//光标移到最后
    }

    private int userId;
    private int replyToUserId;
    private int recordId = 0;

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        String[] array = new String[1];
        // Row positions in the refreshable ListView run one ahead of list indices, so position 1
        // maps to list.get(0).
        if (list.get(position - 1).user_id == myId) {
            array[0] = getResources().getString(R.string.delete);
        } else {
            array[0] = getResources().getString(R.string.comment_report);
        }
        // The dialog has a single item, either delete or report. Its click handler re-checks
        // ownership to decide which action to run.
        ItemDialog dialog = ItemDialog.newInstance(array,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (list.get(position - 1).user_id == myId) {
                            JobManager jobManager = QuarovikApplication.getJobManager();
                            // The delete reply comes back as a MessageDeleteResult with this TAG
                            // and the comment id.
                            jobManager.addJobInBackground(new JobDeleteMyComment(list.get(position - 1).comment_id, TAG));

                        } else {
                            // The report dialog gets TAG, so its MessageReportResult is picked up
                            // by the handler below.
                            ReportDialog fragment = ReportDialog.getInstance(list.get(position - 1).comment_id, TAG);
                            fragment.show(getFragmentManager(), "reason");
                        }
                    }
                }
        );
        dialog.show(getFragmentManager(), "report");

        return false;
    }

    public void onEventMainThread(MessageDeleteResult message) {
        if (message.getType().equals(TAG)) {
            // 0 means success and 1 means failure, and other codes are ignored. On success only
            // the first comment whose id matches is removed.
            switch (message.getResult()) {
                case 0:
                    Constants.showTip(this, "删除成功");
                    for (CommentInfo c : list) {
                        if (c.comment_id == message.getCommentId()) {
                            // Breaking right after remove stops the for-each loop before it can
                            // throw ConcurrentModificationException.
                            list.remove(c);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    Constants.showTip(this, "删除失败，请重试");
                    break;
                default:
                    break;
            }
        }
    }

    public void onEventMainThread(MessageReportResult message) {
        if (message.getType().equals(TAG)) {
            switch (message.getResult()) {
                case 0:
                    Constants.showTip(this, "举报成功！");
                    break;
                case 1:
                    Constants.showTip(this, "举报失败！");
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        switch (tag) {
            case FROM_NOTICE_ADAPTER_SINGER:
            case FROM_PROFILE_ACTIVITY:
            case FROM_PROFILE_FRAGMENT:
                // The page names started here must match those ended in onPause, so both methods
                // map tag to the same two strings.
                MobclickAgent.onPageStart("评论页--歌手");
                break;
            case FROM_PLAYING_ACTIVITY:
            case FROM_NOTICE_ADAPTER_SONG:
            case FROM_PROFILE_FRAGMENT_SONG:
            case FROM_PROFILE_ACTIVITY_SONG:
                MobclickAgent.onPageStart("评论页--歌曲");
                break;
            default:
                break;
        }
        MobclickAgent.onResume(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        switch (tag) {
            case FROM_NOTICE_ADAPTER_SINGER:
            case FROM_PROFILE_ACTIVITY:
            case FROM_PROFILE_FRAGMENT:
                MobclickAgent.onPageEnd("评论页--歌手");
                break;
            case FROM_PLAYING_ACTIVITY:
            case FROM_NOTICE_ADAPTER_SONG:
            case FROM_PROFILE_FRAGMENT_SONG:
            case FROM_PROFILE_ACTIVITY_SONG:
                MobclickAgent.onPageEnd("评论页--歌曲");
                break;
            default:
                break;
        }
        MobclickAgent.onPause(this);
    }

    @Override
    public void onEmojiSelected(String emojiName, Bitmap emoji) {
        // The emoji drawable is looked up by name in the application's emoji map.
        Drawable d = ImageUtil.emojiToDrawable(this, QuarovikApplication.getEmjMap().get(emojiName));
        Spannable s = new SpannableString("[/" + emojiName + "]");
        ImageSpan span = new ImageSpan(d);
        // The span covers the whole "[/name]" text, so the field shows the image, but
        // getText().toString() in send still yields the code. Example: "smile" adds "[/smile]", 8
        // characters toward the 140 limit.
        s.setSpan(span, 0, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        commentSaySome.append(s);

    }

}
