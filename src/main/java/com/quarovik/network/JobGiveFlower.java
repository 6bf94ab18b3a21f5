/*
 * Gives flowers to userId with a synchronous call carrying the stored user and access tokens. On
 * "ok" it passes any level and reward_coins in the data to Constants.checkLevel and
 * Constants.checkCoin. It then posts the parsed GiveFlowerResult in a MessageGiveFlowerResult with
 * the tag and userId. Codes 18 and 19 make onRun throw, and shouldReRunOnThrowable, reading the
 * result field, then refreshes the access token and reruns the job; other replies post nothing.
 */
package com.quarovik.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageGiveFlowerResult;
import com.quarovik.util.Constants;
import com.quarovik.util.GetAccessTokenUtil;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import retrofit.Call;
import retrofit.Response;

/**
 * 给 userId 献花，结果以 MessageGiveFlowerResult 带 tag 发出
 */
public class JobGiveFlower extends Job {

    public static final int PRIORITY = 10;
    private String tag;
    private int userId;
    private Call<ApiResult<JsonElement>> call;
    private ApiResult<JsonElement> result;

    public JobGiveFlower(String tag, int userId, Context context) {
        super(new Params(PRIORITY).requireNetwork());
        this.tag = tag;
        this.userId = userId;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        DaoHelper daoHelper = DaoHelper.getInstance(QuarovikApplication.getContext());
        String user_token = daoHelper.getUserToken();
        String access_token = daoHelper.getAccessToken();
        call = Api.getInstance().getQuarovikService().giveFlowers(userId, user_token, access_token);
        // Cleared first so that a throwing execute leaves null for shouldReRunOnThrowable, not a
        // result left over from an earlier run.
        result = null;
        Response<ApiResult<JsonElement>> response = call.execute();
        result = response.body();
        if (result != null && "ok".equals(result.msg)) {
            Gson gson = new Gson();
            // 检验等级和金币
            JsonObject jo = result.getData().getAsJsonObject();
            // Each field is tested with has, so data without level or reward_coins skips only that
            // check.
            if (jo.has("level")) {
                int level = jo.get("level").getAsInt();
                Constants.checkLevel(level);
            }
            if (jo.has("reward_coins")) {
                int coins = jo.get("reward_coins").getAsInt();
                Constants.checkCoin(coins);
            }
            // The level and coin checks run before this parse, so they happen before subscribers
            // get the message.
            ApiResult.GiveFlowerResult giveFlowerResult = gson.fromJson(result.getData(), ApiResult.GiveFlowerResult.class);
            EventBus.getDefault().post(new MessageGiveFlowerResult(tag, userId, giveFlowerResult));
        } else if (result != null && (result.code == 19 || result.code == 18)) {
            throw new Exception("access token expired");
        }
    }

    @Override
    protected void onCancel() {
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Reruns only after codes 18 or 19, and only when GetAccessTokenUtil.getAccessToken()
        // returns true; a throw from execute leaves result null, so the job is not rerun.
        if (result != null && (result.code == 19 || result.code == 18)) {
            return GetAccessTokenUtil.getAccessToken();
        }
        return false;
    }
}
