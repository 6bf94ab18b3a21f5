/*
 * Toggles the collected state of one record on the server and posts the new state as a
 * MessageCollectResult with the caller's tag and record id. onRun runs the request synchronously
 * and reads both tokens from DaoHelper on every run, so a rerun after a token refresh sends the
 * new access token. Expired-token codes 18 and 19 throw, which hands control to
 * shouldReRunOnThrowable. Cancellation posts state -1 and aborts the call.
 */
package com.quarovik.network;

import com.google.gson.JsonElement;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageCollectResult;
import com.quarovik.util.GetAccessTokenUtil;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import retrofit.Call;
import retrofit.Response;

public class JobCollect extends Job {

    private static final int PRIORITY = 10;
    private  int recordId;
    private ApiResult<JsonElement> result;
    private Call<ApiResult<JsonElement>> call;
    private String tag ;

    public JobCollect(int record_id, String tag) {
        super(new Params(PRIORITY).requireNetwork());
        this.recordId = record_id;
        this.tag = tag;

    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        DaoHelper helper = DaoHelper.getInstance(QuarovikApplication.getContext());
        Map<String, String> params = new HashMap<>();
        // The service takes string values, so the int id is sent as decimal text; for example 42
        // becomes "42".
        params.put("record_id", recordId + "");
        params.put("user_token", helper.getUserToken());
        params.put("access_token", helper.getAccessToken());
        call = Api.getInstance().getQuarovikService().collect(params);
        // Cleared before executing so that if execute throws, shouldReRunOnThrowable sees null and
        // cancels instead of acting on a code left by an earlier run.
        result = null;
        Response<ApiResult<JsonElement>> response = call.execute();
        result = response.body();
        // A null body ends the run as a success with nothing posted.
        if (result == null) {
            return;
        }
        if ("ok".equals(result.msg)) {
            /** 0是取消收藏，1是收藏 */
            int is_collect = result.getData().getAsJsonObject().get("is_collect").getAsInt();
            EventBus.getDefault().post(new MessageCollectResult(tag, is_collect, recordId));
        } else if (result.code == 19 || result.code == 18) {
            throw new Exception("access token expired");
        }
    }

    @Override
    protected void onCancel() {
        // task is cancelled, insufficient retry count or
        // ShouldReRunOnThrowable returned false
        EventBus.getDefault().post(new MessageCollectResult(tag, -1, recordId));
        if (call  != null) {
            call.cancel();
        }
    }

    /**
     * Codes 18 and 19 rerun the job only if GetAccessTokenUtil.getAccessToken() returns true.
     * Every other case cancels. result is set only in onRun, so this sees the last
     * reply received, or null.
     */
    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        if (result != null && (result.code == 19 || result.code == 18)) {
            return GetAccessTokenUtil.getAccessToken();
        }
        return false;
    }
}
