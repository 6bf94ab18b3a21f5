/*
 * Deletes one trend by id and posts a MessageDeleteTrend with the caller's tag. On success the
 * message also carries the list position the caller passed in. onRun reads the tokens at run time
 * and executes the request synchronously. The token codes 18 and 19 throw so that
 * shouldReRunOnThrowable can refresh the token and rerun the job. Every failure message carries
 * position -1.
 */
package com.quarovik.network;

import com.google.gson.JsonElement;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageDeleteTrend;
import com.quarovik.util.GetAccessTokenUtil;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import retrofit.Call;
import retrofit.Response;

public class JobDeleteTrend extends Job {
    public static final int PRIORITY = 10;
    private Call<ApiResult<JsonElement>> call;
    private ApiResult<JsonElement> result;
    private int trendId;
    private String tag;
    private int position;

    public JobDeleteTrend(int trendId, String tag, int position) {
        super(new Params(PRIORITY).requireNetwork());
        this.trendId = trendId;
        this.tag = tag;
        this.position = position;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        DaoHelper helper = DaoHelper.getInstance(QuarovikApplication.getContext());
        Map<String, String> params = new HashMap<>();
        params.put("user_token", helper.getUserToken());
        params.put("access_token", helper.getAccessToken());
        // The id goes out as decimal text; for example 7 becomes "7".
        params.put("id", trendId + "");
        call = Api.getInstance().getQuarovikService().delTrend(params);
        // Reset before executing so a throwing execute leads shouldReRunOnThrowable to see null
        // and cancel, instead of reusing a code from an earlier run.
        result = null;
        Response<ApiResult<JsonElement>> response = call.execute();
        result = response.body();
        // A null body completes the job silently, with no message posted.
        if (result == null) {
            return;
        }
        if ("ok".equals(result.msg)) {
            EventBus.getDefault().post(new MessageDeleteTrend(true, tag, position));
        } else {
            // Codes 18 and 19 post nothing but throw, leaving them to the token refresh in
            // shouldReRunOnThrowable.
            if (result.code != 18 && result.code != 19) {
                EventBus.getDefault().post(new MessageDeleteTrend(false, tag, -1));
            } else {
                throw new Exception("access token expired");
            }
        }
    }

    @Override
    protected void onCancel() {
        // task is cancelled, insufficient retry count or
        // ShouldReRunOnThrowable returned false
        EventBus.getDefault().post(new MessageDeleteTrend(false, tag, -1));
        if (call != null) {
            call.cancel();
        }
    }
    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        if(result != null && (result.code == 19 || result.code == 18)){
            // A successful refresh reruns onRun, which rereads the new access token; false cancels
            // the job, and onCancel posts failure with position -1.
            return GetAccessTokenUtil.getAccessToken();
        }
        return false;
    }
}
