/*
 * Fetches a phone verification code with a synchronous call carrying the stored user and access
 * tokens, and reports it as a MessageGetVertificationCode with the caller's tag. Codes 18 and 19
 * make onRun throw, so that shouldReRunOnThrowable, reading the result field, can refresh the
 * access token and rerun the job.
 */
package com.quarovik.network;

import com.google.gson.JsonElement;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageGetVertificationCode;
import com.quarovik.util.GetAccessTokenUtil;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import retrofit.Call;
import retrofit.Response;

/**
 * 获取手机验证码，结果以 MessageGetVertificationCode 带 tag 发出
 */
public class JobGetVerificationCode extends Job {

    private static final int PRIORITY = 10;
    private String phone;
    private String tag;
    private Call<ApiResult<JsonElement>> call;
    private ApiResult<JsonElement> result;

    public JobGetVerificationCode(String phone, String tag) {
        super(new Params(PRIORITY).requireNetwork());
        this.phone = phone;
        this.tag = tag;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        DaoHelper daoHelper = DaoHelper.getInstance(QuarovikApplication.getContext());
        String user_token = daoHelper.getUserToken();
        String access_token = daoHelper.getAccessToken();
        call = Api.getInstance().getQuarovikService().getVertificationCode(phone, user_token, access_token);
        // Cleared first so that a throwing execute leaves null for shouldReRunOnThrowable, not a
        // result left over from an earlier run.
        result = null;
        Response<ApiResult<JsonElement>> response = call.execute();
        result = response.body();
        if (result != null && "ok".equals(result.msg)) {
            EventBus.getDefault().post(new MessageGetVertificationCode(MessageGetVertificationCode.SUCCESS, result.msg, tag));
        } else if (result != null && result.code != 18 && result.code != 19) {
            EventBus.getDefault().post(new MessageGetVertificationCode(MessageGetVertificationCode.FAIL, result.msg, tag));
        } else if (result != null) {
            throw new Exception("access token expired");
        }
    }

    /**
     * Cancellation also posts FAIL, so whoever waits on this tag hears of it.
     */
    @Override
    protected void onCancel() {
        //通知获取验证码失败
        EventBus.getDefault().post(new MessageGetVertificationCode(MessageGetVertificationCode.FAIL, "获取验证码失败,网络状况不好", tag));
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Reruns only after codes 18 or 19, and only when GetAccessTokenUtil.getAccessToken() returns
     * true.
     */
    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        //token失效时重新获取令牌并重试
        if (result != null && (result.code == 19 || result.code == 18))
            return GetAccessTokenUtil.getAccessToken();
        return false;
    }
}
