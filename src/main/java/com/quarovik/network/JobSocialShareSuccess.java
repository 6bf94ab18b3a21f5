/*
 * Tells the server that content was shared to a social target. It sends the content id, type,
 * share target and stored tokens to socialShareSuccess, then applies any reward the server
 * returns. onRun only enqueues the call, so the job finishes at once and the reply is handled in
 * the callback. An ok reply may carry reward_coins and level, which go to Constants.checkCoin and
 * Constants.checkLevel. Nothing is posted to the EventBus, failures are ignored, and the job never
 * retries.
 */
package com.quarovik.network;

import com.google.gson.JsonElement;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.util.Constants;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import java.util.HashMap;
import java.util.Map;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class JobSocialShareSuccess extends Job {

    private final static int PRIORITY = 10;
    private int content_id;
    private int type;
    private String social_share;

    Call<ApiResult<JsonElement>> call;
    ApiResult<JsonElement> result;
    public JobSocialShareSuccess(int content_id,int type,String social_share)
    {
        super(new Params(PRIORITY).requireNetwork());
        this.content_id = content_id;
        this.type = type;
        this.social_share  = social_share;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        DaoHelper daodHelper= DaoHelper.getInstance(QuarovikApplication.getContext());

        Map<String,String> param = new HashMap<>();
        // All values are sent as strings; for example, content_id 12 is sent as "12".
        param.put("content_id",""+content_id);
        param.put("type",""+type);
        param.put("social_share",social_share);
        // HashMap accepts null values, so a missing token is put in the map as null.
        param.put("user_token",daodHelper.getUserToken());
        param.put("access_token",daodHelper.getAccessToken());

        call = Api.getInstance().getQuarovikService().socialShareSuccess(param);

        call.enqueue(new Callback<ApiResult<JsonElement>>() {
            @Override
            public void onResponse(Response<ApiResult<JsonElement>> response) {
                result = response.body();
                if (result!=null&&"ok".equals(result.msg))
                {
                    // The data must be a JSON object here, because getAsJsonObject throws
                    // otherwise. That exception would be raised in the callback, not in onRun.
                    if (result.getData().getAsJsonObject().has("reward_coins"))
                    {
                        //存在金币奖励
                        int addCoins = result.getData().getAsJsonObject().get("reward_coins").getAsInt();
                        Constants.checkCoin(addCoins);//更新保存本地的金币
                    }

                    // Level is checked separately from coins, so one reply can update both local
                    // values.
                    if (result.getData().getAsJsonObject().has("level"))
                    {
                        //存在等级提升
                        int  level = result.getData().getAsJsonObject().get("level").getAsInt();
                        Constants.checkLevel(level); //更新保存本地的等级
                    }
                }
            }

            // Transport failures are dropped without a message or a retry.
            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    @Override
    protected void onCancel() {
        if (call!=null)
            call.cancel();
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {

        return false;
    }
}
