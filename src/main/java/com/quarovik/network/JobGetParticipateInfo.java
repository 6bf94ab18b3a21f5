/*
 * Fetches the total user and battle counts, with no request parameters, and posts them as a
 * MessageParticipateInfo on the default EventBus. onRun executes the request synchronously. An ok
 * msg parses the data into ParticipateResult and posts getUser_count and getBattle_count.
 * Cancellation posts a MessageParticipateInfo built from false and then cancels the call.
 */
package com.quarovik.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.quarovik.message.MessageParticipateInfo;
import com.quarovik.util.GetAccessTokenUtil;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import retrofit.Call;
import retrofit.Response;

/**
 * Job to get Participate Info, total user count and pk count.
 */
public class JobGetParticipateInfo extends Job{
    private static final int PRIPORITY = 10;
    private ApiResult<JsonElement> result;
    private Call<ApiResult<JsonElement>> call;

    public JobGetParticipateInfo(){
        super(new Params(PRIPORITY).requireNetwork());
    }
    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        call = Api.getInstance().getQuarovikService().getParticipateInfo();
        // Reset first so a throw from execute leaves no code, and shouldReRunOnThrowable then
        // returns false.
        result = null;
        Response<ApiResult<JsonElement>> response = call.execute();
        result = response.body();
        // Codes 18 and 19 throw so that shouldReRunOnThrowable refreshes the token; other
        // non-ok or null responses post nothing.
        if (result != null && "ok".equals(result.msg)) {
            Gson gson = new Gson();
            // Any parse error is caught here, as is a null participateInfo from null data, which
            // fails when its getters are called; in both cases nothing is posted for that run.
            try {
                ApiResult.ParticipateResult participateInfo = gson.fromJson(result.getData(), ApiResult.ParticipateResult.class);
                EventBus.getDefault().post(new MessageParticipateInfo(participateInfo.getUser_count(),participateInfo.getBattle_count()));
            }
            catch (Exception e){

            }

        } else if (result != null && (result.code == 18 || result.code == 19)) {
            throw new Exception("access token expired");
        }
    }

    @Override
    protected void onCancel() {
        EventBus.getDefault().post(new MessageParticipateInfo(false));
        if (null != call)
            call.cancel();
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        if (null != result) {
            // onRun throws with a non-null result only for these two codes, so a successful token
            // refresh reruns the whole request.
            if (result.code == 18 || result.code == 19)
                return GetAccessTokenUtil.getAccessToken();
        }
        return false;
    }
}
