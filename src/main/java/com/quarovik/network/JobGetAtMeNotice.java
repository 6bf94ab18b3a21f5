/*
 * Loads one page of notices of type 1 and posts them as a MessageAtMe list. onRun reads the tokens
 * at run time when logged on and executes the request synchronously. On success it posts the
 * server's list. Code 19 throws so that shouldReRunOnThrowable can refresh the token and rerun the
 * job, and a null body posts nothing.
 */
package com.quarovik.network;

import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageAtMe;
import com.quarovik.util.Constants;
import com.quarovik.util.GetAccessTokenUtil;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Call;
import retrofit.Response;

public class JobGetAtMeNotice extends Job {
    private Call<ApiResult<List<ApiResult.Notice>>> call;
    private ApiResult<List<ApiResult.Notice>> result;
    private String access_token;
    private String user_token;
    private int page;
    /**
     * This is lower than the 10 used by the other job classes, and the queue starts
     * higher-priority jobs first.
     */
    public static final int PRIORITY = 1;

    public JobGetAtMeNotice(int page) {
        super(new Params(PRIORITY).requireNetwork());
        this.page = page;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        if(Constants.isLogon()){
            DaoHelper daoHelper = DaoHelper.getInstance(QuarovikApplication.getContext());
            access_token = daoHelper.getAccessToken();
            user_token = daoHelper.getUserToken();
        }else{
            // When logged out, both tokens go into the map as null values.
            access_token = null;
            user_token = null;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", access_token);
        params.put("user_token", user_token);
        params.put("type", "1");
        params.put("page", page + "");
        // Each page holds ten notices, and page is sent as given; for example 2 becomes "2".
        params.put("number_page", "10");
        call = Api.getInstance().getQuarovikService().getNoticeMessage(params);
        // Reset before executing so that, if execute throws, shouldReRunOnThrowable sees null and
        // cancels instead of reading a stale code.
        result = null;
        Response<ApiResult<List<ApiResult.Notice>>> response = call.execute();
        result = response.body();
        // A null body ends the job without posting anything.
        if(result == null){
            return;
        }
        if ("ok".equals(result.msg)) {
            EventBus.getDefault().post(new MessageAtMe(result.getData()));
        }else{
            // Code 19 posts nothing but throws, leaving it to the token refresh in
            // shouldReRunOnThrowable. Any other error, including 18, posts an empty list.
            if(result.code != 19){
                List<ApiResult.Notice> noticeList = new ArrayList<>();
                EventBus.getDefault().post(new MessageAtMe(noticeList));
            } else {
                throw new Exception("access token expired");
            }

        }
    }


    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        if(result != null && (result.code == 19 || result.code == 18)){
            // A true result reruns onRun, which reads the refreshed access token from DaoHelper;
            // false cancels the job.
            return GetAccessTokenUtil.getAccessToken();
        }
        return false;
    }

    /**
     * Cancellation, a transport failure included, posts an empty list, like the error path in
     * onRun.
     */
    @Override
    protected void onCancel() {
        // task is cancelled, insufficient retry count or
        // ShouldReRunOnThrowable returned false
        EventBus.getDefault().post(new MessageAtMe(new ArrayList<ApiResult.Notice>()));
        if (call != null) {
            call.cancel();
        }
    }
}
