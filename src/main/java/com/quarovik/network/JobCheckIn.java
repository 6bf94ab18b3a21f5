/*
 * Checks in with the stored tokens from a job that waits for network and is persisted. Any reward
 * coins and level in an ok reply go to Constants along with des. The call runs synchronously in
 * onRun. A code 18 or 19 reply throws, and shouldReRunOnThrowable retries after a token refresh;
 * it also retries on IOException. No event is posted for any outcome, including cancellation.
 */
package com.quarovik.network;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.util.Constants;
import com.quarovik.util.GetAccessTokenUtil;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit.Call;
import retrofit.Response;

public class JobCheckIn extends Job {
    // transient: a rerun stores this persistent job again, and neither can be serialized
    private transient Call<ApiResult<JsonElement>> call;
    private transient ApiResult<JsonElement> result;

    public JobCheckIn() {
        // Priority 10. requireNetwork holds the job until a connection exists, and persist keeps
        // it in the queue's storage across restarts.
        super(new Params(10).requireNetwork().persist());
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        DaoHelper daoHelper = DaoHelper.getInstance(QuarovikApplication.getContext());
        Map<String, String> map = new HashMap<>();
        map.put("user_token", daoHelper.getUserToken());
        map.put("access_token", daoHelper.getAccessToken());

        call = Api.getInstance().getQuarovikService().checkIn(map);
        // Reset before execute. For example, if execute throws an IOException, result stays null
        // and the retry comes from the IOException test alone, with no token refresh.
        result = null;
        Response<ApiResult<JsonElement>> response = call.execute();
        result = response.body();
        if (result != null && "ok".equals(result.msg)) {
            String des = null;
            JsonObject jo = result.getData().getAsJsonObject();
            // Without a des key, des stays null and is passed as null to checkCoin and checkLevel.
            if (jo.has("des"))
                des = jo.get("des").getAsString();
            if (jo.has("reward_coins")) {
                int coins = jo.get("reward_coins").getAsInt();
                Constants.checkCoin(coins, des);
            }
            if (jo.has("level")) {
                int level = jo.get("level").getAsInt();
                Constants.checkLevel(level, des);
            }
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
        // Transport errors are retried; otherwise the same rule as JobBindPhone: code 18 or 19 plus
        // a successful token refresh, with result taken from the synchronous response.
        return throwable instanceof IOException
                || (result != null && (result.code == 19 || result.code == 18) && GetAccessTokenUtil.getAccessToken());
    }
}
