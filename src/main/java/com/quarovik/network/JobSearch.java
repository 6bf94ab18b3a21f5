/*
 * Runs a keyword search for a given type and page and posts the results as a MessageSearchResult
 * tagged with the caller's tag. onRun only starts the request with enqueue, so it returns at once
 * and the queue treats the job as finished; the reply is handled later in the callback. A parsed
 * result posts its list. Unparseable data, a non-ok reply, a null body and a transport failure
 * each post an empty list instead, so the subscriber still gets an answer. Cancelling only stops a
 * pending call, and the job never retries.
 */
package com.quarovik.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageSearchResult;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class JobSearch extends Job {

    private static final int PRIORITY = 10;
    private String keyWord;
    private String tag;
    private int type;
    private int page;
    public static final int DEFAULT_NUM_PAGE = 10;

    /**
     * This older form leaves type at its default of 0.
     */
    @Deprecated
    public JobSearch(String keyWord, String tagName, int page) {
        super(new Params(PRIORITY).requireNetwork());
        this.keyWord = keyWord;
        this.tag = tagName;
        this.page = page;
    }

    public JobSearch(String keyWord, int type,String tagName, int page) {
        super(new Params(PRIORITY).requireNetwork());
        this.keyWord = keyWord;
        this.tag = tagName;
        this.type = type;
        this.page = page;
    }

    private Call<ApiResult<JsonElement>> call;

    private ApiResult<JsonElement> result;
    //当任务被添加到JobQueue中会调用此方法
    @Override
    public void onAdded() {

    }

    //任务执行时调用
    @Override
    public void onRun() throws Throwable {
        DaoHelper daoHelper = DaoHelper.getInstance(QuarovikApplication.getContext());
        // Null tokens become the text "null" through String.valueOf.
        String user_token = String.valueOf(daoHelper.getUserToken());
        String access_token = String.valueOf(daoHelper.getAccessToken());
        call = Api.getInstance().getQuarovikService().search(keyWord,type,access_token,user_token,page);
        call.enqueue(new Callback<ApiResult<JsonElement>>() {
            @Override
            public void onResponse(Response<ApiResult<JsonElement>> response) {
                result = response.body();
                if (result!=null&&"ok".equals(result.msg))
                {
                    Gson gson = new Gson();
                    // Gson throws when the data does not fit searchResult, for example when it is
                    // a JSON array. The catch then posts an empty list, so a bad shape never goes
                    // unanswered.
                    try { //若result是对象
                        ApiResult.searchResult mSearchResult = gson.fromJson(result.getData(), ApiResult.searchResult.class);
                        EventBus.getDefault().post(new MessageSearchResult(mSearchResult.getResult(),tag));
                    }catch (Exception e1){ //若是数组
                        List<ApiResult.SearchResultDetail> mSearchResult = new ArrayList<>();
                        EventBus.getDefault().post(new MessageSearchResult(mSearchResult,tag));
                    }

                }else {
                    // A null body and any non-ok msg also produce an empty list rather than no
                    // message.
                    List<ApiResult.SearchResultDetail> mSearchResult = new ArrayList<>();
                    EventBus.getDefault().post(new MessageSearchResult(mSearchResult,tag));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Transport failures arrive here instead of as throwables from onRun.
                List<ApiResult.SearchResultDetail> mSearchResult = new ArrayList<>();
                EventBus.getDefault().post(new MessageSearchResult(mSearchResult,tag));
            }
        });
    }

    @Override
    protected void onCancel() {
        /**
         * JobManager取消了当前Job
         * */
        if (call!=null)
        {
            // Because onRun returns right after enqueue, this can only stop a request still
            // waiting in the callback; no message is posted on cancel.
            call.cancel();
        }
    }

    /**
     * Request failures are delivered to onFailure, not thrown from onRun, so there is nothing here
     * to retry.
     */
    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        //不重试
        return false;
    }
}
