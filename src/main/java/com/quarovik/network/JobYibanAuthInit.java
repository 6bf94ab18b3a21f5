/*
 * Fetches an authorization start URL from the server as a background job and hands it to the UI
 * through EventBus. onRun only enqueues an asynchronous Retrofit call, so the job ends before any
 * reply arrives. The callback then posts either the URL or a toast plus a failed login result.
 * onCancel aborts the stored call.
 */
package com.quarovik.network;

import com.google.gson.JsonElement;
import com.quarovik.message.MessageLoginResult;
import com.quarovik.message.MessageNetworkToast;
import com.quarovik.message.MessageYibanAuthInit;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class JobYibanAuthInit extends Job {

    private static final int PRIORITY=10;
    ApiResult<JsonElement> result;
    Call<ApiResult<JsonElement>> call;

    public JobYibanAuthInit() {
        super(new Params(PRIORITY).requireNetwork());
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        // The call is kept in a field so onCancel can abort the request that is still in flight.
        call = Api.getInstance().getQuarovikService().getYibanAuthInit();
        call.enqueue(new Callback<ApiResult<JsonElement>>() {
            @Override
            public void onResponse(Response<ApiResult<JsonElement>> response) {
                result = response.body();
                // Only a non-null body whose msg equals "ok" is acted on; any other reply posts
                // nothing.
                if(result!=null && "ok".equals(result.msg)){
                    try{
                        // Missing data, data that is not an object, or an absent "url" key throws
                        // here, and the catch reports a failed login.
                        String yiban_auth_init_url = result.getData().getAsJsonObject().get("url").getAsString();
                        EventBus.getDefault().post(new MessageYibanAuthInit(yiban_auth_init_url));
                    }catch(Exception e){
                        EventBus.getDefault().post(new MessageNetworkToast("信息错误,请重试"));
                        //易班登录错误.
                        EventBus.getDefault().post(new MessageLoginResult(false,MessageLoginResult.DIRECT, "", ""));
                    }

                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Returning false means a throwable from onRun ends the job, and the queue does not run it
        // again.
        return false;
    }

    @Override
    protected void onCancel() {
        if(call!=null){
            call.cancel();
        }
    }

}
