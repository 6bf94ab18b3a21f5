/*
 * Fetches the full link list and posts it as a MessageAllLinks. The request needs no tokens and is
 * enqueued asynchronously, so onRun returns before the reply and the queue counts the job done. An
 * ok reply posts the parsed list. Transport failure and cancellation post an empty list. A null
 * body or a non-ok reply posts nothing.
 */
package com.quarovik.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.quarovik.message.MessageAllLinks;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class JobGetAllLinks extends Job {
    private static final int PRIORITY = 10;
    private Call<ApiResult<JsonElement>> call;
    private ApiResult<JsonElement> result;

    public JobGetAllLinks() {
        super(new Params(PRIORITY).requireNetwork());
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        call = Api.getInstance().getQuarovikService().getAllLinks();
        call.enqueue(new Callback<ApiResult<JsonElement>>() {
            @Override
            public void onResponse(Response<ApiResult<JsonElement>> response) {
                result = response.body();
                if (result == null) {
                    return;
                }
                if ("ok".equals(result.msg)) {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic element type at runtime,
                    // which Gson needs in order to build LinksEntity objects instead of plain
                    // maps.
                    Type listType = new TypeToken<List<ApiResult.LinksEntity>>(){}.getType();
                    List<ApiResult.LinksEntity> list = gson.fromJson(result.getData(), listType);
                    EventBus.getDefault().post(new MessageAllLinks(list));
                }
            }
            @Override
            public void onFailure(Throwable t) {
                // An empty list rather than null marks the failure, the same as cancellation does.
                EventBus.getDefault().post(new MessageAllLinks(new ArrayList<ApiResult.LinksEntity>()));
            }
        });
    }

    @Override
    protected void onCancel() {
        // task is cancelled, insufficient retry count or
        // ShouldReRunOnThrowable returned false
        List<ApiResult.LinksEntity> list = new ArrayList<>();
        EventBus.getDefault().post(new MessageAllLinks(list));
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // No throwable reruns the job; the job is cancelled instead, and onCancel posts the empty
        // list.
        return false;
    }
}
