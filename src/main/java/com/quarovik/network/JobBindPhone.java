/*
 * Sends a phone number and a verification code, together with the stored tokens, to bind the
 * phone. The call runs synchronously inside onRun. An ok reply posts MessageVerifyCode.PASSED with
 * the caller's tag. A code 18 or 19 reply throws, so the queue consults shouldReRunOnThrowable,
 * which refreshes the token before a retry. Cancellation posts UN_PASSED.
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

import java.util.HashMap;
import java.util.Map;

import retrofit.Call;
import retrofit.Response;

public class JobBindPhone extends Job {
    private final static int PRIORITY = 10;
    private String phone;
    private String code;
    private String tag;
    private Call<ApiResult<JsonElement>> call;
    private ApiResult<JsonElement> result;

    public JobBindPhone(String phone, String code, String tag) {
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

        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        map.put("user_token", user_token);
        map.put("access_token", access_token);
        call = Api.getInstance().getQuarovikService().bindPhone(map);
        // result is cleared before execute. If execute throws, result stays null,
        // shouldReRunOnThrowable returns false, and a code left over from an earlier run cannot
        // trigger a retry.
        result = null;
        Response<ApiResult<JsonElement>> response = call.execute();
        result = response.body();
        // A null body, or a reply that is neither ok nor code 18 or 19, ends onRun normally and
        // posts no event.
        if (result != null && "ok".equals(result.msg)) {
            EventBus.getDefault().post(new MessageVerifyCode(MessageVerifyCode.PASSED, tag));
        } else if (result != null && (result.code == 19 || result.code == 18)) {
            throw new Exception("access token expired");
        }

    }

    @Override
    protected void onCancel() {
        // This runs when a throw is not retried, and UN_PASSED then tells the caller identified by
        // tag.
        EventBus.getDefault().post(new MessageVerifyCode(MessageVerifyCode.UN_PASSED, tag));
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Re-runs only if the latest reply had code 18 or 19 and
        // GetAccessTokenUtil.getAccessToken() returns true. Because && stops early, the token
        // refresh is attempted only for those two codes. result is set by onRun.
        return result != null && (result.code == 19 || result.code == 18) && GetAccessTokenUtil.getAccessToken();
    }
}
