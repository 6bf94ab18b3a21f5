/*
 * A popup menu of share and follow actions for one song or one user. The constructor inflates
 * share_layout, routes all ten buttons to onClick, and hides the buttons that do not apply to
 * isVip and type. Some actions open screens or copy the link. Others queue jobs on the shared
 * JobManager under TAG, start a social share through the UMSocialService controller, or open the
 * comment panel fed by ShareService. Job results return through the onEventMainThread handlers,
 * which filter by tag and id, update the collect or follow label, or start a download. The
 * EventBus registration made in the constructor ends when the popup closes, or when the comment
 * panel closes if that panel was opened.
 */
package com.quarovik.module.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarovik.R;
import com.quarovik.message.MessageCollectResult;
import com.quarovik.message.MessageContentPic;
import com.quarovik.message.MessageFocusSuccess;
import com.quarovik.message.MessageShareSendClicked;
import com.quarovik.message.MessageSingleSongInfo;
import com.quarovik.module.download.Downloader;
import com.quarovik.module.login.LoginActivity;
import com.quarovik.module.trend.TrendEditorActivity;
import com.quarovik.network.ApiResult;
import com.quarovik.network.JobCollect;
import com.quarovik.network.JobFocusOnPerson;
import com.quarovik.network.JobGetSingleSongInfo;
import com.quarovik.network.JobSocialShareSuccess;
import com.quarovik.service.ShareService;
import com.quarovik.util.Constants;
import com.quarovik.util.QuarovikApplication;
import com.koushikdutta.ion.Ion;
import com.path.android.jobqueue.JobManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.sso.SinaSsoHandler;

import de.greenrobot.event.EventBus;

/**
 * Bottom menu for a song (type 1) or a user (type 2): share into the feed, copy the link,
 * collect and download (songs), follow (users), share with a comment, and share to QQ, Weibo
 * and WeChat moments. Results of the jobs started here come back tagged "ShareFragment".
 */
public class ShareDialog extends PopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener {

    /**
     * The handlers below ignore messages with any other tag, so results of the same jobs queued
     * from other screens do not change this popup.
     */
    private static final String TAG = "ShareFragment";

    /**
     * The activity hosting the dialog forwards its SSO results to this controller's handlers.
     */
    public UMSocialService shareController = UMServiceFactory.getUMSocialService("com.umeng.share");

    private Activity activity;
    /**
     * 1 selects song behaviour in contentId, shareUrl, the share text and the hidden buttons;
     * every other value is treated as a user.
     */
    private int type;
    private int recordId;
    private int userId;
    private String nickName;
    private String songName;
    /**
     * 1 means the song is collected and shows the cancel label; it is replaced by the value each
     * successful MessageCollectResult carries.
     */
    private int isCollect;
    /**
     * 1 means the viewer follows the user; it is replaced by the value each successful
     * MessageFocusSuccess carries.
     */
    private int isFollow;
    private JobManager jobManager = QuarovikApplication.getJobManager();

    private TextView collect;
    private TextView unfollow;
    /**
     * The comment panel; while it is open the dialog keeps receiving events for its picture.
     */
    private Dialog commentPanel;
    private ImageView sharePic;

    /**
     * @param isVip     1 moves "share into the feed" to the bottom row
     * @param type      1 song (recordId), 2 user (userId)
     * @param userId    the song's singer, or the user shared
     * @param isCollect the song's collect state (type 1)
     * @param isFollow  whether the viewer follows the user (type 2)
     */
    public ShareDialog(Activity activity, int isVip, int type, int recordId, int userId, String nickName,
                       String songName, int isCollect, int isFollow) {
        super(activity);
        this.activity = activity;
        this.type = type;
        this.recordId = recordId;
        this.userId = userId;
        this.nickName = nickName;
        this.songName = songName;
        this.isCollect = isCollect;
        this.isFollow = isFollow;

        View view = LayoutInflater.from(activity).inflate(R.layout.share_layout, null);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A PopupWindow handles outside touches and the back key only when it has a background, so
        // a transparent one is set to make outside taps close the menu.
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        // Lets the Weibo share sign in through single sign-on; the host activity must forward the
        // result, as noted on shareController.
        shareController.getConfig().setSsoHandler(new SinaSsoHandler());

        collect = (TextView) view.findViewById(R.id.collect);
        unfollow = (TextView) view.findViewById(R.id.unfollow);
        // Every button gets the listener, including the ones hidden below; onClick tells them
        // apart by view id.
        int[] buttons = {R.id.share_inside, R.id.share_inside_vip, R.id.copy_link, R.id.collect, R.id.download,
                R.id.share_comment, R.id.unfollow, R.id.share_qq, R.id.share_weibo, R.id.share_wechat};
        for (int id : buttons) {
            view.findViewById(id).setOnClickListener(this);
        }
        // Only exactly 1 hides the ordinary feed-share button; any other isVip value keeps it and
        // hides the VIP one.
        if (isVip == 1) {
            view.findViewById(R.id.share_inside).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.share_inside_vip).setVisibility(View.GONE);
        }
        // Collecting and downloading belong to songs, following to users.
        if (type == 1) {
            unfollow.setVisibility(View.GONE);
            showCollect();
        } else {
            collect.setVisibility(View.GONE);
            view.findViewById(R.id.download).setVisibility(View.GONE);
            showFollow();
        }

