/*
 * Sends a new link to the server and reports the outcome as a MessageAddLink event carrying the
 * caller's tag. onRun reads both tokens from DaoHelper, builds the request map and enqueues the
 * call, so it returns before any reply arrives. The callback passes any reward coins and level in
 * an ok reply to Constants, together with des, and then posts the event. Cancelling the job posts
 * a failure event and cancels the call.
 */
package com.quarovik.network;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageAddLink;
import com.quarovik.util.Constants;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class JobAddLink extends Job {
    private final static int PRIORITY = 10;
    private String link;
    private String tag;
    private int link_type;
    /**
     * This is written only by the Retrofit callback, never by onRun.
     */
    private ApiResult<JsonElement> result;
    private Call<ApiResult<JsonElement>> call;

    public JobAddLink(String link, String tag, int link_type) {
        // The Params have neither requireNetwork nor persist, so the job runs at once and is kept
        // only in memory.
        super(new Params(PRIORITY));
        this.link = link;
        this.tag = tag;
        this.link_type = link_type;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        DaoHelper daoHelper = DaoHelper.getInstance(QuarovikApplication.getContext());
        String access_token = daoHelper.getAccessToken();
        String user_token = daoHelper.getUserToken();
        HashMap<String, Object> map = new HashMap<>();
        map.put("access_token", access_token);
        map.put("user_token", user_token);
        map.put("link", link);
        map.put("link_type", link_type);

        call = Api.getInstance().getQuarovikService().addLink(map);
        // enqueue lets onRun finish before the reply arrives, so an exception thrown inside the
        // callback never reaches shouldReRunOnThrowable.
        call.enqueue(new Callback<ApiResult<JsonElement>>() {
            @Override
            public void onResponse(Response<ApiResult<JsonElement>> response) {
                result = response.body();
                if (result != null && "ok".equals(result.msg)) {
                    // des stays null when the reply has no des key, and that null is what
                    // checkCoin and checkLevel receive.
                    String des = null;
                    JsonObject jo = result.getData().getAsJsonObject();
                    if (jo.has("des"))
                        des = jo.get("des").getAsString();
                    if (jo.has("reward_coins")) {
                        int coins = jo.get("reward_coins").getAsInt();
                        Constants.checkCoin(coins, des);
                    }
                    if (jo.has("level")) {
                        int level = jo.get("level").getAsInt();
                        Constants.checkLevel(level, des);
                    }
                    // An ok reply posts true; other replies and transport failures post false.
                    EventBus.getDefault().post(new MessageAddLink(true, tag));
                } else {
                    EventBus.getDefault().post(new MessageAddLink(false, tag));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                EventBus.getDefault().post(new MessageAddLink(false, tag));
            }
        });
    }

    @Override
    protected void onCancel() {
        // A false event is also posted here, when the job is cancelled.
        EventBus.getDefault().post(new MessageAddLink(false, tag));
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Returns false, so a throw from onRun cancels the job at once, and onCancel then posts
        // the false event.
        return false;
    }
}
