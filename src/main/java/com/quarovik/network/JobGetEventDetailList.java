/*
 * Fetches the records under the given hot list id and posts them as a MessageEventDetailList. The
 * request is enqueued, so onRun returns immediately and the callback does the filtering and
 * posting. Transport failures post nothing. Any throwable from onRun re-runs the job, and onCancel
 * cancels the pending call.
 */
package com.quarovik.network;

import com.quarovik.message.MessageEventDetailList;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * 获取子事件列表
 */
public class JobGetEventDetailList extends Job {
    /**
     * Priority 7, below the 10 used by most of these jobs.
     */
    public static final int PRIORITY = 7;
    private Call<ApiResult<ApiResult.Record_List>> call;
    /**
     * Sent as the only argument of getEventDetailList.
     */
    private String hotListId;
    private ApiResult<ApiResult.Record_List> eventDetailListModel;

    public JobGetEventDetailList(String hotListId) {
        super(new Params(PRIORITY).requireNetwork());
        this.hotListId = hotListId;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        call = Api.getInstance().getQuarovikService().getEventDetailList(hotListId);
        call.enqueue(new Callback<ApiResult<ApiResult.Record_List>>() {
            @Override
            public void onResponse(Response<ApiResult<ApiResult.Record_List>> response) {
                eventDetailListModel = response.body();
                // Only a null body or absent data is filtered out. msg is not checked, so any reply
                // with data is posted from getData().getRecord_list().
                if (eventDetailListModel == null || eventDetailListModel.getData() == null) {
                    return;
                }
                EventBus.getDefault().post(new MessageEventDetailList(eventDetailListModel.getData().getRecord_list()));
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Only creating and enqueuing the call happens inside onRun, so callback errors never
        // reach this method.
        return true;
    }

    @Override
    protected void onCancel() {
        if (call != null) {
            // No message is posted on cancel, so subscribers receive nothing for this request.
            call.cancel();
        }
    }
}
