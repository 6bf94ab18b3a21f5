/*
 * Reports a comment through the service's reportComment call. It sends the stored user id and
 * tokens, the fixed kind REPORT_COMMENT, the reason text and the comment id. The request runs
 * synchronously in onRun, and the outcome is posted as a MessageReportResult keyed by the caller's
 * type string: 0 for success and 1 otherwise. Codes 18 and 19 make onRun throw, and
 * shouldReRunOnThrowable then refreshes the token and allows a rerun only in that case. Cancelling
 * posts 1 and stops the call.
 */
package com.quarovik.network;

import com.google.gson.JsonElement;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageReportResult;
import com.quarovik.util.GetAccessTokenUtil;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import retrofit.Call;
import retrofit.Response;

public class JobReportComment extends Job {

    private final static int PRIORITY = 10;
    private String type;
    private String reason;
    private int commentId;


    private Call<ApiResult< JsonElement>> call;

    private ApiResult<JsonElement> result;

    /**
     * Report kinds for the service. onRun sends only REPORT_COMMENT, whatever type string the
     * caller passed.
     */
    public static final int REPORT_SONG = 1;
    public static final int REPORT_TREND = 2;
    public static final int REPORT_COMMENT = 3;

    public JobReportComment(int commentId,String type,String reason) {
        super(new Params(PRIORITY).requireNetwork());
        this.commentId = commentId;
        this.type = type;
        this.reason = reason;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        DaoHelper daoHelper = DaoHelper.getInstance(QuarovikApplication.getContext());
        // The cast keeps only the low 32 bits of the stored id.
        int user_id = (int) daoHelper.getUserId();
        // String.valueOf turns a null token into the text "null" rather than sending null.
        String user_token = String.valueOf(daoHelper.getUserToken());
        String access_token = String.valueOf(daoHelper.getAccessToken());
        call = Api.getInstance().getQuarovikService().reportComment(access_token,user_token,user_id,REPORT_COMMENT,reason,commentId);
        // The field is cleared first, so if execute() throws, result stays null and
        // shouldReRunOnThrowable returns false instead of reading a reply from an earlier run.
        result = null;
        Response<ApiResult<JsonElement>> response = call.execute();
        result = response.body(); //获得服务器响应后的响应结果
        if (result!=null&&"ok".equals(result.msg))
        {
            EventBus.getDefault().post(new MessageReportResult(type,0));
        }else if(result==null||(result.code!=18&&result.code!=19))
        {
            // A null body also counts as failure and posts 1.
            EventBus.getDefault().post(new MessageReportResult(type,1));
        }else if(result!=null&&(result.code==19||result.code==18))
        {
            throw new Exception("access token expired");
        }
    }

    @Override
    protected void onCancel() {
        EventBus.getDefault().post(new MessageReportResult(type,1));
        if (call!=null)
        {
            call.cancel();
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        //token失效时重新获取令牌并重试
        if (result!=null&&(result.code==19||result.code==18))
            return GetAccessTokenUtil.getAccessToken();
        return false;
    }
}
