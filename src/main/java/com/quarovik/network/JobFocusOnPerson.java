/*
 * Follows or unfollows a user through the focusOrUnfocus endpoint and posts a MessageFocusSuccess
 * with the caller's tag and the target user id. onRun executes synchronously with tokens read at
 * run time. On an ok reply it first passes any level and reward_coins fields to
 * Constants.checkLevel and Constants.checkCoin. It then maps the same data onto
 * ApiResult.FocusResult for the level and follow state it posts. Codes 18 and 19 throw for a token
 * refresh and rerun. Other errors and cancellation post failure with level 0 and follow state -1.
 */
package com.quarovik.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageFocusSuccess;
import com.quarovik.util.Constants;
import com.quarovik.util.GetAccessTokenUtil;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import retrofit.Call;
import retrofit.Response;

public class JobFocusOnPerson extends Job {

    private int userId;
    private Call<ApiResult<JsonElement>> call;
    private ApiResult<JsonElement> result;
    private String tag;
    private Context context;
    public static final int PRIORITY = 10;
    private String access_token;
    private String user_token;

    public JobFocusOnPerson(int userId, String identifier, Context attachedActivity) {
        super(new Params(PRIORITY).requireNetwork());
        this.userId = userId;
        tag = identifier;
        context = attachedActivity;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        if (Constants.isLogon()) {
            DaoHelper daoHelper = DaoHelper.getInstance(QuarovikApplication.getContext());
            access_token = daoHelper.getAccessToken();
            user_token = daoHelper.getUserToken();
        } else {
            // Logged-out requests send the text "0" for both tokens, not null.
            access_token = "0";
            user_token = "0";
        }

        call = Api.getInstance().getQuarovikService()
                .focusOrUnfocus(access_token, user_token, userId);
        // Cleared before executing so a throwing execute makes shouldReRunOnThrowable see null and
        // cancel, not a code from an earlier run.
        result = null;
        Response<ApiResult<JsonElement>> response = call.execute();
        result = response.body();
        // A null body ends the job with nothing posted.
        if (result == null) {
            return;
        }
        if ("ok".equals(result.msg)) {
            Gson gson = new Gson();
            JsonObject je = result.getData().getAsJsonObject();
            // 检验等级和金币
            if(je.has("level")){
                int level = je.get("level").getAsInt();
                Constants.checkLevel(level);
            }
            if(je.has("reward_coins")){
                int coins = je.get("reward_coins").getAsInt();
                Constants.checkCoin(coins);
            }
            // The same data object is parsed again, this time into FocusResult, for the level and
            // is_follow values carried in the message.
            ApiResult.FocusResult focusResult = gson.fromJson(result.getData(), ApiResult.FocusResult.class);
            MessageFocusSuccess message =
                    new MessageFocusSuccess(true, tag, userId,
                            focusResult.level, focusResult.is_follow);
            EventBus.getDefault().post(message);
        } else if (result.code == 19 || result.code == 18) {
            throw new Exception("access token expired");
        } else {
            EventBus.getDefault().post(new MessageFocusSuccess(false, tag, userId, 0, -1));
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        if(result != null && (result.code == 19 || result.code == 18)){
            // The job reruns only when the refresh succeeds; otherwise it is cancelled, and
            // onCancel posts the failure message.
            return GetAccessTokenUtil.getAccessToken();
        }
        return false;
    }

    @Override
    protected void onCancel() {
        // task is cancelled, insufficient retry count or
        // ShouldReRunOnThrowable returned false
        EventBus.getDefault().post(new MessageFocusSuccess(false, tag, userId, 0, -1));
        if (call != null) {
            call.cancel();
        }
    }
}
