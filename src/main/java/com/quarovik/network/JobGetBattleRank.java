/*
 * Fetches the battle ranking through a synchronous service call and posts it on EventBus as a
 * MessageBattleRank. A parsed ApiResult.BattleRank goes out with GET_SUCCESS, and other outcomes
 * go out with GET_FAILED. onRun stores the reply in result, and shouldReRunOnThrowable reads that
 * field after onRun throws for code 18 or 19. It then asks GetAccessTokenUtil for a new token and
 * runs the job again only if that call returns true. onCancel aborts any call that is still in
 * flight.
 */
package com.quarovik.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageBattleRank;
import com.quarovik.util.Constants;
import com.quarovik.util.GetAccessTokenUtil;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import retrofit.Call;
import retrofit.Response;

/**
 * 拉取决赛排名
 */
public class JobGetBattleRank extends Job {
    private static final int PRIORITY = 10;
    private ApiResult<JsonElement> result;
    private Call<ApiResult<JsonElement>> call;
    private String access_token;
    private String user_token;

    public JobGetBattleRank() {
        // Priority 10 with requireNetwork, so the queue holds the job until the device reports a
        // connection.
        super(new Params(PRIORITY).requireNetwork());
    }

    @Override
    public void onAdded() {
    }

    /**
     * Tokens are read only when logged on; otherwise both are sent as null. The call is executed
     * synchronously; results reach subscribers only through EventBus.
     */
    @Override
    public void onRun() throws Throwable {
        if (Constants.isLogon()) {
            DaoHelper dao = DaoHelper.getInstance(QuarovikApplication.getContext());
            access_token = dao.getAccessToken();
            user_token = dao.getUserToken();
        } else {
            access_token = null;
            user_token = null;
        }
        call = Api.getInstance().getQuarovikService().getBattleRank(access_token
                , user_token);
        // Clearing result before execute means that if execute itself throws,
        // shouldReRunOnThrowable sees null and does not refresh the token because of a code left
        // over from an earlier run.
        result = null;
        Response<ApiResult<JsonElement>> response = call.execute();
        result = response.body();
        if (result == null || !"ok".equals(result.msg)) {
            // token errors are handled by a re-run after refreshing the token
            if (result != null && (result.code == 18 || result.code == 19))
                throw new Exception("access token expired");
            EventBus.getDefault().post(new MessageBattleRank(MessageBattleRank.GET_FAILED));
            return;
        }
        Gson gson = new Gson();
        // Any Gson failure, such as data that does not have the shape of BattleRank, becomes a
        // GET_FAILED message instead of failing the job.
        try {
            ApiResult.BattleRank model = gson.fromJson(result.getData(), ApiResult.BattleRank.class);
            EventBus.getDefault().post(new MessageBattleRank(MessageBattleRank.GET_SUCCESS, model));
        } catch (Exception e) {
            EventBus.getDefault().post(new MessageBattleRank(MessageBattleRank.GET_FAILED));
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
        if (result != null && (result.code == 19 || result.code == 18)) {
            return GetAccessTokenUtil.getAccessToken();
        }
        return false;
    }
}
