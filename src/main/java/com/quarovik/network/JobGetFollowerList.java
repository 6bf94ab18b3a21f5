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

/**
 * Loads page `page` of userId's followers and posts them with `type` as a MessageFollowInfo. Every
 * reply other than code 18 or 19 posts exactly one message, with an empty list rather than null
 * when there is no data.
 */
public class JobGetFollowerList extends Job{
    public static final int PRIORITY = 10;
    private ApiResult<JsonElement> result;
    private int userId;
    private int page;
    private String type;
    private String access_token;
    private String user_token;
    private Call<ApiResult<JsonElement>> call;

    public JobGetFollowerList(int page, int userId, String type) {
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
        // Logged-out requests send null tokens. The tokens are re-read on each run, so a re-run
        // picks up tokens refreshed by GetAccessTokenUtil.
        if (Constants.isLogon()){
            DaoHelper helper = DaoHelper.getInstance(QuarovikApplication.getContext());
            access_token = helper.getAccessToken();
            user_token = helper.getUserToken();
        }else {
            access_token = null;
            user_token = null;
        }
        // 1 requests the followers (fans) list
        call =Api.getInstance().getQuarovikService().getFollowList(access_token,user_token, 1,userId,page);
        result = null;
        Response<ApiResult<JsonElement>> response = call.execute();
        result = response.body();
        if (null != result && "ok".equals(result.msg)) {
            Gson gson = new Gson();
            try {
                // A null list or malformed data throws and falls into the catch below,
                // which posts an empty list.
                ApiResult.FollowList list = gson.fromJson(result.getData(),ApiResult.FollowList.class);
                if (null == list.getFans()){
                    List<ApiResult.SearchResultDetail> resultDetails = new ArrayList<ApiResult.SearchResultDetail>();
                    EventBus.getDefault().post(new MessageFollowInfo(resultDetails,type));

                }else {
                    // Raw cast: the fans elements are posted without any check on their
                    // element type.
                    EventBus.getDefault().post(new MessageFollowInfo(list.getFans(),type));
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
            // A non-ok or null body still posts an empty list.
            List<ApiResult.SearchResultDetail> resultDetails = new ArrayList<ApiResult.SearchResultDetail>();
            EventBus.getDefault().post(new MessageFollowInfo(resultDetails,type));
        }


    }

    @Override
    protected void onCancel() {
        EventBus.getDefault().post(new MessageFollowInfo(new ArrayList<ApiResult.SearchResultDetail>(),type));
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // result is set in onRun, so it holds the latest response body received. Only codes
        // 18 and 19 cause a re-run, and only when GetAccessTokenUtil.getAccessToken() returns
        // true.
        if (null !=result&&((19 == result.code)||(18 == result.code))){
            return GetAccessTokenUtil.getAccessToken();
        }else {
            return false;
        }
    }
}
