package com.quarovik.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageNoticeCount;
import com.quarovik.util.Constants;
import com.quarovik.util.GetAccessTokenUtil;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import retrofit.Call;
import retrofit.Response;

/**
 * Priority 1 is lower than the 7 and 10 used by the sibling jobs.
 */
public class JobGetMessageCount extends Job{
    private static final int PRIORITY = 1;

    private ApiResult<JsonElement> result;
    private String access_token;
    private String user_token;
    /**
     * type is never assigned, so every MessageNoticeCount carries a null type.
     */
    private String type;

    private Call<ApiResult<JsonElement>> call;

    public JobGetMessageCount() {
        super(new Params(PRIORITY).requireNetwork());
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        // Logged-out requests send null tokens. The tokens are re-read on each run, so a re-run
        // uses refreshed tokens.
        if (Constants.isLogon()){
            DaoHelper helper = DaoHelper.getInstance(QuarovikApplication.getContext());
            access_token = helper.getAccessToken();
            user_token = helper.getUserToken();
        }else {
            access_token = null;
            user_token = null;
        }

        call = Api.getInstance().getQuarovikService().getMessageCount(user_token, access_token);
        result = null;
        Response<ApiResult<JsonElement>> response;
        try {
            response = call.execute();
        } catch (IOException e) {
            // A transport error posts nothing (onCancel would post the default count and hide a
            // notice dot that is still right).
            return;
        }
        result = response.body();
        if (null != result && "ok".equals(result.msg)) {
            Gson gson = new Gson();
            try {
                ApiResult.MessageCountData data = gson.fromJson(result.getData(), ApiResult.MessageCountData.class);
                EventBus.getDefault().post(new MessageNoticeCount(data.getMsg_num(), type));
            }catch (Exception e) {
                // On a parse failure, a fresh MessageCountData supplies its default
                // msg_num, so a count is still posted.
                ApiResult.MessageCountData data = new ApiResult().new MessageCountData();
                EventBus.getDefault().post(new MessageNoticeCount(data.getMsg_num(), type));
            }

        } else if (null != result && (18 == result.code)) {
            throw new Exception("access token expired");
        }else if (null != result && (19 == result.code)) {
            throw new Exception("access token expired");
        }else if (null != result) {
            ApiResult.MessageCountData data = new ApiResult().new MessageCountData();
            EventBus.getDefault().post(new MessageNoticeCount(data.getMsg_num(), type));
        }


    }

    @Override
    protected void onCancel() {
        // Cancelling posts the default count before cancelling the call.
        ApiResult.MessageCountData data = new ApiResult().new MessageCountData();
        EventBus.getDefault().post(new MessageNoticeCount(data.getMsg_num(), type));

        if (call != null) {
            call.cancel();
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        if (null != result && ((19 == result.code) || (18 == result.code))) {
            return GetAccessTokenUtil.getAccessToken();
        }
        return false;
    }
}
