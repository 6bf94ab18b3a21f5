// Stand-in for the Umeng update SDK, which no registry serves: there is no update service, so
// every check reports "no update" (status 1) to the listener at once on the calling thread.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    /** Status for "no update", as the listener reads it. */
    private static final int STATUS_NO_UPDATE = 1;

    private static boolean updateAutoPopup = true;
    private static UmengUpdateListener updateListener;

    public static void setUpdateAutoPopup(boolean autoPopup) {
        updateAutoPopup = autoPopup;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void forceUpdate(Context context) {
        if (updateListener != null) {
            updateListener.onUpdateReturned(STATUS_NO_UPDATE, null);
        }
    }

    /** There is never an update to offer, so no dialog is shown. */
    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
    }
}
