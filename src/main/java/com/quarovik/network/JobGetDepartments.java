/*
 * Fetches the departments of the college with the given id and posts them as a
 * MessageDepartmentList. The request is enqueued, so onRun returns at once and the response
 * callback does the parsing and posting later. A null or non-"ok" reply or a parse failure posts
 * an empty list, and a transport failure posts nothing.
 */
package com.quarovik.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.quarovik.message.MessageDepartmentList;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * 拉取当前大学的院系名列表
 */
public class JobGetDepartments extends Job {
    public static final int PRIORITY = 10;
    private Call<ApiResult<JsonElement>> call;
    /**
     * Kept so the callback can check msg and read data from the reply.
     */
    private ApiResult<JsonElement> departmentModel;
    /**
     * Holds the list that was last posted, whether parsed or empty.
     */
    private List<ApiResult.DepartmentList> list;
    private int collegeId;

    public JobGetDepartments(int collegeId) {
        super(new Params(PRIORITY).requireNetwork());
        this.collegeId = collegeId;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        call = Api.getInstance().getQuarovikService().getDepartmentList(collegeId);
        call.enqueue(new Callback<ApiResult<JsonElement>>() {
            @Override
            public void onResponse(Response<ApiResult<JsonElement>> response) {
                departmentModel = response.body();
                if (departmentModel == null || !"ok".equals(departmentModel.msg)) {
                    list = new ArrayList<>();
                    EventBus.getDefault().post(new MessageDepartmentList(list));
                    return;
                }
                Gson gson = new Gson();
                try {
                    // Gson needs the full List<ApiResult.DepartmentList> type. A parse error
                    // leaves list empty, and the message below is still posted.
                    Type type = new TypeToken<List<ApiResult.DepartmentList>>() {
                    }.getType();
                    list = gson.fromJson(departmentModel.data, type);
                } catch (Exception e) {
                    list = new ArrayList<>();
                }
                EventBus.getDefault().post(new MessageDepartmentList(list));
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Any throwable from onRun makes the queue run the job again; onRun itself only creates
        // and enqueues the call.
        return true;
    }

    @Override
    protected void onCancel() {
        // Only the enqueued request is cancelled; no message is posted.
        if (call != null) {
            call.cancel();
        }
    }
}
