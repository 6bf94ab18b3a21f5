/*
 * Answers whether playback counts as being on Wi-Fi, either really or because the user has already
 * accepted using mobile data. It also builds the matching warning dialog.
 */
package com.quarovik.util;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 *
 * 是否为wifi网络，若用户选择不是wifi环境下听歌，则改静态变量为true
 */
public class IsWifiUtil {

    public static boolean isUserSureListenWithoutWifi = false;

    public static boolean isWifi(Context context) {
        boolean isWifi = false;
        // Once isUserSureListenWithoutWifi is true, the answer is true without consulting the
        // network. Otherwise only an active Wi-Fi connection counts, and no active network gives
        // false.
        if (!isUserSureListenWithoutWifi) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService (Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if(activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI){
                isWifi = true;
            }
        }else {
            isWifi = true;
        }
        return isWifi;
    }

    /**
     * Returns the builder unshown, with a title, a message and a cancel button that just closes;
     * anything else, such as a confirm button, is left to the caller.
     */
    public static AlertDialog.Builder CreateDialog(Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("网络提示").
        setMessage("当前为非Wifi网络，听歌可能会使用较多流量，是否继续").setNegativeButton("取消", null);
        return builder;
    }

}
