/*
 * Fetches the emoji package list with an enqueued request and posts the parsed
 * List<ApiResult.EmojiData> as a MessageEmojiList from the response callback. Null or non-"ok"
 * replies and transport failures post nothing, and the job is never re-run after a throw.
 */
package com.quarovik.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.quarovik.message.MessageEmojiList;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * 获取当前表情包列表
 */
public class JobGetEmoji extends Job {
    /**
     * Priority 8, below the 10 used by most of these jobs.
     */
    private static final int PRIORITY = 8;
    private ApiResult<JsonElement> result;
    private Call<ApiResult<JsonElement>> call;

    public JobGetEmoji() {
        super(new Params(PRIORITY).requireNetwork());
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        call = Api.getInstance().getQuarovikService().getEmoji();
        call.enqueue(new Callback<ApiResult<JsonElement>>() {
            @Override
            public void onResponse(Response<ApiResult<JsonElement>> response) {
                result = response.body();
                // Comparing from the literal side means a null msg is treated as a failure instead
                // of raising a NullPointerException.
                if (result == null || !"ok".equals(result.msg)) {
                    return;
                }
                Gson gson = new Gson();
                Type type = new TypeToken<List<ApiResult.EmojiData>>() {
                }.getType();
                // A parse error here is thrown inside the callback, after onRun has returned, so
                // it does not reach shouldReRunOnThrowable.
                List<ApiResult.EmojiData> emojiDatas = gson.fromJson(result.data, type);
                EventBus.getDefault().post(new MessageEmojiList(emojiDatas));
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }

    @Override
    protected void onCancel() {
        // Cancelling stops the request if the callback has not yet run; nothing is posted.
        if (call != null) {
            call.cancel();
        }
    }
}
