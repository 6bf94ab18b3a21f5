/*
 * Searches colleges by the given name and posts the matches as a MessageChooseCollegeSearch. A
 * parsing failure or a cancellation posts an empty list instead. A reply that is null, or not "ok"
 * with any code other than 18 or 19, posts nothing. The result field links onRun to
 * shouldReRunOnThrowable, which re-runs after codes 18 and 19 only when GetAccessTokenUtil reports
 * success.
 */
package com.quarovik.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.quarovik.message.MessageChooseCollegeSearch;
import com.quarovik.util.GetAccessTokenUtil;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Response;

/**
 * 拉取搜索结果
 */
public class JobGetCollegeSearchResult extends Job {
    public static final int PRIORITY = 10;
    private String collegeName;
    private Call<ApiResult<JsonElement>> call;
    private ApiResult<JsonElement> result;
    /**
     * Holds the list that was last posted, parsed or empty; each post replaces it.
     */
    private List<ApiResult.CollegeNameList> list;

    public JobGetCollegeSearchResult(String collegeName) {
        super(new Params(PRIORITY).requireNetwork());
        this.collegeName = collegeName;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        call = Api.getInstance().getQuarovikService().getCollegeSearchList(collegeName);
        // Reset so that an exception from execute cannot reuse an earlier reply's code 18 or 19 to
        // trigger a refresh.
        result = null;
        Response<ApiResult<JsonElement>> response = call.execute();
        result = response.body();
        // Codes 18 and 19 throw so that shouldReRunOnThrowable refreshes the token; any other
        // null or non-"ok" reply posts nothing.
        if (result != null && (result.code == 19 || result.code == 18)) {
            throw new Exception("access token expired");
        }
        if (result == null || !"ok".equals(result.msg)) {
            return;
        }
        Gson gson = new Gson();
        // Catching here turns a data field of the wrong shape into an empty result rather than a
        // failed job.
        try {
            Type type = new TypeToken<List<ApiResult.CollegeNameList>>() {
            }.getType();
            list = gson.fromJson(result.data, type);
            EventBus.getDefault().post(new MessageChooseCollegeSearch(list));
        } catch (Exception e) {
            list = new ArrayList<>();
            EventBus.getDefault().post(new MessageChooseCollegeSearch(list));
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        if (result != null && (result.code == 19 || result.code == 18)) {
            return GetAccessTokenUtil.getAccessToken();
        }
        return false;
    }

    @Override
    protected void onCancel() {
        // Posts an empty list so that a search screen waiting on the message still gets a reply.
        list = new ArrayList<>();
        EventBus.getDefault().post(new MessageChooseCollegeSearch(list));
        if (call != null) {
            call.cancel();
        }
    }
}
