// Stand-in for the Umeng social SDK, which no registry serves: sign-in and sharing are not
// available, so nothing is shared or authorised outside the app. Base of the SSO handlers; no SSO activity is started, so results are ignored.
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
