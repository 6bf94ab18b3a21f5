/*
 * Searches by keyword and page through the service's searchFromMyFollowing call and posts the
 * parsed list as a MessageSearchFocus. The DaoHelper is captured in the constructor, but the
 * tokens are read from it on each run, so a rerun uses refreshed ones. The request runs
 * synchronously in onRun. Codes 18 and 19 throw, which leads to a token refresh and rerun.
 * Cancelling posts an empty list and stops the call.
 */
package com.quarovik.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageSearchFocus;
import com.quarovik.util.GetAccessTokenUtil;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Response;

public class JobSearchFromMyFollowing extends Job {

    private final static int PRIORITY = 10;
    private DaoHelper daoHelper;
    private String keyWord;
    private String access_token;
    private String user_token;
    private int page;
    Call<ApiResult<JsonElement>> call;
    ApiResult<JsonElement> result;
    /**
     * @param keyword  搜索的关键字
     * @param page     页码
     * */
    public JobSearchFromMyFollowing(String keyword,int page) {
        // The job is not tied to network availability. An offline run therefore fails inside
        // execute() with result null and is not retried.
        super(new Params(PRIORITY));
        this.keyWord = keyword;
        this.page = page;
        daoHelper = DaoHelper.getInstance(QuarovikApplication.getContext());
    }


    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        access_token = daoHelper.getAccessToken();
        user_token = daoHelper.getUserToken();
        call = Api.getInstance().getQuarovikService().searchFromMyFollowing(keyWord,access_token,user_token,page);
        // The field is cleared so that a transport exception cannot be mistaken for an 18 or 19
        // reply from an earlier run.
        result = null;
        Response<ApiResult<JsonElement>> response = call.execute();
        result = response.body();
        // Only an ok reply posts. A null body or any other non-ok code posts nothing.
        if (result!=null&&"ok".equals(result.msg))
        {
            Gson gson = new Gson();
            // A TypeToken keeps the generic element type, which a plain class literal cannot.
            // Without it Gson would not build SearchResultDetail items, and the data is expected
            // to be a JSON array.
            Type collectionType = new TypeToken<List<ApiResult.SearchResultDetail>>(){}.getType();
            List<ApiResult.SearchResultDetail> mSearchResult = gson.fromJson(result.data,collectionType);
            EventBus.getDefault().post(new MessageSearchFocus(mSearchResult));
        }
        else if (result!=null&&(result.code==19||result.code==18))
        {
            throw new IllegalStateException("access token expired");
        }
    }

    @Override
    protected void onCancel() {
        List<ApiResult.SearchResultDetail> mSearchResult = new ArrayList<>();
        EventBus.getDefault().post(new MessageSearchFocus(mSearchResult));
        if (call!=null)
        {
            call.cancel();
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // This is true only when onRun threw because of an 18 or 19 reply. Exceptions from
        // execute() leave result null and give false.
        if (result!=null&&(result.code==19||result.code==18))
            return GetAccessTokenUtil.getAccessToken();
        return false;
    }


}