        // Registration lasts until the dialog and its comment panel are both gone.
        EventBus.getDefault().register(this);
        // Closing the popup by any route goes through onDismiss, which decides whether to
        // unregister.
        this.setOnDismissListener(this);
    }

    @Override
    public void onDismiss() {
        // commentPanel is assigned in showCommentPanel before that method dismisses the popup.
        // When the panel has been opened, the popup's own dismissal skips unregistering, and the
        // panel's listener unregisters later, so the panel still gets its picture event.
        if (commentPanel == null) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void showCollect() {
        // Only 1 shows the cancel-collect label; every other value shows the collect label.
        collect.setText(isCollect == 1 ? "取消收藏" : "收藏");
    }

    private void showFollow() {
        unfollow.setText(isFollow == 1 ? "取消关注" : "关注");
    }

    /**
     * The id the server knows the shared content by: the record for songs, the user otherwise.
     */
    private int contentId() {
        // Used for the feed editor, the comment panel's service and the share-success report, so
        // all three refer to the same content.
        return type == 1 ? recordId : userId;
    }

    /**
     * Used both for the copied link and for the text and target URL of direct shares.
     */
    private String shareUrl() {
        return type == 1 ? "http://www.songshare.example/record?record_id=" + recordId
                : "http://www.songshare.example/user?user_id=" + userId;
    }

    /**
     * Opens the login screen when nobody is logged in.
     */
    private boolean checkLogon() {
        // Opens login and closes the popup when nobody is logged in; callers act only on true.
        if (!Constants.isLogon()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            dismiss();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_inside:
            case R.id.share_inside_vip:
                if (checkLogon()) {
                    Intent intent = new Intent(activity, TrendEditorActivity.class);
                    // Maps the song and user kinds to the editor's trend kinds; content_id tells
                    // the editor which item is shared.
                    intent.putExtra("type", type == 1 ? TrendEditorActivity.TREND_SONG : TrendEditorActivity.TREND_SINGER);
                    intent.putExtra("content_id", contentId());
                    activity.startActivity(intent);
                    dismiss();
                }
                break;
            case R.id.copy_link:
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("link", shareUrl()));
                Constants.showTip(activity, "链接已复制");
                dismiss();
                break;
            case R.id.collect:
                if (checkLogon()) {
                    // The popup stays open so the collect result can update the button label; a
                    // second tap sends another JobCollect for the same record.
                    jobManager.addJobInBackground(new JobCollect(recordId, TAG));
                }
                break;
            case R.id.download:
                // The download needs the song's file path, which comes with its info.
                jobManager.addJobInBackground(new JobGetSingleSongInfo(recordId, TAG));
                break;
            case R.id.unfollow:
                if (checkLogon()) {
                    // The result returns as MessageFocusSuccess, which flips the button label
                    // while the popup is still showing.
                    jobManager.addJobInBackground(new JobFocusOnPerson(userId, TAG, activity));
                }
                break;
            case R.id.share_comment:
                if (checkLogon()) {
                    showCommentPanel();
                }
                break;
            case R.id.share_qq:
                directShare(SHARE_MEDIA.QQ);
                break;
            case R.id.share_weibo:
                directShare(SHARE_MEDIA.SINA);
                break;
            case R.id.share_wechat:
                directShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
        }
    }

    private void directShare(final SHARE_MEDIA platform) {
        // For a song, the text names the singer and the song title in title marks. For a user, it
        // recommends the musician. Both texts end with shareUrl().
        String content = (type == 1 ? "我分享了" + nickName + "的单曲《" + songName + "》 "
                : "我推荐了音乐人" + nickName + " ") + shareUrl();
        shareController.setShareContent(content);
        // QQ takes its own content object carrying the same text plus the link as the target URL.
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(content);
        qqShareContent.setTargetUrl(shareUrl());
        shareController.setShareMedia(qqShareContent);
        shareController.directShare(activity, platform, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA media, int eCode, SocializeEntity entity) {
                // Only code 200 counts as success; it shows a tip and reports the share with the
                // content id, the type and the platform's name in lower case.
                if (eCode == 200) {
                    // The application context is used because this callback arrives after the
                    // popup has already been dismissed below.
                    Constants.showTip(QuarovikApplication.getContext(), "分享成功");
                    jobManager.addJobInBackground(new JobSocialShareSuccess(contentId(), type,
                            media.toString().toLowerCase()));
                }
            }
        });
        // The popup closes as soon as the share starts; the listener above still reads this
        // object's fields when the result comes back.
        dismiss();
    }

    /**
     * Shares into the feed with the user's words, optionally to Weibo, QQ zone and WeChat moments
     * as well. ShareService fetches the pictures and posts once send is tapped.
     */
    private void showCommentPanel() {
        // The service is started before the panel is shown, so it can begin fetching the content's
        // pictures. MessageContentPic then fills sharePic through the handler below.
        Intent service = new Intent(activity, ShareService.class);
        service.putExtra("tag", TAG);
        service.putExtra("type", type);
        service.putExtra("contentId", contentId());
        service.putExtra("singerId", userId);
        service.putExtra("forwardFrom", 0);
        service.putExtra("position", 0);
        service.putExtra("singerName", nickName);
        service.putExtra("songName", songName);
        activity.startService(service);

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        sharePic = (ImageView) view.findViewById(R.id.share_song_pic);
        final EditText text = (EditText) view.findViewById(R.id.share_input_panel_text);
        final CheckBox weibo = (CheckBox) view.findViewById(R.id.share_sms_weibo);
        final CheckBox qzone = (CheckBox) view.findViewById(R.id.share_sms_qzone);
        final CheckBox wechat = (CheckBox) view.findViewById(R.id.share_sms_wechat);
        // Assigned before dismiss() at the end of this method, so onDismiss leaves the EventBus
        // registration in place for the panel.
        commentPanel = new Dialog(activity, R.style.transparent_dialog_borderless);
        commentPanel.setContentView(view);
        view.findViewById(R.id.share_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In ShareService's platform order: Weibo, QQ zone, Renren, WeChat moments.
                boolean[] platforms = {weibo.isChecked(), qzone.isChecked(), false, wechat.isChecked()};
                // This popup has no handler for MessageShareSendClicked; the text and platform
                // flags are for whatever subscribes to it.
                EventBus.getDefault().post(new MessageShareSendClicked(text.getText().toString(), platforms));
                commentPanel.dismiss();
            }
        });
        commentPanel.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Ends the subscription however the panel closes, whether after send or on cancel.
                EventBus.getDefault().unregister(ShareDialog.this);
            }
        });
        // The menu popup closes first and the panel replaces it; because commentPanel is already
        // set, this dismissal does not unregister.
        dismiss();
        commentPanel.show();
    }

    public void onEventMainThread(MessageContentPic message) {
        // sharePic exists only once the comment panel is built, so a picture that arrives before
        // that is ignored.
        if (sharePic != null) {
            Ion.with(sharePic).placeholder(R.drawable.album_default_bg).error(R.drawable.album_default_bg)
                    .load(message.getContentPic());
        }
    }

    public void onEventMainThread(MessageCollectResult message) {
        // Both the tag and the record id must match, so results for another record are ignored.
        if (TAG.equals(message.getTag()) && message.getRecord_id() == recordId) {
            // 0 means uncollected and 1 collected; any other value is reported as a failure and
            // returns before the state changes, leaving the label as it was.
            switch (message.getIs_collect()) {
                case 0:
                    Constants.showTip(activity, "已取消收藏");
                    break;
                case 1:
                    Constants.showTip(activity, "收藏成功");
                    break;
                default:
                    Constants.showTip(activity, "收藏失败");
                    return;
            }
            isCollect = message.getIs_collect();
            showCollect();
        }
    }

    public void onEventMainThread(MessageFocusSuccess message) {
        // The host screen shows the result; here only the button follows it.
        if (TAG.equals(message.getTag()) && message.getUser_id() == userId && message.isSuccess()) {
            // Only successful results for this user reach here, and the label then follows the
            // returned follow state.
            isFollow = message.getIs_follow();
            showFollow();
        }
    }

    public void onEventMainThread(MessageSingleSongInfo message) {
        // Only the tag is checked; the song info fields are passed straight to Downloader.
        if (TAG.equals(message.getTag())) {
            ApiResult.Record_Info info = message.getInfo();
            // Any exception from creating or starting the download is shown as a tip with its own
            // message instead of the start tip.
            try {
                Downloader.getInstance(info.song_name, info.nick_name, info.record_id, info.song_path,
                        info.college, info.image_path).startDownload();
                Constants.showTip(activity, "开始下载");
            } catch (Exception e) {
                Constants.showTip(activity, e.getMessage());
            }
            // The popup closes whether the download started or failed.
            dismiss();
        }
    }
}
