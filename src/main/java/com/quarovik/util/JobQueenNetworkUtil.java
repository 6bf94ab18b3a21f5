/*
 * Network check used by the JobManager set up in QuarovikApplication. A network that is connected
 * or still connecting counts as online, and each check that finds none also posts a
 * MessageNoNetWork event on the default EventBus.
 */
package com.quarovik.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quarovik.message.MessageNoNetWork;
import com.path.android.jobqueue.network.NetworkUtilImpl;

import de.greenrobot.event.EventBus;

/**
 * 在自动网络检测时没有网络则发送eventbus广播
 */
public class JobQueenNetworkUtil extends NetworkUtilImpl {


    public JobQueenNetworkUtil(Context context) {
        super(context);
    }


    @Override
    public boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm .getActiveNetworkInfo();
        boolean isConnected  = netInfo != null && netInfo.isConnectedOrConnecting();
        if (!isConnected) {
            EventBus.getDefault().post(new MessageNoNetWork());
        }
        return isConnected;
    }
}
