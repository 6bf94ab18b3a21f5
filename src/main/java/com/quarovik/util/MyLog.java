package com.quarovik.util;

import android.util.Log;

/**
 * Debug logging that can be switched off in one place.
 */
public class MyLog {

    private static final boolean DEBUG = true;

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }
}
