/*
 * Sends a record id and a coin amount, with the stored user token, to spreadSong and runs the
 * request synchronously in onRun. On an ok reply it first applies any level and reward_coins found
 * in the data through Constants. It then parses the data as SpreadSongResult and posts a
 * MessageSpreadResult with the caller's tag, the record id and true. Codes 18 and 19 throw and
 * lead to a token refresh and rerun. Other failures post nothing, and cancelling posts false with
 * a null result.
 */
package com.quarovik.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageSpreadResult;
import com.quarovik.util.Constants;
import com.quarovik.util.GetAccessTokenUtil;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import retrofit.Call;
import retrofit.Response;

public class JobSpreadSong extends Job {

    private final static int PRIORITY = 10;
    private int recordId;
    private int addCoins;
    private String tag;
    private String user_token;


    Call<ApiResult<JsonElement>> call;
    ApiResult<JsonElement> result;
    public JobSpreadSong(int recordId,int addCoins,String tag,Context context)
    {
        super(new Params(PRIORITY));
        this.recordId = recordId;
        this.addCoins = addCoins;
        this.tag = tag;

    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        user_token = DaoHelper.getInstance(QuarovikApplication.getContext()).getUserToken();
        call = Api.getInstance().getQuarovikService().spreadSong(recordId,addCoins,user_token);
        // The field is cleared so a transport exception leaves it null, and shouldReRunOnThrowable
        // then returns false.
        result = null;
        Response<ApiResult<JsonElement>> response = call.execute();
        result = response.body();
        if (result!=null&&"ok".equals(result.msg))
        {
            Gson gson = new Gson();

            // Level and coins are applied before the result message is posted below.
            if (result.getData().getAsJsonObject().has("level"))
            {
                //存在等级提升
                int level = result.getData().getAsJsonObject().get("level").getAsInt();
                Constants.checkLevel(level); //更新保存本地的等级
            }

            if (result.getData().getAsJsonObject().has("reward_coins"))
            {
                //存在金币奖励
                int  coins = result.getData().getAsJsonObject().get("reward_coins").getAsInt();
                Constants.checkCoin(coins); //更新保存本地的金币
            }

            // The same data is read twice: as a JsonObject for the reward fields, and here into
            // SpreadSongResult for subscribers.
            ApiResult.SpreadSongResult spreadResult = gson.fromJson(result.getData(), ApiResult.SpreadSongResult.class);
            EventBus.getDefault().post(new MessageSpreadResult(spreadResult,tag,recordId,true));
        }
        else if (result!=null&&(result.code==19||result.code==18))
        {
            throw new Exception("access token expired");
        }
    }

    @Override
    protected void onCancel() {
        // On cancel, subscribers get a null result with false, keyed by the same tag and record id
        // as a success message.
        EventBus.getDefault().post(new MessageSpreadResult(null,tag,recordId,false));
        if (call!=null)
            call.cancel();
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Only an 18 or 19 reply left in result leads to a token refresh and rerun.
        if (result!=null&&(result.code==19||result.code==18))
            return GetAccessTokenUtil.getAccessToken();
        return false;
    }
}
