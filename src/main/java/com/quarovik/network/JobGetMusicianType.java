/*
 * Loads the list of musician types, sent without any token, and posts it with the caller's tag as
 * a MessageMusicianType on the default EventBus. onRun only enqueues the request, so the callback
 * posts the parsed list when an ok body arrives; a null or non-ok body posts nothing. onCancel
 * cancels the stored call, and shouldReRunOnThrowable never asks for a re-run.
 */
package com.quarovik.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.quarovik.message.MessageMusicianType;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class JobGetMusicianType extends Job {
    private static final int PRIORITY = 10;

    private String tag;

    private ApiResult<JsonElement> result;

    private Call<ApiResult<JsonElement>> call;

    public JobGetMusicianType(String tag) {
        // requireNetwork keeps the queue from running this job while offline.
        super(new Params(PRIORITY).requireNetwork());
        this.tag = tag;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        call = Api.getInstance().getQuarovikService().getMusicianType();
        call.enqueue(new Callback<ApiResult<JsonElement>>() {
            @Override
            public void onResponse(Response<ApiResult<JsonElement>> response) {
                result = response.body();
                if (null != result && "ok".equals(result.msg)) {
                    Gson gson = new Gson();
                    // The parse reads the data field directly, and the TypeToken keeps
                    // MusicianType as the list's element type for Gson.
                    List<ApiResult.MusicianType> rs = gson.fromJson(result.data, new TypeToken<List<ApiResult.MusicianType>>(){}.getType());
                    EventBus.getDefault().post(new MessageMusicianType(tag, rs));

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
