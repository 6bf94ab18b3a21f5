/*
 * Requests the singer serial for the new-singer kind and posts its value as a MessageSingerSerial.
 * The call is enqueued, so parsing and posting happen on Retrofit's callback after onRun returns.
 * Only an "ok" reply posts, and the message carries no tag, so receivers cannot tell which caller
 * asked for it.
 */
package com.quarovik.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.quarovik.message.MessageSingerSerial;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class JobGetSingerSerial extends Job {

    public static final int PRIORITY = 10;

    private static final int GET_RECOMMEND_SINGER = 0;
    private static final int GET_NEW_SINGER = 1;
    private Call<ApiResult<JsonElement>> call;
    private ApiResult<JsonElement> result;
    public JobGetSingerSerial() {
        super(new Params(PRIORITY).requireNetwork());
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable{

        // The argument is always GET_NEW_SINGER, which is 1.
        call = Api.getInstance().getQuarovikService().getSingerSerial(GET_NEW_SINGER);
        call.enqueue(new Callback<ApiResult<JsonElement>>() {
            @Override
            public void onResponse(Response<ApiResult<JsonElement>> response) {

                result = response.body();
                if(result != null && "ok".equals(result.msg)){
                    Gson gson = new Gson();
                    ApiResult.Serial messageResult = gson.fromJson(result.getData(),ApiResult.Serial.class);
                    // The serial is taken out of the parsed Serial object, so only that one value
                    // reaches subscribers.
                    EventBus.getDefault().post(new MessageSingerSerial(messageResult.getSerial()));

                }

            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    @Override
    protected void onCancel() {
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }
}
