/*
 * Asks the server for the stored user's download count and posts it as a MessageDownloadCount with
 * the caller's tag. The reply's data must be a JSON object with an integer "count" field.
 * Cancellation posts a count of 0. Codes 18 and 19 throw, and shouldReRunOnThrowable uses the
 * stored result to refresh the token through GetAccessTokenUtil, re-running only if that call
 * returns true.
 */
package com.quarovik.network;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageDownloadCount;
import com.quarovik.util.GetAccessTokenUtil;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import retrofit.Call;
import retrofit.Response;

/**
 * 拉取下载次数
 */
public class JobGetDownloadCount extends Job {

    private static final int PRIORITY = 10;
    /**
     * Returned unchanged with every count so the subscriber can match the count to its request.
     */
    private String tag;
    private Call<ApiResult<JsonElement>> call;
    private ApiResult<JsonElement> result;

    public JobGetDownloadCount(String tag) {
        super(new Params(PRIORITY).requireNetwork());
        this.tag = tag;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        // Tokens are read from local storage on each run, whatever the login state.
        DaoHelper dao = DaoHelper.getInstance(QuarovikApplication.getContext());
        Map<String, String> params = new HashMap<>();
        params.put("user_token", dao.getUserToken());
        params.put("access_token", dao.getAccessToken());
        call = Api.getInstance().getQuarovikService().getDownloadCount(params);
        // Cleared so that a throw from execute cannot reuse an earlier run's code for a refresh.
        result = null;
        Response<ApiResult<JsonElement>> response = call.execute();
        result = response.body();
        // Codes 18 and 19 throw so that shouldReRunOnThrowable refreshes the token; any other
        // null or non-"ok" reply posts nothing.
        if (result != null && (result.code == 19 || result.code == 18)) {
            throw new Exception("access token expired");
        }
        if (result == null || !"ok".equals(result.msg)) {
            return;
        }
        // If data is not an object or has no count, this throws out of onRun. The code here is
        // neither 18 nor 19, so no retry follows.
        JsonObject jo = result.getData().getAsJsonObject();
        int count = jo.get("count").getAsInt();
        EventBus.getDefault().post(new MessageDownloadCount(tag, count));
    }

    @Override
    protected void onCancel() {
        // Reports 0 on cancel so a waiting view still receives a value.
        EventBus.getDefault().post(new MessageDownloadCount(tag, 0));
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        if (result != null && (result.code == 19 || result.code == 18)) {
            return GetAccessTokenUtil.getAccessToken();
        }
        return false;
    }
}
