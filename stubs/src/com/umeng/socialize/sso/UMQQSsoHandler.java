// Stand-in for the Umeng social SDK, which no registry serves: sign-in and sharing are not
// available, so nothing is shared or authorised outside the app. The QQ SSO handler; it registers nowhere.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
    }

    public void addToSocialSDK() {
    }
}
