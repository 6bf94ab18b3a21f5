/*
 * Deletes one link by id through the deleteLinks endpoint and posts the outcome as a
 * MessageDeleteLinks flag. onRun reads both tokens from DaoHelper at run time, enqueues the
 * request and returns at once, so the queue counts the job as done before the reply arrives. The
 * callback or onCancel posts the result afterwards, and no throwable reruns the job.
 */
package com.quarovik.network;

import com.google.gson.JsonElement;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageDeleteLinks;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * 删除友情链接
 */
public class JobDeleteLink extends Job{
    private static int PRIORITY = 10;
    private int id;
    private Call<ApiResult<JsonElement>> call;
    private ApiResult<JsonElement> result;
    public JobDeleteLink(int id) {
        super(new Params(PRIORITY).requireNetwork());
        this.id = id;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        DaoHelper daoHelper = DaoHelper.getInstance(QuarovikApplication.getContext());
        String access_token = daoHelper.getAccessToken();
        String user_token = daoHelper.getUserToken();
        // The map is raw-typed, so the int id can be stored as an Integer next to the String
        // tokens.
        HashMap params = new HashMap<>();
        params.put("access_token", access_token);
        params.put("user_token", user_token);
        params.put("id", id);
         // Stored in a field so onCancel can abort the request.
         call = Api.getInstance().getQuarovikService().deleteLinks(params);
        call.enqueue(new Callback<ApiResult<JsonElement>>() {
            @Override
            public void onResponse(Response<ApiResult<JsonElement>> response) {
                result = response.body();
                if (result == null) {
                    // A null body, such as from a non-2xx reply, is treated as a failure too, so a
                    // call that completes is never left without a message.
                    EventBus.getDefault().post(new MessageDeleteLinks(false));
                    return;
                }
                // Only success posts true. A non-"ok" reply or a transport failure posts false.
                if ("ok".equals(result.msg)) {
                    EventBus.getDefault().post(new MessageDeleteLinks(true));
                } else {
                    EventBus.getDefault().post(new MessageDeleteLinks(false));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                EventBus.getDefault().post(new MessageDeleteLinks(false));
            }
        });
    }

    /**
     * Cancellation also posts false.
     */
    @Override
    protected void onCancel() {
        // task is cancelled, insufficient retry count or
        // ShouldReRunOnThrowable returned false
        EventBus.getDefault().post(new MessageDeleteLinks(false));
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Any throwable, for example one raised while building the call, cancels the job, and
        // onCancel then posts false.
        return false;
    }
}
