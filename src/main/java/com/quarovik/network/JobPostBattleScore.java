/*
 * Posts a battle outcome given winner and loser ids. On an "ok" reply it parses the data into
 * BattleResult and posts it as MessageScoreResult. The call runs synchronously in onRun. Token
 * errors (code 18 or 19) are thrown so shouldReRunOnThrowable can retry when
 * GetAccessTokenUtil.getAccessToken reports true, while other failures post nothing.
 */
package com.quarovik.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.quarovik.message.MessageScoreResult;
import com.quarovik.util.GetAccessTokenUtil;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import retrofit.Call;
import retrofit.Response;

public class JobPostBattleScore extends Job
{
    private Call<ApiResult<JsonElement>> call;
    private ApiResult<JsonElement> result;
    private int winnerId;
    private int loserId;
    public static final int PRIORITY = 10;

    public JobPostBattleScore(int winnerId, int loserId)
    {
        super(new Params(PRIORITY).requireNetwork());
        this.winnerId = winnerId;
        this.loserId = loserId;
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
        // The request carries only the two ids, with no token fields.
        call = Api.getInstance().getQuarovikService().postBattleScore(winnerId, loserId);
        // Reset before execute, so a network exception is not matched against a previous run's
        // result.
        result = null;
        Response<ApiResult<JsonElement>> response = call.execute();
        result = response.body();
        if(null != result && "ok".equals(result.msg))
        {
            Gson gson = new Gson();
            ApiResult.BattleResult scoreResult = gson.fromJson(result.getData(), ApiResult.BattleResult.class);
            EventBus.getDefault().post(new MessageScoreResult(scoreResult));
        }
        else if(null != result && (result.code == 19 || result.code == 18))//token problem
        {
            // Throwing hands control to shouldReRunOnThrowable. No message is posted on this path.
            throw new Exception("access token expired");
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable)
    {
        if(null != result && (result.code == 19 || result.code == 18))//token problem
        {
            // A true return re-runs onRun with the same winner and loser ids.
            return GetAccessTokenUtil.getAccessToken();
        }
        return false;
    }
}
