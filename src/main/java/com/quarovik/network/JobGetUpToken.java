package com.quarovik.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.quarovik.message.MessageNetworkToast;
import com.quarovik.message.MessagePostPicToQiNiu;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * Requests an upload token for one picture of contentId and posts it, with the key to upload
 * under, as a MessagePostPicToQiNiu with the caller's tag. type is not sent here; the caller
 * hands it to JobPostMoveFile after the upload.
 */
public class JobGetUpToken extends Job {

    private static final String BUCKET = "qingvoice-temp";
    private static final String TYPE = "image";
    private static final int PRIORITY = 10;
    private Call<ApiResult<JsonElement>> call;
    private ApiResult<JsonElement> result;
    private String contentId;
    private String tag;

    public JobGetUpToken(String contentId, String type, String tag) {
        super(new Params(PRIORITY).requireNetwork());
        this.contentId = contentId;
        this.tag = tag;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        call = Api.getInstance().getQuarovikService().getUpToken(BUCKET, TYPE);
        call.enqueue(new Callback<ApiResult<JsonElement>>() {
            @Override
            public void onResponse(Response<ApiResult<JsonElement>> response) {
                result = response.body();
                if (result != null && "ok".equals(result.msg)) {
                    Gson gson = new Gson();
                    ApiResult.UpTokenResult upTokenResult = gson.fromJson(result.getData(), ApiResult.UpTokenResult.class);
                    // The key joins the current millis and the content id, e.g. "12345_7".
                    String key = System.currentTimeMillis() + "_" + contentId;
                    EventBus.getDefault().post(new MessagePostPicToQiNiu(upTokenResult.getUptoken(), key, tag));
                } else {
                    EventBus.getDefault().post(new MessageNetworkToast("上传异常，请重试"));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                EventBus.getDefault().post(new MessageNetworkToast("上传异常，请重试"));
            }
        });
    }

    @Override
    protected void onCancel() {
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }
}
