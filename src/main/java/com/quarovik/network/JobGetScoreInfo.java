/*
 * Enqueues the score request with the stored user token and turns the reply into a
 * MessageRankScore keyed by the caller's tag. Because onRun only enqueues, every message comes
 * later from the callback or from onCancel, never through a thrown exception. On success the
 * single parsed GameInfo is wrapped in a new list, so receivers handle one shape for both
 * outcomes.
 */
package com.quarovik.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.dao.greenDAO.GameInfo;
import com.quarovik.message.MessageRankScore;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * Fetches the current user's score info and posts it as a one-element list. An empty list means no
 * data, whether from a bad reply, a parse error, a failed request or cancellation.
 */
public class JobGetScoreInfo extends Job {

    private static final int PRIORITY = 10;

    private String tag;
    private Call<ApiResult<JsonElement>> call;
    private ApiResult<JsonElement> result;

    public JobGetScoreInfo(String tag){
        super(new Params(PRIORITY).requireNetwork());
        this.tag = tag;
    }
    @Override
    public void onAdded() {

    }
    @Override
    public void onRun() throws Throwable{

        // The token is read on each run, so a token stored after the job was queued is still the
        // one sent.
        String user_token = DaoHelper.getInstance(QuarovikApplication.getContext()).getUserToken();
        call = Api.getInstance().getQuarovikService().getScoreInfo(user_token);
        call.enqueue(new Callback<ApiResult<JsonElement>>() {
            @Override
            public void onResponse(Response<ApiResult<JsonElement>> response) {

                result = response.body();
                if(result != null && "ok".equals(result.msg)){
                    Gson gson = new Gson();
                    try{
                        // A parse error is caught below and turned into the empty list, so a
                        // malformed data field still yields one message.
                        GameInfo rankScoreResult= gson.fromJson(result.getData() , GameInfo.class);
                        List<GameInfo> messageResult = new ArrayList<GameInfo>();
                        messageResult.add(rankScoreResult);
                        EventBus.getDefault().post(new MessageRankScore(tag,messageResult));
                    }catch(Exception e){
                        List<GameInfo> messageResult = new ArrayList<GameInfo>();
                        EventBus.getDefault().post(new MessageRankScore(tag,messageResult));
                    }
                }else{
                    List<GameInfo> messageResult = new ArrayList<GameInfo>();
                    EventBus.getDefault().post(new MessageRankScore(tag,messageResult));
                }

            }

            @Override
            public void onFailure(Throwable t) {
                EventBus.getDefault().post(new MessageRankScore(tag,new ArrayList<GameInfo>()));
            }
        });

    }
    @Override
    protected void onCancel() {

        // The empty list is posted before the call is cancelled, so a receiver waiting on this tag
        // gets a reply even when the job is dropped.
        List<GameInfo> messageResult = new ArrayList<GameInfo>();
        EventBus.getDefault().post(new MessageRankScore(tag,messageResult));
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Never re-run. onFailure posts the same empty list.
        return false;
    }
}
