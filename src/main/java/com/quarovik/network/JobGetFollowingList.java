/*
 * Fetches one page of the accounts a user follows and posts them on the default EventBus as a
 * MessageFollowInfo tagged with the caller's type string. onRun reads tokens from DaoHelper only
 * when logged on and calls the service synchronously. It then maps the reply: an ok body posts the
 * parsed focus list, codes 18 and 19 throw, and anything else posts an empty list. A thrown error
 * reaches shouldReRunOnThrowable, which reads the result field that onRun stored to decide whether
 * to retry after a token refresh. onCancel posts an empty list and cancels the call.
 */
package com.quarovik.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageFollowInfo;
import com.quarovik.util.Constants;
import com.quarovik.util.GetAccessTokenUtil;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Response;

public class JobGetFollowingList extends Job{
    public static final int PRIORITY = 10;
    private ApiResult<JsonElement> result;
    private int userId;
    private int page;
    private String type;
    private String access_token;
    private String user_token;
    private Call<ApiResult<JsonElement>> call;

    public JobGetFollowingList(int page, int userId, String type) {
        super(new Params(PRIORITY).requireNetwork());
        this.page = page;
        this.userId = userId;
        this.type = type;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        // Logged-out callers send null tokens, so the request is still made, only without
        // credentials.
        if (Constants.isLogon()){
            DaoHelper helper = DaoHelper.getInstance(QuarovikApplication.getContext());
            access_token = helper.getAccessToken();
            user_token = helper.getUserToken();
        }else {
            access_token = null;
            user_token = null;
        }

        // 0 requests the following (focus) list
        call =Api.getInstance().getQuarovikService().getFollowList(access_token,user_token, 0,userId,page);
        // Clearing result before execute means an execute that throws leaves it null, so
        // shouldReRunOnThrowable returns false instead of reading a previous run's code.
        result = null;
        Response<ApiResult<JsonElement>> response = call.execute();
        result = response.body();
        if (null != result && "ok".equals(result.msg)) {
            Gson gson = new Gson();
            // Gson returns null for absent data, so list.getFocus() then throws into the catch;
            // that and any parse failure post an empty list, so an ok body always yields one
            // message.
            try {
                ApiResult.FollowList list = gson.fromJson(result.getData(),ApiResult.FollowList.class);
                if (null == list.getFocus()){
                    List<ApiResult.SearchResultDetail> resultDetails = new ArrayList<ApiResult.SearchResultDetail>();
                    EventBus.getDefault().post(new MessageFollowInfo(resultDetails,type));

                }else {
                    EventBus.getDefault().post(new MessageFollowInfo(list.getFocus(),type));
                }
            }catch (Exception e){
                List<ApiResult.SearchResultDetail> resultDetails = new ArrayList<ApiResult.SearchResultDetail>();
                EventBus.getDefault().post(new MessageFollowInfo(resultDetails,type));

            }
        } else if (null != result && (18 == result.code)) {
            //token无效
            throw new Exception("access token expired");
        } else if (null != result && (19 == result.code)) {
            //非正常登录
            throw new Exception("access token expired");
        } else {
            List<ApiResult.SearchResultDetail> resultDetails = new ArrayList<ApiResult.SearchResultDetail>();
            EventBus.getDefault().post(new MessageFollowInfo(resultDetails,type));
        }


    }

    @Override
    protected void onCancel() {
        // Subscribers of this type still get one message, an empty list, when the queue cancels
        // the job.
        EventBus.getDefault().post(new MessageFollowInfo(new ArrayList<ApiResult.SearchResultDetail>(),type));
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // result is set in onRun, so it holds the latest response body. Codes 18 and 19
        // re-run the job only when the token refresh returns true.
        if (null !=result&&((19 == result.code)||(18 == result.code))){
            return GetAccessTokenUtil.getAccessToken();
        }else {
            return false;
        }
    }
}
