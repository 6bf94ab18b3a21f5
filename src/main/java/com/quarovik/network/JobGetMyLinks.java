/*
 * Fetches the current user's link list and posts it on the default EventBus as a MessageMyLinks.
 * onRun reads the access token, user token and user id from DaoHelper, sends them as one parameter
 * map, and enqueues the call. Because the call is enqueued, onRun returns before any reply arrives
 * and the job counts as finished at once. The response callback parses the data into a list of
 * LinksEntity only when code is 0, while onCancel posts an empty list instead.
 */
package com.quarovik.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageMyLinks;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class JobGetMyLinks extends Job {
    private static final int PRIORITY = 10;
    private ApiResult<JsonElement> result;
    private Call<ApiResult<JsonElement>> call;

    public JobGetMyLinks() {
        super(new Params(PRIORITY).requireNetwork());
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        DaoHelper instance = DaoHelper.getInstance(QuarovikApplication.getContext());
        String access_token = instance.getAccessToken();
        String user_token = instance.getUserToken();
        // Appending an empty string turns the id into text, since the parameter map holds only
        // strings.
        String user_id = instance.getUserId() + "";
        Map<String, String> params = new HashMap<>();
        params.put("access_token", access_token);
        params.put("user_token", user_token);
        params.put("user_id", user_id);
        call = Api.getInstance().getQuarovikService().getMyLinks(params);
        call.enqueue(new Callback<ApiResult<JsonElement>>() {
            @Override
            public void onResponse(Response<ApiResult<JsonElement>> response) {
                result = response.body();
                if (result != null && result.code == 0) {
                    Gson gson = new Gson();
                    // The TypeToken keeps the generic list type, so Gson builds LinksEntity
                    // elements rather than untyped maps.
                    Type type=new TypeToken<List<ApiResult.LinksEntity>>(){}.getType();
                    List<ApiResult.LinksEntity> data=gson.fromJson(result.getData(),type);
                    EventBus.getDefault().post(new MessageMyLinks(data));
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    @Override
    protected void onCancel() {
        List<ApiResult.LinksEntity> data=new ArrayList<>();
        EventBus.getDefault().post(new MessageMyLinks(data));
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Returning false means a throw from onRun is never retried.
        return false;
    }
}
