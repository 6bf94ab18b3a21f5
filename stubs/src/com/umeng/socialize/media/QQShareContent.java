// Stand-in for the Umeng social SDK, which no registry serves: sign-in and sharing are not
// available, so nothing is shared or authorised outside the app. What a QQ share would carry.
package com.umeng.socialize.media;

public class QQShareContent {

    private UMImage shareImage;
    private String shareContent;
    private String targetUrl;

    public void setShareImage(UMImage image) {
        shareImage = image;
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void setTargetUrl(String url) {
        targetUrl = url;
    }
}
