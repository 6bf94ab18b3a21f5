/*
 * Sends count and current_type with the user's tokens to the delSameUnread endpoint and posts the
 * per-type unread numbers from the reply as a MessageTrendUnread. onRun builds the parameters and
 * enqueues the call asynchronously, so the queue counts the job finished before the reply arrives.
 * The callback then keeps only the counts whose keys match a type id in the list given to the
 * constructor. Failures, non-ok replies and cancellation post nothing, and no throwable reruns the
 * job.
 */
package com.quarovik.network;

import android.content.Context;

import com.google.gson.JsonElement;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageTrendUnread;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class JobDelSameUnread extends Job {
    private String count;
    private int currentType;
    /**
     * The list is read only when the reply arrives, and its type_id values decide which keys of
     * the reply end up in the posted map.
     */
    private List<ApiResult.TrendType> list;
    private Context context;
    private Call<ApiResult<JsonElement>> call;
    private static final int PRIORITY = 10;
    private ApiResult<JsonElement> result;
    public JobDelSameUnread(int current_type, List<ApiResult.TrendType> list, String count) {
        super(new Params(PRIORITY).requireNetwork());
        this.currentType = current_type;
        this.list = list;
        this.count = count;
        // The application context is stored here rather than any caller context, and onRun uses it
        // to reach DaoHelper.
        context = QuarovikApplication.getContext();
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        DaoHelper daoHelper = DaoHelper.getInstance(context);
        Map<String, String> params = new HashMap<>();
        String user_token = daoHelper.getUserToken();
        String access_token = daoHelper.getAccessToken();
        params.put("user_token", user_token);
        params.put("access_token", access_token);
        params.put("count", count);
        params.put("current_type", currentType + "");
        call = Api.getInstance().getQuarovikService().delSameUnread(params);
        call.enqueue(new Callback<ApiResult<JsonElement>>() {
            @Override
            public void onResponse(Response<ApiResult<JsonElement>> response) {
                result = response.body();
                if (result == null) {
                    return;
                }
                if ("ok".equals(result.msg)) {
                    HashMap<String, Integer> mapResult = new HashMap<>();
                    for (ApiResult.TrendType trendType : list) {
                        // Keys are the type ids as decimal text, and ids absent from the reply are
                        // skipped rather than set to 0. For example, type ids 3 and 5 with reply
                        // data {"3": 2} post the map {"3"=2}.
                        if(result.getData().getAsJsonObject().has(trendType.type_id + "")){
                            mapResult.put(trendType.type_id + "", result.getData().getAsJsonObject().get(trendType.type_id + "").getAsInt());
                        }
                    }
                    // The map is posted even when it is empty, for example when no listed type id
                    // occurs in the reply.
                    EventBus.getDefault().post(new MessageTrendUnread(mapResult));
                }
            }
            @Override
            public void onFailure(Throwable t) {

            }
        });
    }


    @Override
    protected void onCancel() {
        // task is cancelled, insufficient retry count or
        // ShouldReRunOnThrowable returned false
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }
}
