/*
 * Fetches the current user's original songs using the stored user and access tokens, and posts
 * them with the caller's tag as a MessageOriginalSongs on the default EventBus. The request runs
 * synchronously inside onRun, and its body is kept in result so that shouldReRunOnThrowable can
 * check the code after onRun throws. Code 0 parses the data into ProfileSongs. Cancellation posts
 * an empty list and then cancels the call.
 */
package com.quarovik.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.dao.greenDAO.ProfileSongs;
import com.quarovik.message.MessageOriginalSongs;
import com.quarovik.util.GetAccessTokenUtil;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Call;
import retrofit.Response;

/**
 * Get original songs data, pass the tag.
 */
public class JobGetOriginalSongs extends Job {
    private static final int PRIORITY = 10;

    private ApiResult<JsonElement> result;

    private Call<ApiResult<JsonElement>> call;
    /**
     * Not sent to the server; it only labels the posted message so a subscriber can match its own
     * request.
     */
    private String tag;

    public JobGetOriginalSongs(String tag){
        super(new Params(PRIORITY).requireNetwork());
        this.tag = tag;
    }
    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        DaoHelper helper = DaoHelper.getInstance(QuarovikApplication.getContext());
        Map<String, String> param = new HashMap<String, String>();
        param.put("user_token",helper.getUserToken());
        param.put("access_token", helper.getAccessToken());
        call = Api.getInstance().getQuarovikService().getOriginalSongs(param);
        // Cleared before execute, so a network exception is judged with no code and is not
        // retried.
        result = null;
        Response<ApiResult<JsonElement>> response = call.execute();
        result = response.body();
        // Only code 0 posts. Codes 18 and 19 throw so that shouldReRunOnThrowable refreshes the
        // token; other codes and a null body post nothing.
        if (result != null && result.code == 0) {
            Gson gson = new Gson();
            List<ProfileSongs> profileSongs = gson.fromJson(result.getData(),
                    new TypeToken<List<ProfileSongs>>() {}.getType());
            EventBus.getDefault().post(new MessageOriginalSongs(profileSongs, tag));
        } else if (result != null && (result.code == 18 || result.code == 19)) {
            throw new Exception("access token expired");
        }

    }

    @Override
    protected void onCancel() {
        List<ProfileSongs> profileSongs = new ArrayList<>();
        EventBus.getDefault().post(new MessageOriginalSongs(profileSongs, tag));
        if (null != call)
            call.cancel();
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        if (null != result) {
            // A true return from GetAccessTokenUtil.getAccessToken() reruns onRun, which reads
            // both tokens from DaoHelper again.
            if (result.code == 18 || result.code == 19)
                return GetAccessTokenUtil.getAccessToken();
        }
        return false;
    }

}
