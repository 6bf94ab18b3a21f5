/*
 * Loads one page of the power list, ten singers per page, and posts it as a MessagePowerList of
 * SingerInfo on the default EventBus. The request runs synchronously in onRun. An ok msg parses
 * the data, while a parse failure, a null body or a non-ok code other than 18 and 19 each post an
 * empty list. Codes 18 and 19 throw, and shouldReRunOnThrowable then reruns the job only if
 * GetAccessTokenUtil.getAccessToken() returns true.
 */
package com.quarovik.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.quarovik.dao.greenDAO.SingerInfo;
import com.quarovik.message.MessagePowerList;
import com.quarovik.util.GetAccessTokenUtil;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Response;

/** Job to get Power list.
 */
public class JobGetPowerList extends Job {
    public static final int PRIORITY = 10;

    private ApiResult<JsonElement> result;

    private Call<ApiResult<JsonElement>> call;
    private int page;

    public JobGetPowerList(int page){
        super(new Params(PRIORITY).requireNetwork());
        this.page = page;
    }
    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        call = Api.getInstance().getQuarovikService().getPowerList(page,10);
        // Reset so that an exception from execute leaves result null and is not retried.
        result = null;
        Response<ApiResult<JsonElement>> response = call.execute();
        result = response.body();
        if (result != null && "ok".equals(result.msg)) {
            Gson gson = new Gson();
            Type infos = new TypeToken<List<SingerInfo>>(){}.getType();
            try{
                List<SingerInfo> singerInfos = gson.fromJson(result.getData(), infos);
                EventBus.getDefault().post(new MessagePowerList(singerInfos));
            }catch (Exception e) {
                List<SingerInfo> singerInfos = new ArrayList<SingerInfo>();
                EventBus.getDefault().post(new MessagePowerList(singerInfos));
            }
        }
        else if (result == null || (result.code != 18 && result.code != 19)){
            List<SingerInfo> singerInfos = new ArrayList<SingerInfo>();
            EventBus.getDefault().post(new MessagePowerList(singerInfos));
        }
        else {
            throw new Exception("access token expired");
        }
    }

    @Override
    protected void onCancel() {
        // Unlike the other exits, cancelling posts nothing, so a subscriber waiting on this list
        // gets no reply.
        if (null != call)
            call.cancel();
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        if (null != result)
            if (result.code == 19 || result.code == 18)
                return GetAccessTokenUtil.getAccessToken();
        return false;
    }

}
