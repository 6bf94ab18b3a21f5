/*
 * Sends a forward id, type, musician type, province id and college id, with the stored user and
 * access tokens, to the service's pushTop call, and runs the request synchronously inside onRun.
 * The outcome is posted on the default EventBus as a MessagePushTop that carries the caller's tag,
 * so subscribers match replies by tag. Server codes 18 and 19 make onRun throw. The queue then
 * asks shouldReRunOnThrowable, which refreshes the access token, and its answer decides whether
 * the job runs again. Cancelling posts a failure message and stops the request if it is still in
 * flight.
 */
package com.quarovik.network;

import com.google.gson.JsonElement;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessagePushTop;
import com.quarovik.util.GetAccessTokenUtil;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import retrofit.Call;
import retrofit.Response;

public class JobPushTop extends Job{
    private final static int PRIORITY = 10;
    private String tag;
    private int forward_id;
    private int type;
    private int musician_type;
    private int province_id;
    private int college_id;
    ApiResult<JsonElement> result;
    Call<ApiResult<JsonElement>> call;

    public JobPushTop(String tag,int forward_id,int type,int musician_type,int province_id,int college_id) {
        super(new Params(PRIORITY).requireNetwork());
        this.tag = tag;
        this.forward_id = forward_id;
        this.type = type;
        this.musician_type = musician_type;
        this.province_id = province_id;
        this.college_id = college_id;
    }

    /**
     * The two-argument form sends 0 for type, musician type, province id and college id.
     */
    public JobPushTop(String tag,int forward_id)
    {
        this(tag,forward_id,0,0,0,0);
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {

        DaoHelper mDaoHelper = DaoHelper.getInstance(QuarovikApplication.getContext());
        // The map is rebuilt on every run, so a rerun picks up an access token refreshed by
        // shouldReRunOnThrowable.
        Map map = new HashMap();
        map.put("user_token",mDaoHelper.getUserToken());
        map.put("access_token",mDaoHelper.getAccessToken());
        map.put("forward_id",forward_id);
        map.put("type",type);
        map.put("musician_type",musician_type);
        map.put("province_id",province_id);
        map.put("college_id",college_id);

        call = Api.getInstance().getQuarovikService().pushTop(map);

        // execute() blocks this worker until the reply arrives. If the body is null, none of the
        // branches below match, so nothing is posted and the job simply ends.
        Response<ApiResult<JsonElement>> response = call.execute();
        result = response.body();
        if (result!=null&&"ok".equals(result.msg))
        {
            EventBus.getDefault().post(new MessagePushTop(tag,true,result.msg));
        }
        else if(result!=null&&result.code!=18&&result.code!=19)
        {
            // Any non-null reply whose msg is not "ok" and whose code is neither 18 nor 19 is
            // reported as a failure, with the server's msg as the text.
            EventBus.getDefault().post(new MessagePushTop(tag,false,result.msg));

        }
        else if(result!=null&&(result.code==19||result.code==18))
        {
            // Throwing hands control to the queue, which calls shouldReRunOnThrowable to decide on
            // a rerun.
            throw new Exception("access token expired");
        }
    }

    @Override
    protected void onCancel() {
        /**
         * 通知置顶失败
         * */
        EventBus.getDefault().post(new MessagePushTop(tag,false,"置顶失败，请重试"));
        // call is still null if the job is cancelled before onRun has built the request.
        if (call!=null)
        {
            call.cancel();
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // The token is refreshed for any throwable, including a transport error from execute().
        // The job reruns only when that refresh returns true.
        return GetAccessTokenUtil.getAccessToken();
    }
}
