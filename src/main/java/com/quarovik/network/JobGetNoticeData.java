/*
 * Loads one page of notices of a given type, ten per page, and posts them with the caller's tag as
 * a MessageNoticeData on the default EventBus. onRun runs the request synchronously and keeps the
 * body in result, which shouldReRunOnThrowable reads afterwards. Codes 19 and 18 make onRun throw,
 * and the job then reruns only if GetAccessTokenUtil.getAccessToken() returns true. Every other
 * reply, and cancellation too, posts a list, empty where no notices were parsed, so a subscriber
 * matching the tag gets an answer on each of these paths.
 */
package com.quarovik.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageNoticeData;
import com.quarovik.util.GetAccessTokenUtil;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Response;

/**
 * Job to get notice data.
 */
public class JobGetNoticeData extends Job {
    private static final int PRIORITY = 10;

    private static final int DEFAULT_NUM_PAGE = 10;

    private ApiResult<JsonElement> result;

    private Call<ApiResult<JsonElement>> call;
    /**
     * type and page are sent to the server as given, while tag is only echoed back in each posted
     * message so a subscriber can tell its own result.
     */
    private int type, page;
    private String tag;

    public JobGetNoticeData(int type, int page, String tag){
        super(new Params(PRIORITY).requireNetwork());
        this.type = type;
        this.page = page;
        this.tag = tag;
    }
    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        String usertoken = DaoHelper.getInstance(QuarovikApplication.getContext()).getUserToken();
       call = Api.getInstance().getQuarovikService().getNoticeDataV2(type, page, DEFAULT_NUM_PAGE, usertoken);

        // Cleared first so that if execute throws, for example on a network error,
        // shouldReRunOnThrowable sees no stale code from an earlier run and returns false.
        result = null;
        Response<ApiResult<JsonElement>> response = call.execute();
        result = response.body();
        if (result != null && "ok".equals(result.msg)) {
            Gson gson = new Gson();

            // A payload that fails to parse posts an empty list, like the non-ok branch below.
            try {
                Type notifys = new TypeToken<List<ApiResult.Notice>>() {
                }.getType();
                List<ApiResult.Notice> noticeResult = gson.fromJson(result.getData(), notifys);
                EventBus.getDefault().post(new MessageNoticeData(noticeResult, tag));
            }catch (Exception e){
                EventBus.getDefault().post(new MessageNoticeData(new ArrayList<ApiResult.Notice>(), tag));
            }
        }
        else if (result != null && (result.code == 19 || result.code == 18)) {
            throw new Exception("access token expired");
        }
        else {
            // A null body or another non-ok msg still posts an empty list with the tag.
            List<ApiResult.Notice> noticeResult = new ArrayList<ApiResult.Notice>();
            EventBus.getDefault().post(new MessageNoticeData(noticeResult, tag));
        }

    }

    @Override
    protected void onCancel() {
        List<ApiResult.Notice> noticeResult = new ArrayList<ApiResult.Notice>();
        EventBus.getDefault().post(new MessageNoticeData(noticeResult, tag));
        // The post comes before the null check, so subscribers get the empty list even when call
        // was never created.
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
