/*
 * Asks the server for an upload token and posts it as a MessageUpTokenResult tagged with the
 * caller's tag. onRun only enqueues the request, so the reply arrives later on Retrofit's callback
 * and onRun returns at once. An "ok" reply posts the parsed uptoken. A non-"ok" reply, a missing
 * body or a transport failure posts the literal "failed" in the token's place.
 */
package com.quarovik.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.quarovik.message.MessageUpTokenResult;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class JobGetQiNiuUpToken extends Job {

    /**
     * Bucket and type are fixed, so every job of this class requests the same kind of token.
     */
    private static final String BUCKET = "qingvoice-temp";
    private static final String TYPE = "image";
    private static int PRIORITY = 10;
    private Call<ApiResult<JsonElement>> call;
    private ApiResult<JsonElement> result;
    private String tag;

    public JobGetQiNiuUpToken(String tag) {
        super(new Params(PRIORITY).requireNetwork());
        // The tag goes unchanged into every message this job posts, so receivers can pick out
        // their own reply.
        this.tag = tag;
    }


    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        call = Api.getInstance().getQuarovikService().getUpToken(BUCKET, TYPE);
        call.enqueue(new Callback<ApiResult<JsonElement>>() {
            @Override
            public void onResponse(Response<ApiResult<JsonElement>> response) {

                result = response.body();

                if (result != null && "ok".equals(result.msg)) {
                    Gson gson = new Gson();
                    ApiResult.UpTokenResult messageResult = gson.fromJson(result.getData(), ApiResult.UpTokenResult.class);
                    EventBus.getDefault().post(new MessageUpTokenResult(messageResult.getUptoken(),tag));
                } else {
                    EventBus.getDefault().post(new MessageUpTokenResult("failed",tag));
                }

            }

            @Override
            public void onFailure(Throwable t) {
                EventBus.getDefault().post(new MessageUpTokenResult("failed",tag));
            }
        });

    }

    @Override
    protected void onCancel() {
        if(call != null){
            call.cancel();
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Never re-run. A failed request shows up only as the "failed" message, also when onFailure
        // fires.
        return false;
    }
}
