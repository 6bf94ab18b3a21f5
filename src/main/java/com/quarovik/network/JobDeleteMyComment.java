/*
 * Deletes one of the user's comments by id and posts a MessageDeleteResult tagged with the
 * caller's type string. onRun executes the request synchronously with tokens read at run time, so
 * a rerun after a token refresh sends the new access token. The success message carries the
 * comment id. The failure messages built on error and in onCancel do not.
 */
package com.quarovik.network;

import com.google.gson.JsonElement;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageDeleteResult;
import com.quarovik.util.Constants;
import com.quarovik.util.GetAccessTokenUtil;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import retrofit.Call;
import retrofit.Response;

public class JobDeleteMyComment extends Job {


    private int commentId;
    private Call<ApiResult<JsonElement>> call;
    private ApiResult<JsonElement> result;
    private String type;


    public static int PRIORITY = 10;
    private String access_token;
    private String user_token;

    public JobDeleteMyComment(int commentId, String type) {
        super(new Params(PRIORITY).requireNetwork());
        this.commentId = commentId;
        this.type = type;

    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        // Tokens are read only when logged on; otherwise both are passed as null. Either way the
        // fields are overwritten on every run.
        if (Constants.isLogon()) {
            DaoHelper daoHelper = DaoHelper.getInstance(QuarovikApplication.getContext());
            access_token = daoHelper.getAccessToken();
            user_token = daoHelper.getUserToken();
        } else {
            access_token = null;
            user_token = null;
        }
        call = Api.getInstance().getQuarovikService()
                .deleteMyComment(access_token, user_token, commentId);
        // Reset before executing, so a throwing execute leaves shouldReRunOnThrowable looking at
        // null, which cancels the job, rather than at a code from a previous run.
        result = null;
        Response<ApiResult<JsonElement>> response = call.execute();
        result = response.body();
        // A null body finishes the job with no message posted.
        if (result == null) {
            return;
        }
        if ("ok".equals(result.msg)) {
            MessageDeleteResult resultMessage =
                    new MessageDeleteResult(type, MessageDeleteResult.DELETE_SUCCESS, commentId);
            EventBus.getDefault().post(resultMessage);
        } else {
            // Codes 18 and 19 throw, so shouldReRunOnThrowable can fetch a new access token.
            // Every other error posts failure code 1.
            if (result.code == 18 || result.code == 19) {
                throw new Exception("access token expired");
            } else {
                EventBus.getDefault().post(new MessageDeleteResult(type, MessageDeleteResult.DELETE_FAILED));
            }
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        if (result != null && (result.code == 19 || result.code == 18)) {
            // The job reruns only if the refresh reports success; false cancels the job, and
            // onCancel posts the failure.
            return GetAccessTokenUtil.getAccessToken();
        }
        return false;
    }

    /**
     * Cancellation, a transport failure included, posts failure code 1.
     */
    @Override
    protected void onCancel() {
        // task is cancelled, insufficient retry count or
        // ShouldReRunOnThrowable returned false
        EventBus.getDefault().post(new MessageDeleteResult(type, MessageDeleteResult.DELETE_FAILED));
        if (call != null) {
            call.cancel();
        }
    }
}
