/*
 * Fetches an instruction of a given type and posts its title and content, with the caller's tag,
 * as a MessageInstruction. The job is persisted, so type and tag are kept with it, while call and
 * result are reassigned on each run. onRun sends type and both tokens as a map and executes
 * synchronously. It throws on codes 18 and 19 so shouldReRunOnThrowable can refresh the token and
 * retry, and it posts only on an ok body.
 */
package com.quarovik.network;

import com.google.gson.JsonElement;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageInstruction;
import com.quarovik.util.GetAccessTokenUtil;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import retrofit.Call;
import retrofit.Response;

public class JobGetInstruction extends Job{
    // transient: the queue serializes this persisted job again when it re-runs it.
    private transient Call<ApiResult<JsonElement>> call;
    private transient ApiResult<JsonElement> result;
    private int type;
    private String tag;

    public JobGetInstruction(int type, String tag) {
        super(new Params(10).requireNetwork().persist());
        this.type = type;
        this.tag = tag;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        DaoHelper helper = DaoHelper.getInstance(QuarovikApplication.getContext());
        Map<String, String> map = new HashMap<String, String>();
        // The type goes as its decimal string, e.g. 3 becomes "3".
        map.put("type", "" + type);
        map.put("user_token", helper.getUserToken());
        map.put("access_token", helper.getAccessToken());
        call = Api.getInstance().getQuarovikService().getInstruction(map);
        result = null;
        Response<ApiResult<JsonElement>> response = call.execute();
        result = response.body();
        if (null != result && ((19 == result.code) || (18 == result.code))) {
            throw new Exception("access token expired");
        }
        if (null != result&&"ok".equals(result.msg)){
            // The data must be an object holding string fields instruction and title; a missing
            // field throws here, and unless the code is 18 or 19 the job is not retried.
            String content = result.getData().getAsJsonObject().get("instruction").getAsString();
            String title = result.getData().getAsJsonObject().get("title").getAsString();
            EventBus.getDefault().post(new MessageInstruction(tag, title, content));

        }
    }

    @Override
    protected void onCancel() {
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        if (null != result && ((19 == result.code) || (18 == result.code))) {
            return GetAccessTokenUtil.getAccessToken();
        }
        return false;
    }

}
