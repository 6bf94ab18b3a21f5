/*
 * Asks the server whether a sign-up nickname is already taken and reports the answer on the
 * EventBus as a MessageIsDuplicationOfName that carries the caller's tag. onRun only starts an
 * asynchronous request, so the job queue counts the job as done once the call is enqueued. The
 * reply arrives later in the callback, which decides the duplicate flag from the is_unique field.
 * Cancellation also reports the name as taken and aborts the stored call.
 */
package com.quarovik.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.quarovik.message.MessageIsDuplicationOfName;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class JobCheckUniqueNickNameSignUp extends Job {

    private String nickName;
    private Call<ApiResult<JsonElement>> call;
    private ApiResult<JsonElement> result;
    private String tag;

    private static final int PRIORITY = 10;

    public JobCheckUniqueNickNameSignUp(String nickName, String tag) {
        // Params carries only the priority, with no network requirement, unlike the other job
        // classes that add requireNetwork.
        super(new Params(PRIORITY));
        this.nickName = nickName;
        this.tag = tag;
    }

    @Override
    public void onAdded() {

    }


    @Override
    public void onRun() throws Throwable {
        // Kept in a field so onCancel can abort a request that is still in flight.
        call = Api.getInstance().getQuarovikService()
                .postCheckNickName(nickName);
        // The request is asynchronous, so onRun returns before any reply. Transport failure is
        // reported as a duplicate, as on cancel. Nothing is posted when msg is not "ok".
        call.enqueue(new Callback<ApiResult<JsonElement>>() {
            @Override
            public void onResponse(Response<ApiResult<JsonElement>> response) {
                // A null body, such as from a non-2xx reply, posts nothing, so a listener waiting
                // on this tag gets no answer from that run.
                result = response.body();
                if (result == null) {
                    return;
                }
                if ("ok".equals(result.msg)) {
                    Gson gson = new Gson();
                    ApiResult.CheckNickNameResult checkNickNameResult = gson.fromJson(result.getData(), ApiResult.CheckNickNameResult.class);
                    // is_unique 1 means the name is free, so duplicate is false; any other value,
                    // for example 0, is reported as taken.
                    if (checkNickNameResult.getIs_unique() == 1) {
                        EventBus.getDefault().post(new MessageIsDuplicationOfName(tag, false));
                    } else {
                        EventBus.getDefault().post(new MessageIsDuplicationOfName(tag, true));
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                EventBus.getDefault().post(new MessageIsDuplicationOfName(tag, true));
            }
        });

    }

    @Override
    protected void onCancel() {
        // task is cancelled, insufficient retry count or
        // ShouldReRunOnThrowable returned false
        EventBus.getDefault().post(new MessageIsDuplicationOfName(tag, true));
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Every throwable from onRun requests a rerun, so retries stop only when the queue gives
        // up and cancels the job, which then posts duplicate.
        return true;
    }
}
