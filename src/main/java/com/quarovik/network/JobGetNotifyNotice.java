/*
 * Fetches one page of notify-type notices (type 3, ten per page) and posts them as a MessageNotify
 * on the default EventBus. Tokens come from DaoHelper only when Constants.isLogon() is true;
 * otherwise both map entries are null. The request runs synchronously. An ok msg posts the server
 * list as it is, codes 19 and 18 throw so shouldReRunOnThrowable can try a token refresh, and
 * anything else posts an empty list.
 */
package com.quarovik.network;

import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageNotify;
import com.quarovik.util.Constants;
import com.quarovik.util.GetAccessTokenUtil;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Call;
import retrofit.Response;

/**
 * Job to get notify messages only.
 */
public class JobGetNotifyNotice extends Job {
    public static final int PRIORITY = 1;

    /**
     * The response is typed as a list of Notice, so parsing is left to the Retrofit converter and
     * no Gson step is needed here.
     */
    private ApiResult<List<ApiResult.Notice>> result;

    private Call<ApiResult<List<ApiResult.Notice>>> call;
    private int page;
    private String access_token, user_token;

    public JobGetNotifyNotice(int page){
        super(new Params(PRIORITY).requireNetwork());
        this.page = page;
    }
    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        if (Constants.isLogon()) {
            DaoHelper instance = DaoHelper.getInstance(QuarovikApplication.getContext());
            access_token = instance.getAccessToken();
            user_token = instance.getUserToken();
        }else {
            access_token = null;
            user_token = null;
        }
        HashMap<String,String> property = new HashMap<>();
        property.put("access_token", access_token);
        property.put("user_token", user_token);
        property.put("type", "3");
        property.put("page", page+"");
        property.put("num_page", "10");
        call =  Api.getInstance().getQuarovikService().getNoticeMessage(property);

        // Reset before execute, so a throw from execute cannot leave the previous run's code for
        // shouldReRunOnThrowable.
        result = null;
        Response<ApiResult<List<ApiResult.Notice>>> response = call.execute();
        result = response.body();
        if (result != null && "ok".equals(result.msg)) {
            EventBus.getDefault().post(new MessageNotify(result.getData()));
        }
        else if (result == null || (result.code != 19 && result.code != 18)){
            // Reached for a null body or for any non-ok reply whose code is neither 19 nor 18.
            List<ApiResult.Notice> noticeResult = new ArrayList<ApiResult.Notice>();
            EventBus.getDefault().post(new MessageNotify(noticeResult));
        }
        else {
            throw new Exception("access token expired");
        }

    }

    @Override
    protected void onCancel() {
        // Cancelling posts an empty list, so a failed request still gets a reply.
        EventBus.getDefault().post(new MessageNotify(new ArrayList<ApiResult.Notice>()));
        if (null != call)
            call.cancel();
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        if (null != result)
            if (result.code == 19 || result.code == 18)
                return GetAccessTokenUtil.getAccessToken();
        return false;
    }

}
