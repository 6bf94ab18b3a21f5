/*
 * Fetches one page of users who gave flowers, passing page and the fixed value 5, and posts them
 * with the caller's tag as a MessageUserGiveFlowers. onRun reads the user token, executes the call
 * synchronously and stores the body in result. Codes 18 and 19 throw, and shouldReRunOnThrowable
 * then re-runs the job only if the token refresh reports success. In every other case nothing
 * re-runs it, and onCancel posts an empty list and cancels the call.
 */
package com.quarovik.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageUserGiveFlowers;
import com.quarovik.util.GetAccessTokenUtil;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Response;

public class JobGetGiveFlowerUsers extends Job {
    private static final int PRIORITY = 10;
    private static final int DEFAULT_PAGE_NUM = 5;
    private int page;
    private String tag;

    private ApiResult<JsonElement> result;
    private Call<ApiResult<JsonElement>> call;

    public JobGetGiveFlowerUsers(int page, String tag) {
        super(new Params(PRIORITY).requireNetwork());
        this.page = page;
        this.tag = tag;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        DaoHelper helper = DaoHelper.getInstance(QuarovikApplication.getContext());
        String user_token = helper.getUserToken();

        call = Api.getInstance().getQuarovikService().getGiveFlowerUser(page, DEFAULT_PAGE_NUM, user_token);
        // Reset so that an execute that throws leaves result null and the re-run check returns
        // false.
        result = null;
        Response<ApiResult<JsonElement>> response = call.execute();
        result = response.body();
        // The code check runs before the msg check, so a body with code 18 or 19 throws even if
        // its msg is "ok".
        if (null != result && ((19 == result.code) || (18 == result.code))) {
            throw new Exception("access token expired");
        }
        // Only an ok body posts. A null or other non-ok body posts nothing, and only onCancel
        // posts an empty list.
        if (null != result && "ok".equals(result.msg)) {
            Gson gson = new Gson();
            // There is no try here, so malformed data throws from onRun and onCancel posts the
            // empty list.
            List<ApiResult.UserGiveFlowers> resultList
                    = gson.fromJson(result.getData(), new TypeToken<List<ApiResult.UserGiveFlowers>>(){}.getType());
            EventBus.getDefault().post(new MessageUserGiveFlowers(tag, resultList));

        }
    }
    @Override
    protected void onCancel() {
        List<ApiResult.UserGiveFlowers> resultList = new ArrayList<ApiResult.UserGiveFlowers>();
        EventBus.getDefault().post(new MessageUserGiveFlowers(tag, resultList));

        if (call != null) {
            call.cancel();
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // result still holds this run's body here, e.g. code 18 leads to a token refresh and a
        // re-run only if that returns true.
        if (null != result && ((19 == result.code) || (18 == result.code))) {
            return GetAccessTokenUtil.getAccessToken();
        } else {
            return false;
        }

    }
}
