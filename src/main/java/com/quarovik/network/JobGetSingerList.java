/*
 * Enqueues a request for one page of singers. On an "ok" reply that parses, it posts the list as a
 * MessageSingerList tagged for the caller. Since onRun only enqueues, reply errors never reach the
 * job queue, and shouldReRunOnThrowable returning false means no re-run in any case.
 */
package com.quarovik.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.quarovik.dao.greenDAO.SingerInfo;
import com.quarovik.message.MessageSingerList;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class JobGetSingerList extends Job {
    public static final int PRIORITY = 10;

    private Call<ApiResult<JsonElement>> call;
    private ApiResult<JsonElement> result;
    private String tag;
    private int page;

    /**
     * page goes to the server unchanged; this class adds no offset or range check.
     */
    public JobGetSingerList(String tag , int page) {
        super(new Params(PRIORITY).requireNetwork());
        this.tag = tag;
        this.page = page;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable{
        call = Api.getInstance().getQuarovikService().getSinger(page);
        call.enqueue(new Callback<ApiResult<JsonElement>>() {
            @Override
            public void onResponse(Response<ApiResult<JsonElement>> response) {

                result = response.body();
                if(result != null && "ok".equals(result.msg)){
                    Gson gson = new Gson();
                    Type singerListType = new TypeToken<List<SingerInfo>>(){}.getType();
                    try{

                        // Only this path posts a list; a non-"ok" reply, a parse error or a
                        // transport failure posts nothing.
                        List<SingerInfo> singerList =  gson.fromJson(result.getData(),singerListType);
                        EventBus.getDefault().post(new MessageSingerList(singerList,tag));
                    }catch(Exception e){

                    }
                }

            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    @Override
    protected void onCancel() {
        // Cancellation posts Api.GET_FAILED rather than a list, so receivers see this value only
        // when the job is dropped.
        EventBus.getDefault().post(new MessageSingerList(Api.GET_FAILED,tag));
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }

}
