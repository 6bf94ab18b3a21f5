/*
 * Sends a new link for the item with the given id and reports the outcome as a MessageModifyLink
 * on the EventBus. The message is true only when the server replies with msg "ok". The request
 * carries both tokens from DaoHelper and is enqueued asynchronously, so the result is posted from
 * the Retrofit callback rather than from onRun. An HTTP failure, a missing body or any other msg
 * posts false, and so does cancelling the job.
 */
package com.quarovik.network;

import com.google.gson.JsonElement;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageModifyLink;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class JobModifyLink extends Job
{
    private Call<ApiResult<JsonElement>> call;
    private ApiResult<JsonElement> result;
    private int id;
    private String link;
    private static final int PRIORITY = 10;

    public JobModifyLink(int id, String link)
    {
        super(new Params(PRIORITY).requireNetwork());
        this.id = id;
        this.link = link;
    }

    @Override
    public void onAdded()
    {
    }
    @Override
    protected void onCancel()
    {
        // Posts false first, so listeners waiting on a reply still get an answer when the job
        // never reaches the server.
        EventBus.getDefault().post(new MessageModifyLink(false));
        if(null != call)
            call.cancel();
    }

    @Override
    public void onRun() throws Throwable
    {
        DaoHelper daoHelper = DaoHelper.getInstance(QuarovikApplication.getContext());
        String user_token = daoHelper.getUserToken();
        String access_token = daoHelper.getAccessToken();
        // A raw map lets the int id sit beside the string values.
        HashMap map = new HashMap();
        map.put("access_token", access_token);
        map.put("user_token", user_token);
        map.put("id", id);
        map.put("link", link);
        call = Api.getInstance().getQuarovikService().modifyLink(map);
        call.enqueue(new Callback<ApiResult<JsonElement>>() {
            @Override
            public void onResponse(Response<ApiResult<JsonElement>> response) {
                result = response.body();
                // A null body, as with an unsuccessful HTTP status, or any msg other than "ok",
                // including token errors, counts as failure. Nothing retries from here.
                if(null != result && "ok".equals(result.msg))
                {
                    EventBus.getDefault().post(new MessageModifyLink(true));
                }
                else
                {
                    EventBus.getDefault().post(new MessageModifyLink(false));
                }
            }
            @Override
            public void onFailure(Throwable t) {
                EventBus.getDefault().post(new MessageModifyLink(false));
            }
        });
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable)
    {
        // No re-run: a throwable from onRun ends the job, and onCancel then posts false.
        return false;
    }
}
