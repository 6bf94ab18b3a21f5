// Stand-in for the Zhuge analytics SDK, which no registry serves: events and identities are
// accepted and dropped; nothing is recorded or sent.
package com.zhuge.analysis.stat;

import android.content.Context;

import org.json.JSONObject;

public class ZhugeSDK {

    private static final ZhugeSDK instance = new ZhugeSDK();

    private ZhugeSDK() {
    }

    public static ZhugeSDK getInstance() {
        return instance;
    }

    public void onEvent(Context context, String eventName, JSONObject properties) {
    }

    public void identify(Context context, String userId, JSONObject properties) {
    }
}
