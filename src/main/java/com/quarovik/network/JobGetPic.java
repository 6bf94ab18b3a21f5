/*
 * Requests the picture path for a song or singer id at 500 by 500 and posts it as a MessagePicPath
 * carrying the tag, type and id. The call is enqueued, so onRun returns before the reply and the
 * callback posts later. A non-ok msg, a null body or a failed request each post an empty path, so
 * every reply path sends one message to the subscriber.
 */
package com.quarovik.network;

import com.quarovik.message.MessagePicPath;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * Job to get pic path with the specified type and id.
 */
public class JobGetPic extends Job {
    /**
     * TYPE_SONG and TYPE_SINGER are the values callers pass as type; the constructor does not
     * check them.
     */
    public static final int TYPE_SONG = 1;
    public static final int TYPE_SINGER = 2;
    private static final int DEFAULT_SIZE = 500;
    private static final int PRIORITY = 10;
    private ApiResult<String> result;
    private String tag;
    private int id;
    private int type;
    private Call<ApiResult<String>> call;

    public JobGetPic (int type, int id, String tag){
        super(new Params(PRIORITY).requireNetwork());
        this.type = type;
        this.id = id;
        this.tag = tag;
    }
    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        call =Api.getInstance().getQuarovikService().getPic(
                    id, type, DEFAULT_SIZE, DEFAULT_SIZE);

        call.enqueue(new Callback<ApiResult<String>>() {
            @Override
            public void onResponse(Response<ApiResult<String>> response) {
                result = response.body();
                if (result != null && "ok".equals(result.msg)){
                    EventBus.getDefault().post(new MessagePicPath(tag, result.getData(),type, id));
                }
                else {
                    EventBus.getDefault().post(new MessagePicPath(tag, "", type, id));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                EventBus.getDefault().post(new MessagePicPath(tag, "", type, id));
            }
        });
    }

    @Override
    protected void onCancel() {
        EventBus.getDefault().post(new MessagePicPath(tag, "", type, 0));
        if (null != call)
            call.cancel();
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // No retry is possible here: errors after enqueue arrive in onFailure, not as a throw from
        // onRun.
        return false;
    }
}
