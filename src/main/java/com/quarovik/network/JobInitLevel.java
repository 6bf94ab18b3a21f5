/*
 * Fetches the current user's level from the server and stores it in the application. onRun reads
 * both tokens from DaoHelper, enqueues the initLevel call and returns at once, so from the queue's
 * view the job is finished before the reply arrives. The callback then writes the level through
 * QuarovikApplication.setLevel. Failures and replies other than "ok" are dropped without any
 * event.
 */
package com.quarovik.network;

import com.google.gson.JsonElement;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import java.util.HashMap;
import java.util.Map;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class JobInitLevel extends Job
{
    private Call<ApiResult<JsonElement>> call;
    private ApiResult<JsonElement> result;

    public JobInitLevel()
    {
        // persist() keeps the job across app restarts, and requireNetwork() holds it back until a
        // connection exists.
        super(new Params(10).requireNetwork().persist());
    }

    @Override
    public void onAdded()
    {
    }
    @Override
    protected void onCancel()
    {
        if(null != call)
            call.cancel();
    }

    @Override
    public void onRun() throws Throwable
    {
        DaoHelper daoHelper = DaoHelper.getInstance(QuarovikApplication.getContext());
        Map<String, String> map = new HashMap<>();
        map.put("user_token", daoHelper.getUserToken());
        map.put("access_token", daoHelper.getAccessToken());
        call = Api.getInstance().getQuarovikService().initLevel(map);
        call.enqueue(new Callback<ApiResult<JsonElement>>() {
            @Override
            public void onResponse(Response<ApiResult<JsonElement>> response) {
                result = response.body();
                // The level is read only when there is a body, msg is "ok" and data is a JSON
                // object.
                if(null != result && "ok".equals(result.msg) && result.getData().isJsonObject())
                {
                    // For data like {"level_result":{"level":3}} this sets level 3.
                    int level = result.getData().getAsJsonObject().get("level_result").getAsJsonObject().get("level").getAsInt();
                    QuarovikApplication.setLevel(level);
                }
            }
            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable)
    {
        // Because the call is enqueued, only a throwable raised before enqueue returns can reach
        // here. It ends the job without a re-run.
        return false;
    }
}
