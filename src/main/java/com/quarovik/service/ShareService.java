/*
 * Runs one share per start intent. The intent names the item and its share type, and the service
 * queues background jobs that fetch picture paths. It then listens on the event bus for those
 * paths and for the user's send click. The picture paths and the click flag are state shared
 * between the two event handlers. Both handlers call doShare, which posts only once everything the
 * share type needs has arrived, so the pictures and the click can come in either order. Posting
 * queues a server job, then shares to each selected external platform with composed text and
 * image.
 */
package com.quarovik.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;

import com.quarovik.R;
import com.quarovik.message.MessageContentPic;
import com.quarovik.message.MessagePicPath;
import com.quarovik.message.MessageShareSendClicked;
import com.quarovik.network.JobGetPic;
import com.quarovik.network.JobPostShare;
import com.quarovik.util.Constants;
import com.quarovik.util.QuarovikApplication;
import com.quarovik.util.ImageUtil;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.path.android.jobqueue.JobManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

public class ShareService extends Service {

    /**
     * Passed to every JobGetPic and compared in onEvent, so only picture results requested by this
     * service are used.
     */
    public final static String TAG = "ShareService";
    // 是否执行分享操作
    private boolean sendClicked = false;

    private String songPic;
    private String singerPic;
    private String shareContent;
    /**
     * Selection flags indexed like platforms and platformNames; filled only from the send-click
     * message, so smsShare depends on a click having arrived.
     */
    private boolean[] sharePlatForms;
    private String shareURL;

    private String tag;
    private int type;
    private int contentId;
    private int singerId;
    private int forwardFrom;
    private int position;
    private String singerName;
    private String songName;

    /**
     * Parallel to platformNames: a true flag at index i shares to platforms[i] and names
     * platformNames[i] in the success tip; index 3 also gets no appended text in getAppendText.
     */
    private SHARE_MEDIA[] platforms = new SHARE_MEDIA[] { SHARE_MEDIA.SINA,
            SHARE_MEDIA.QZONE, SHARE_MEDIA.RENREN,
            SHARE_MEDIA.WEIXIN_CIRCLE };
    private String platformNames[] = new String[] { "新浪微博", "QQ空间", "人人网", "朋友圈" };

    final UMSocialService shareController = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * One instance reused for every share; setShareContent overwrites its image, text and target
     * URL each time.
     */
    QQShareContent qqShareContent = new QQShareContent();
    private JobManager jobManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Paired with unregister in onDestroy; without it neither onEvent method would receive
        // picture paths or send clicks.
        EventBus.getDefault().register(this);

        jobManager = QuarovikApplication.getJobManager();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Missing int extras read as 0, which matches no case in requestImagePath or doShare, so
        // nothing is fetched or posted.
        Bundle bundle = intent.getExtras();
        tag = bundle.getString("tag");
        type = bundle.getInt("type");
        contentId = bundle.getInt("contentId");
        singerId = bundle.getInt("singerId");
        forwardFrom = bundle.getInt("forwardFrom");
        position = bundle.getInt("position");
        singerName = bundle.getString("singerName");
        songName = bundle.getString("songName");
        // 清除上一次分享的图片地址，本次分享等待自己的图片
        songPic = null;
        singerPic = null;

        requestImagePath();

