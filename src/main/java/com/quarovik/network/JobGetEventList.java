/*
 * Requests the event list page Api.EVENT_LIST_PAGE and, once the asynchronous reply arrives with
 * data, posts its act list on the default EventBus as a MessageEventMainList. onRun only enqueues
 * the call and returns, so the job's run ends before any reply is handled; the callback does all
 * the processing. onCancel cancels the stored call if one was made.
 */
package com.quarovik.network;

import com.quarovik.message.MessageEventMainList;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class JobGetEventList extends Job{
    public static final int PRIORITY = 7;
    private ApiResult<ApiResult.Event_List> eventListModel;

    private Call<ApiResult<ApiResult.Event_List>> call;

    public JobGetEventList() {
        super(new Params(PRIORITY).requireNetwork());
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        call = Api.getInstance().getQuarovikService().getEventList(Api.EVENT_LIST_PAGE);
        call.enqueue(new Callback<ApiResult<ApiResult.Event_List>>() {
            @Override
            public void onResponse(Response<ApiResult<ApiResult.Event_List>> response) {
                eventListModel = response.body();
                // A null body or null data posts nothing, so subscribers get no message in that
                // case.
                if (eventListModel != null && eventListModel.data != null){
                    EventBus.getDefault().post(new MessageEventMainList(
                            eventListModel.data.getAct_list()
                    ));
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Any throwable from onRun asks the queue to run the job again.
        return true;
    }

    @Override
    protected void onCancel() {
        if (call != null) {
            call.cancel();
        }
    }

}
