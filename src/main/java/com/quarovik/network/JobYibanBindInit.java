/*
 * Asks the server, as a background job, for the URL of an account-binding page and sends it to the
 * UI to open in a new H5 view. onRun reads the stored user token, then enqueues an asynchronous
 * Retrofit call, so the job finishes before the reply. The callback posts the URL with a page
 * title, or a toast and a failed MessageBindResult. onCancel aborts the stored call.
 */
package com.quarovik.network;

import com.google.gson.JsonElement;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageBindResult;
import com.quarovik.message.MessageNetworkToast;
import com.quarovik.message.MessageOpenInNewH5;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class JobYibanBindInit extends Job {

    private static final int PRIORITY=10;
    ApiResult<JsonElement> result;
    Call<ApiResult<JsonElement>> call;

    public JobYibanBindInit() {
        super(new Params(PRIORITY).requireNetwork());
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        // The token is read on the job's thread before the request is built and is the request's
        // only argument.
        DaoHelper daoHelper=DaoHelper.getInstance(QuarovikApplication.getContext());
        String user_token=daoHelper.getUserToken();
        call = Api.getInstance().getQuarovikService().getYibanBindInit(user_token);
        call.enqueue(new Callback<ApiResult<JsonElement>>() {
            @Override
            public void onResponse(Response<ApiResult<JsonElement>> response) {
                result = response.body();
                // Only a non-null body with msg equal to "ok" is handled; any other reply posts
                // nothing.
                if(result!=null && "ok".equals(result.msg)){
                    try{
                        // A missing or non-object data value, or an absent "url" key, throws and
                        // falls into the catch, which posts a toast and a failed bind result.
                        String yiban_bind_init_url = result.getData().getAsJsonObject().get("url").getAsString();
                        EventBus.getDefault().post(new MessageOpenInNewH5(yiban_bind_init_url,"绑定易班账号"));
                    }catch(Exception e){
                        EventBus.getDefault().post(new MessageNetworkToast("信息错误,请重试"));
                        //易班绑定错误.
                        EventBus.getDefault().post(new MessageBindResult(false));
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
        // False stops the queue from running this job again after a throwable from onRun.
        return false;
    }

    @Override
    protected void onCancel() {
        // The call is null if onRun never ran, so cancelling before that does nothing.
        if(call!=null){
            call.cancel();
        }
    }

}
