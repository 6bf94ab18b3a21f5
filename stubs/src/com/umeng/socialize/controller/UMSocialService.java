// Stand-in for the Umeng social SDK, which no registry serves: sign-in and sharing are not
// available, so nothing is shared or authorised outside the app. Every request answers its listener at once on the calling thread:
// OAuth is cancelled, user info and sharing complete with a non-200 status, and nothing is sent.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {

    /** Status given to listeners: the service is not available in this build. */
    private static final int STATUS_NOT_AVAILABLE = -1;

    private final SocializeConfig config = new SocializeConfig();
    private String shareContent;
    private UMImage shareImage;
    private QQShareContent qqShareContent;

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return config;
    }

    /**
     * Sign-in cannot happen here: the listener gets onCancel (not onError, which LoginActivity
     * answers with a failure tip).
     */
    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        if (listener != null) {
            listener.onCancel(platform);
        }
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        if (listener != null) {
            listener.onComplete(STATUS_NOT_AVAILABLE, null);
        }
    }

    public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
        if (listener != null) {
            listener.onComplete(STATUS_NOT_AVAILABLE, new SocializeEntity());
        }
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void setShareMedia(UMImage image) {
        shareImage = image;
    }

    public void setShareMedia(QQShareContent content) {
        qqShareContent = content;
    }

    /** Nothing is shared: the listener gets a non-200 status. */
    public void directShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        if (listener != null) {
            listener.onComplete(platform, STATUS_NOT_AVAILABLE, new SocializeEntity());
        }
    }
}
