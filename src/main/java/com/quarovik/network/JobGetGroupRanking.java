/*
 * Fetches the group ranking with the stored user token and posts the parsed GroupRankingResult,
 * tagged, as a MessageGroupRanking on the default EventBus. The call runs synchronously inside
 * onRun, and its body is kept in result. That lets shouldReRunOnThrowable see codes 18 and 19,
 * which onRun turns into a thrown exception. A null or non-ok body posts nothing, and onCancel
 * only cancels the call without posting.
 */
package com.quarovik.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageGroupRanking;
import com.quarovik.util.GetAccessTokenUtil;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import retrofit.Call;
import retrofit.Response;

public class JobGetGroupRanking extends Job{
    private static final int PRIORITY = 10;
    private String tag;
    private ApiResult<JsonElement> result;

    private Call<ApiResult<JsonElement>> call;

    public JobGetGroupRanking(String tag) {
        super(new Params(PRIORITY).requireNetwork());
        this.tag = tag;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        DaoHelper databaseHelper = DaoHelper.getInstance(QuarovikApplication.getContext());
        String user_token = databaseHelper.getUserToken();

        call = Api.getInstance().getQuarovikService().getGroupRanking(user_token);
        // Cleared first so an execute that throws cannot leave an older body for the re-run check.
        result = null;
        Response<ApiResult<JsonElement>> response = call.execute();
        result = response.body();
        if (null != result && ((19 == result.code) || (18 == result.code))) {
            throw new Exception("access token expired");
        }
        if (null != result && "ok".equals(result.msg)) {
            Gson gson = new Gson();
            // The parse has no try, so malformed data throws from onRun, and without code 18 or 19
            // the job is not re-run.
            ApiResult.GroupRankingResult rs = gson.fromJson(result.getData(), ApiResult.GroupRankingResult.class);
            EventBus.getDefault().post(new MessageGroupRanking(rs, tag));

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
        // result is set by onRun, so it reflects this run's response body. Codes 18 and 19
        // re-run the job only when the token refresh returns true.
        if (null != result && ((19 == result.code) || (18 == result.code))) {
            return GetAccessTokenUtil.getAccessToken();
        }
        return false;
    }

}
