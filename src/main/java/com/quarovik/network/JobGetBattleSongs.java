/*
 * Fetches the battle song list without sending tokens and posts the List<ApiResult.BattleSong>
 * that Gson parses as a MessageBattleSongs. The reply is kept in result so that
 * shouldReRunOnThrowable can tell a code 18 or 19 throw from other failures. It re-runs only after
 * GetAccessTokenUtil reports a token refresh.
 */
package com.quarovik.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.quarovik.message.MessageBattleSongs;
import com.quarovik.util.GetAccessTokenUtil;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.List;

import retrofit.Call;
import retrofit.Response;

/**
 * 拉取决赛参赛歌曲
 */
public class JobGetBattleSongs extends Job {
    public static final int PRIORITY = 10;
    private ApiResult<JsonElement> result;
    private Call<ApiResult<JsonElement>> call;

    public JobGetBattleSongs() {
        super(new Params(PRIORITY).requireNetwork());
    }

    @Override
    public void onAdded() {
    }

    /**
     * No tokens are sent. A reply with code 18 or 19 fails the run; any other reply that is
     * null or not "ok" is dropped without posting, so subscribers get nothing.
     */
    @Override
    public void onRun() throws Throwable {
        call = Api.getInstance().getQuarovikService().getBattleSongs();
        // Reset so that a failed execute cannot leave a previous run's code 18 or 19 behind to
        // trigger a refresh.
        result = null;
        Response<ApiResult<JsonElement>> response = call.execute();
        result = response.body();
        if (result != null && (result.code == 19 || result.code == 18)) {
            throw new Exception("token error " + result.code);
        }
        if (result == null || !"ok".equals(result.msg)) {
            return;
        }
        Gson gson = new Gson();
        // The anonymous TypeToken subclass captures the generic List type, which a plain class
        // literal would erase.
        Type type = new TypeToken<List<ApiResult.BattleSong>>() {
        }.getType();
        // A parse error here is not caught, so it propagates out of onRun. The code cannot be 18
        // or 19 at this point, so shouldReRunOnThrowable returns false and the job is not re-run.
        List<ApiResult.BattleSong> mList = gson.fromJson(result.data, type);
        EventBus.getDefault().post(new MessageBattleSongs(mList));
    }

    @Override
    protected void onCancel() {
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        if (result != null && (result.code == 19 || result.code == 18)) {
            return GetAccessTokenUtil.getAccessToken();
        }
        return false;
    }
}