        // The system does not recreate this service after killing it unless start intents are
        // pending, so onStartCommand is not re-run with a null intent.
        return START_NOT_STICKY;
    }

    private void requestImagePath() {
        // Type 1 starts a chain: the song picture first, then the singer picture once the song
        // result arrives in onEvent. Type 2 fetches only the singer picture, and type 3 fetches
        // nothing and waits for the click alone.
        switch (type) {
        case 1:
            networkGetSongPic(contentId);
            break;
        case 2:
            networkGetSingerPic(singerId);
            break;
        case 3:
            break;
        }
    }

    private void networkGetSingerPic(int singerId) {
        jobManager.addJobInBackground(new JobGetPic(JobGetPic.TYPE_SINGER, singerId, TAG));
    }

    private void networkGetSongPic(int contentId) {
        jobManager.addJobInBackground(new JobGetPic(JobGetPic.TYPE_SONG, contentId, TAG));
    }
    
    /** 获取图片地址 */
    public void onEvent(MessagePicPath picPath) {
        // A song result stores its path and requests the singer picture, so for type 1 the second
        // result completes the pair. A singer result stores its path, hands the picture to the UI
        // and tries to share in case the click came first.
        switch (picPath.getTag()) {
        case ShareService.TAG:
            switch (picPath.getType()) {
            case 1:
                songPic = picPath.getPicPath();
                networkGetSingerPic(singerId);
                break;
            case 2:
                singerPic = picPath.getPicPath();
                sendPicToFragment();
                doShare();
                break;
            }
            break;
        }
    }

    private void sendPicToFragment() {
        // Called only after the singer result, so for type 1 songPic is already set; type 3 posts
        // nothing.
        switch (type) {
        case 1:
            EventBus.getDefault().post(new MessageContentPic(songPic));
            break;
        case 2:
            EventBus.getDefault().post(new MessageContentPic(singerPic));
            break;
        case 3:
            break;
        }
    }

    public void onEvent(MessageShareSendClicked message) {
        shareContent = message.getContent();
        sharePlatForms = message.getShareFlatForm();
        sendClicked = true;

        // If the pictures are not ready this does nothing, and the later singer-picture event
        // calls doShare again.
        doShare();
    }

    private void doShare() {
        // Type 1 needs both paths, type 2 the singer path, type 3 only the click. Example: with
        // type 1, a click that arrives when only songPic is set posts nothing; the singer result
        // then calls doShare and it posts.
        switch (type) {
        case 1:
            if (sendClicked == true && singerPic != null && songPic != null) {
                networkPostShare();
            }
            break;
        case 2:
            if (sendClicked == true && singerPic != null) {
                networkPostShare();
            }
            break;
        case 3:
            if (sendClicked == true) {
                networkPostShare();
            }
            break;
        }
    }

    /** 请求网络发送分享 */
    private void networkPostShare() {

        // Cleared before queuing so a repeated doShare call cannot post the same share twice.
        sendClicked = false;
        jobManager.addJobInBackground(new JobPostShare(tag, position, type, contentId, shareContent, forwardFrom, this));

        // 如果有选中的第三方分享平台，执行分享操作
        smsShare();
    }
    
    /** 开始进行第三方分享 */
    private void smsShare() {
        // Each selected platform runs its own picture combine and direct share, so several
        // selections mean several parallel asynchronous chains.
        for (int i = 0; i < sharePlatForms.length; i++) {
            if (sharePlatForms[i] == true) {
                smsDoShare(i);
            }
        }
    }

    private void smsDoShare(final int index) {

        // 图片下载完成后再设置分享内容并分享
        combinePic(songPic, singerPic, new FutureCallback<Bitmap>() {

            @Override
            public void onCompleted(Exception e, Bitmap combined) {
                // For types 2 and 3 combined is null, and setShareContent reads it only for type
                // 1.
                setShareContent(index, combined);

                shareController.directShare(ShareService.this, platforms[index], new SocializeListeners.SnsPostListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                        // 分享成功时弹出提示
                        if (eCode == 200) {
                            Constants.showTip(QuarovikApplication.getContext(), platformNames[index] + " 分享成功");
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the text as the user's content, then the platform tail, then the link, and sets the
     * image media on the shared controller. Example: type 2 with contentId 7 yields content +
     * "//我推荐了音乐人…" tail + the user-page link ending in 7.
     */
    private void setShareContent(int index, Bitmap combined) {

        StringBuilder shareContentBuilder = new StringBuilder(shareContent);

        // 部分平台没有附加文字
        String appendText = getAppendText(index);
        // StringBuilder.append(null) would add the text "null", so the null tail is replaced with
        // an empty string.
        if (appendText == null) {
            appendText = "";
        }

        switch (type) {
        case 1:
            shareURL = "http://www.songshare.example/record?record_id=" + contentId;
            shareContentBuilder.append(appendText);
            // Type 1 gives the controller the combined bitmap, while the QQ content gets only the
            // song picture path.
            shareController.setShareMedia(new UMImage(this, combined));
            qqShareContent.setShareImage(new UMImage(this, songPic));
            break;
        case 2:
            shareURL = "http://www.songshare.example/user?user_id=" + contentId;
            shareContentBuilder.append(appendText);
            shareController.setShareMedia(new UMImage(this, singerPic));
            qqShareContent.setShareImage(new UMImage(this, singerPic));
            break;
        case 3:
            shareURL = "http://www.songshare.example";
            shareContentBuilder.append(appendText);
            shareController.setShareMedia(new UMImage(this, R.drawable.sms_ranking));
            qqShareContent.setShareImage(new UMImage(this, R.drawable.sms_ranking));
            break;
        }

        shareContentBuilder.append(shareURL);

        // Every "@" becomes "to:", then only the app's own mention in the tail is turned back.
        // Example: "hi @bob//…分享自@示例音乐 " becomes "hi to:bob//…分享自@示例音乐 ".
        String finalShareString = shareContentBuilder.toString()
                .replaceAll("@", "to:")
                .replaceAll("to:示例音乐", "@示例音乐");

        shareController.setShareContent(finalShareString);

        qqShareContent.setShareContent(finalShareString);
        qqShareContent.setTargetUrl(shareURL);
        // Set last, after its text, image and target URL are filled in.
        shareController.setShareMedia(qqShareContent);
    }

    /**
     * Indices 0–2 get a type-specific sentence naming the singer, song or chart; index 3 and
     * unknown types return null.
     */
    public String getAppendText(int index) {
        String appendText = null;
        switch (index) {
        case 0:
        case 1:
        case 2:
            switch (type) {
            case 1:
                appendText = "//我分享了" + singerName + "的单曲《" + songName + "》 分享自@示例音乐 ";
                break;
            case 2:
                appendText = "//我推荐了音乐人" + singerName + " 分享自@示例音乐 http://www.songshare.example/user?user_id=" + singerId;
                break;
            case 3:
                appendText = "//我推荐了榜单 分享自@示例音乐 http://www.songshare.example";
                break;
            }
            break;
        case 3:
            break;
        }

        return appendText;
    }

    /** 歌曲分享时下载歌手和歌曲图片并合成后回调，其他分享没有合成图片，直接回调 null */
    private void combinePic(final String songPic, String singerPic, final FutureCallback<Bitmap> callback) {
        if (type != 1) {
            callback.onCompleted(null, null);
            return;
        }
        // The second argument picks the fallback image in getBitmap: 0 is the person picture, 1
        // the album background.
        getBitmap(singerPic, 0, new FutureCallback<Bitmap>() {
            @Override
            public void onCompleted(Exception e, final Bitmap singerBitmap) {
                getBitmap(songPic, 1, new FutureCallback<Bitmap>() {
                    @Override
                    public void onCompleted(Exception e, Bitmap songBitmap) {
                        callback.onCompleted(null, ImageUtil.combineImages(singerBitmap, songBitmap));
                    }
                });
            }
        });
    }

    /**
     * An empty url decodes the fallback and calls back synchronously; otherwise Ion loads
     * asynchronously and a load error swaps in the same fallback. The error itself is never passed
     * on.
     */
    public void getBitmap(String url, final int i, final FutureCallback<Bitmap> callback) {

        Bitmap bmp = null;
        if (url.equals("")) {
            switch (i) {
            case 0:
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.male500);
                break;
            case 1:
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.album_default_bg);
                break;
            }
            callback.onCompleted(null, bmp);
        } else {
            Ion.with(this).load(url).asBitmap().setCallback(new FutureCallback<Bitmap>() {
                @Override
                public void onCompleted(Exception e, Bitmap bmp) {
                    if (e != null) {
                        switch (i) {
                        case 0:
                            bmp = BitmapFactory.decodeResource(getResources(),
                                    R.drawable.male500);
                            break;
                        case 1:
                            bmp = BitmapFactory.decodeResource(getResources(),
                                    R.drawable.album_default_bg);
                            break;
                        }
                    }
                    callback.onCompleted(null, bmp);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery to a destroyed service.
        EventBus.getDefault().unregister(this);
    }
}
