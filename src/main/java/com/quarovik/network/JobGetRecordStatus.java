/*
 * Fetches the user's record status and posts a MessageRecordStatus built from the reply's total
 * score, extra info and record list. onRun reads both tokens from DaoHelper, sends them with the
 * user id as one parameter map, and enqueues the call, so the reply is handled on Retrofit's
 * callback. Only an "ok" reply posts a message; a non-"ok" reply, a missing body or a transport
 * failure posts none. Cancellation just cancels the call.
 */
package com.quarovik.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageRecordStatus;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class JobGetRecordStatus extends Job {

    private static final int PRIORITY = 10;
    private int userId;
    private String tag;


    private Call<ApiResult<JsonElement>> call;
    private ApiResult<JsonElement> result;
    public JobGetRecordStatus(int user_id , String tag) {
        super(new Params(PRIORITY).requireNetwork());
        this.userId = user_id;
        this.tag = tag;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable{

        DaoHelper daoHelper = DaoHelper.getInstance(QuarovikApplication.getContext());
        Map<String,String> map = new HashMap<>();
        // The id is sent as its decimal string, so user 42 becomes "42".
        map.put("user_id" , userId+ "");
        map.put("user_token" , daoHelper.getUserToken());
        map.put("access_token" , daoHelper.getAccessToken());

        call = Api.getInstance().getQuarovikService().getUserRecordStatus(map);
        call.enqueue(new Callback<ApiResult<JsonElement>>() {
            @Override
            public void onResponse(Response<ApiResult<JsonElement>> response) {

                result = response.body();
                if(null != result && "ok".equals(result.msg)){
                    // data is read as a JSON object, so the "ok" reply must carry one for the
                    // fields below to be found.
                    JsonObject jso = result.getData().getAsJsonObject();
                    // Absent fields keep these defaults: a score of 0 and null extra info.
                    int totalScore = 0;
                    String extra = null;
                    if(jso.has("total_score")){
                       totalScore = jso.get("total_score").getAsInt();
                    }
                    if(jso.has("extra_info")){
                        extra = jso.get("extra_info").getAsString();
                    }
                    Gson gson = new Gson();
                    Type recordListType = new TypeToken<List<ApiResult.RecordStatus>>(){}.getType();
                    // Gson returns null for a missing records_status, so the message can then
                    // carry a null list.
                    List<ApiResult.RecordStatus> recordStatusList =  gson.fromJson(jso.get("records_status"),recordListType);
                    EventBus.getDefault().post(new MessageRecordStatus(recordStatusList, extra, totalScore,tag));
                }



            }

            @Override
            public void onFailure(Throwable t) {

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
        return false;
    }
}
