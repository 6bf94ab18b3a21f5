/*
 * Asks the server, through verifyCode, whether a code is valid for a phone number, sending the
 * stored user and access tokens. It then posts a MessageVerifyCode with PASSED or UN_PASSED and
 * the caller's tag. The request runs synchronously in onRun. Codes 18 and 19 throw instead of
 * posting, so shouldReRunOnThrowable can refresh the access token and allow a rerun. Cancelling
 * reports UN_PASSED and stops the call.
 */
package com.quarovik.network;

import com.google.gson.JsonElement;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageVerifyCode;
import com.quarovik.util.GetAccessTokenUtil;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import retrofit.Call;
import retrofit.Response;

public class JobVeriftCode extends Job {

    private static final int PRIORITY = 10; //优先级

    private String phone;
    private String code;
    private String tag;
    ApiResult<JsonElement> result;
    Call<ApiResult<JsonElement>> call;
    public JobVeriftCode(String phone,String code,String tag) {
        // The job is not tied to network availability, so an offline run fails in execute() and is
        // not retried.
        super(new Params(PRIORITY));
        this.phone = phone;
        this.code = code;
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
        call = Api.getInstance().getQuarovikService().verifyCode(phone,code,user_token,access_token);
        // The field is cleared so a transport exception cannot leave an old 18 or 19 reply behind
        // for the retry check.
        result = null;
        Response<ApiResult<JsonElement>> response = call.execute();
        result = response.body();
        if (result!=null&&"ok".equals(result.msg))
        {
            EventBus.getDefault().post(new MessageVerifyCode(MessageVerifyCode.PASSED,tag));
        }
        else if (result!=null&&(result.code==19||result.code==18))
        {
            throw new Exception("access token expired");
        }
        else
        {
            // A null body and any other non-ok reply both count as UN_PASSED.
            EventBus.getDefault().post(new MessageVerifyCode(MessageVerifyCode.UN_PASSED,tag));
        }
    }

    @Override
    protected void onCancel() {
        //通知验证码校验失败
        EventBus.getDefault().post(new MessageVerifyCode(MessageVerifyCode.UN_PASSED,tag));
        if (call!=null)
            call.cancel();
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        //token失效时重新获取令牌并重试
        if (result!=null&&(result.code==19||result.code==18))
            return GetAccessTokenUtil.getAccessToken();
        return false;
    }
}
