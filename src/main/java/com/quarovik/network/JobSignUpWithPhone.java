/*
 * Registers an account by phone. The constructor copies the fields from a Bundle. onAdded, called
 * when the job is added to the queue, sends them to phoneSignUp with enqueue, and onRun does
 * nothing. On an ok reply, the returned user id and user token replace every Account row in the
 * local database. Each handled outcome is posted as a MessageSignUpResult, with 4001 on success
 * and 4002 otherwise. The password goes through MD5Util.encode before it is sent, and the job
 * never retries.
 */
package com.quarovik.network;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.dao.greenDAO.Account;
import com.quarovik.message.MessageSignUpResult;
import com.quarovik.util.QuarovikApplication;
import com.quarovik.util.MD5Util;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class JobSignUpWithPhone extends Job{
    private static final int PRIORITY = 10;

    //注册需要的数据
    private String phone;
    private String nickName;
    private String password;
    private String college_id;
    private String department_id;
    private String realName;
    private String grade;

    ApiResult<JsonElement> result;
    Call<ApiResult<JsonElement>> call;

    public JobSignUpWithPhone(Bundle bundle) {
        super(new Params(PRIORITY));
        // These Bundle keys must match the caller's exactly, and a missing key gives null. The
        // real name is read from "real_name", not "realName".
        this.phone = bundle.getString("phone");
        this.nickName = bundle.getString("nickName");
        this.password = bundle.getString("password");
        this.college_id = bundle.getString("college_id");
        this.department_id = bundle.getString("department_id");
        this.grade = bundle.getString("grade");
        this.realName = bundle.getString("real_name");
    }

    @Override
    public void onAdded() {
        // The request is built and started here, as soon as the job is added, rather than when the
        // queue would run it.
        HashMap<String,String> param = new HashMap<>();
        param.put("phone",phone);
        param.put("nick_name",nickName);
        param.put("password",MD5Util.encode(password));
        param.put("college_id",college_id);
        param.put("department_id",department_id);
        param.put("grade",grade);
        param.put("real_name",realName);
        call = Api.getInstance().getQuarovikService().phoneSignUp(param);

        call.enqueue(new Callback<ApiResult<JsonElement>>() {
            @Override
            public void onResponse(Response<ApiResult<JsonElement>> response) {
                result = response.body();
                // A null body or a null msg posts nothing, so the subscriber gets no result in
                // that case.
                if (result!=null&&result.msg!=null)
                {
                    switch (result.msg)
                    {
                        case "ok":
                            /**
                             * 注册成功需要保存用户id和user_token到数据库
                             * */
                            Gson gson = new Gson();
                            ApiResult.SignUpResult signUpResult = gson.fromJson(result.getData(), ApiResult.SignUpResult.class);
                            DaoHelper daoHelper = DaoHelper.getInstance(QuarovikApplication.getContext());
                            Account account = new Account();
                            // Joining with "" lets parseLong accept whatever numeric type
                            // getUser_id returns; for example, 1024 becomes "1024" and then 1024L.
                            account.setUser_id(Long.parseLong("" + signUpResult.getUser_id()));
                            account.setUser_token(signUpResult.getUser_token());
                            // Deleting before inserting drops any stored account and token of an
                            // earlier user, so the new account is the only row left after this
                            // step.
                            daoHelper.getAccountDao().deleteAll(); //删除数据库中之前保存的信息
                            daoHelper.getAccountDao().insert(account);
                            EventBus.getDefault().post(new MessageSignUpResult(4001,"登录成功"));
                            break;
                        // This case matches only that exact server msg text. Any other wording
                        // falls through to default.
                        case "手机已被注册":
                            EventBus.getDefault().post(new MessageSignUpResult(4002,"该手机号已被注册"));
                            break;
                        default:
                            // Other messages show the server's code in the text, for example
                            // "注册失败，错误码:7" for code 7.
                            EventBus.getDefault().post(new MessageSignUpResult(4002,"注册失败，错误码:"+result.code));
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Transport failures and cancellation post the same 4002 network message.
                EventBus.getDefault().post(new MessageSignUpResult(4002,"注册失败,网络状况不好"));
            }
        });
    }

    @Override
    public void onRun() throws Throwable {

    }

    @Override
    protected void onCancel() {
        EventBus.getDefault().post(new MessageSignUpResult(4002,"注册失败,网络状况不好"));
        if (call!=null)
        {
            call.cancel();
        }
    }

    /**
     * 注册任务不重试
     * */
    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }
}
