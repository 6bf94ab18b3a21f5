/*
 * Fetches one page of notices of type 2 and posts them as a MessageNoticeComment. It sends the
 * stored tokens when logged on and null tokens otherwise. The list is taken directly from the
 * typed reply, with no Gson step. Failed replies and cancellation post an empty list. Code 19
 * throws, after which shouldReRunOnThrowable reads the stored result, refreshes the token through
 * GetAccessTokenUtil and re-runs only if that call returns true.
 */
package com.quarovik.network;

import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageNoticeComment;
import com.quarovik.util.Constants;
import com.quarovik.util.GetAccessTokenUtil;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Call;
import retrofit.Response;

/**
 * 获取评论消息
 */
public class JobGetCommentNotice extends Job {
    /**
     * Priority 1, lower than the 10 used by most of these jobs, so higher-priority jobs in the
     * queue run first.
     */
    public static final int PRIORITY = 1;
    private ApiResult<List<ApiResult.Notice>> result;
    private Call<ApiResult<List<ApiResult.Notice>>> call;
    private String access_token;
    private String user_token;
    private int page;

    public JobGetCommentNotice(int page) {
        super(new Params(PRIORITY).requireNetwork());
        this.page=page;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        if (Constants.isLogon()) {
            DaoHelper dao = DaoHelper.getInstance(QuarovikApplication.getContext());
            access_token = dao.getAccessToken();
            user_token = dao.getUserToken();
        } else {
            access_token = null;
            user_token = null;
        }
        HashMap<String,String> params = new HashMap<>();
        params.put("access_token", access_token);
        params.put("user_token", user_token);
        // The literal 2 selects the notice type sent to the server; with page 3 the map holds page
        // "3" and num_page "10".
        params.put("type", 2 + "");
        params.put("page", page+ "");
        params.put("num_page", 10 + "");
        call = Api.getInstance().getQuarovikService().getNoticeMessage(params);
        // Cleared so that a throw from execute leaves no earlier code for shouldReRunOnThrowable
        // to act on.
        result = null;
        Response<ApiResult<List<ApiResult.Notice>>> response = call.execute();
        result = response.body();
        // Code 19 throws without posting, so the job can refresh the token and run again.
        // Every other failure, including a null body,
        // posts an empty list. Code 18 is not excluded here, unlike in JobGetBattleRank.
        if (result == null || !"ok".equals(result.msg)) {
            if (result != null && result.code == 19) {
                throw new Exception("access token expired");
            }
            List<ApiResult.Notice> list = new ArrayList<>();
            EventBus.getDefault().post(new MessageNoticeComment(list));
            return;
        }
        List<ApiResult.Notice> list = result.getData();
        EventBus.getDefault().post(new MessageNoticeComment(list));
    }

    @Override
    protected void onCancel() {
        EventBus.getDefault().post(new MessageNoticeComment(new ArrayList<ApiResult.Notice>()));
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Called only after onRun throws. Because result is reset before execute, a throw from
        // execute itself finds null here and ends the job without a retry.
        if (result != null && (result.code == 19 || result.code == 18)) {
            return GetAccessTokenUtil.getAccessToken();
        }
        return false;
    }
}
