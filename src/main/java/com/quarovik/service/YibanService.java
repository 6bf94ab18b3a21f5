/*
 * Holds one lazily created instance that links web-page callbacks to the app. A login result is
 * parsed from JSON: on success an auth event is posted, otherwise the raw data is shown in a
 * toast. For binding, showYibanBindVC stores the page's callback and queues an init job, and a
 * later bindWithYiban replies through that callback and posts a bind event.
 */
package com.quarovik.service;

import android.widget.Toast;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.quarovik.message.MessageGoLogin;
import com.quarovik.message.MessageYiBanAuthResult;
import com.quarovik.message.MessageYiBanBindResult;
import com.quarovik.network.ApiResult;
import com.quarovik.network.JobYibanBindInit;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

public class YibanService {

    /** 单实例 */
    private static YibanService yibanService = null;

    /**
     * Static and never cleared, so every later bind result goes to the last function stored by
     * showYibanBindVC.
     */
    private static CallBackFunction bindCallback;

    /** 获取单实例 */
    public static synchronized YibanService getInstance() {
        if (yibanService == null) {
            yibanService = new YibanService();
        }
        return yibanService;
    }

    /** 易班登录授权回调 */
    public void loginWithYiban(String data) {

        Gson gson = new Gson();
        ApiResult.YibanAuthResult authResult = gson.fromJson(data, ApiResult.YibanAuthResult.class);

        // 如果成功
        if (authResult.getAuthStatus().equals("success")) {
            int userId = authResult.getUserId();
            String userToken = authResult.getUserToken();
            String accessToken = authResult.getAccessToken();
            String hx_username = authResult.getHx_username();
            String hx_password = authResult.getHx_password();
            
            // 发送消息通知
            EventBus.getDefault().post(new MessageYiBanAuthResult(userId, userToken, hx_username, hx_password));
        } else {
            Toast.makeText(QuarovikApplication.getContext(), data, Toast.LENGTH_SHORT).show();
        }
    }
    
    /** 易班绑定 回调 */
    public void bindWithYiban(String data) {
        // Null until a bind page has been opened; the event below is posted either way.
        if (null != bindCallback) {
            bindCallback.onCallBack(data);
        }

        EventBus.getDefault().post(new MessageYiBanBindResult());
    }
    
    public void showYibanBindVC(CallBackFunction function) {
        bindCallback = function;
        
        // 获取网络数据
        JobManager jobManager = QuarovikApplication.getJobManager();
        jobManager.addJobInBackground(new JobYibanBindInit());
    }

    public void showLoginVC() {
        EventBus.getDefault().post(new MessageGoLogin());
    }
}
