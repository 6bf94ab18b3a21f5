/*
 * Asks the server whether a nickname is unique and posts MessageIsDuplicationOfName with the
 * answer. It posts a MessageNetworkToast instead when the reply is not ok or the request fails.
 * The call is enqueued, so onRun returns at once and the callback does all parsing and posting.
 * Cancelling the job cancels the call.
 */
package com.quarovik.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.quarovik.message.MessageIsDuplicationOfName;
import com.quarovik.message.MessageNetworkToast;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class JobCheckUniqueNickName extends Job {

    public static final int PRIORITY = 10;
    private String nickName;
    private ApiResult<JsonElement> isUniqueNickNameModel;
    private Call<ApiResult<JsonElement>> call;

    public JobCheckUniqueNickName(String nickName) {
        // Waits for network but is not persisted, so a pending check is kept only in memory.
        super(new Params(PRIORITY).requireNetwork());
        this.nickName = nickName;
    }


    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        call = Api.getInstance().getQuarovikService().postCheckNickName(nickName);
        call.enqueue(new Callback<ApiResult<JsonElement>>() {
            @Override
            public void onResponse(Response<ApiResult<JsonElement>> response) {
                try {
                    isUniqueNickNameModel = response.body();
                    if (isUniqueNickNameModel != null && "ok".equals(isUniqueNickNameModel.msg)) {
                        Gson gson = new Gson();
                        // data is parsed again with a new Gson into CheckNickNameResult. An
                        // is_unique of 1 posts false (not a duplicate); 0 posts true.
                        ApiResult.CheckNickNameResult checkNickNameResult = gson.fromJson(isUniqueNickNameModel.data, ApiResult.CheckNickNameResult.class);
                        if (checkNickNameResult.getIs_unique() == 1) {
                            EventBus.getDefault().post(new MessageIsDuplicationOfName(false));
                        } else {
                            EventBus.getDefault().post(new MessageIsDuplicationOfName(true));
                        }
                    } else {
                        EventBus.getDefault().post(new MessageNetworkToast("保存失败"));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                EventBus.getDefault().post(new MessageNetworkToast("保存失败"));
            }
        });
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // No retry: since onRun only enqueues, network and parsing errors happen in the callback,
        // not in a throw from onRun.
        return false;
    }

    @Override
    protected void onCancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
