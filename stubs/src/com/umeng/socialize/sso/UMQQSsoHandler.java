// Stand-in for the Umeng social SDK, which no registry serves: sign-in and sharing are not
// available, so nothing is shared or authorised outside the app. The QQ SSO handler; it keeps the app id and key and registers nowhere.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

    private final String appId;
    private final String appKey;

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void addToSocialSDK() {
    }
}
