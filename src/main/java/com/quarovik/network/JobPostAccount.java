/*
 * Logs a user in with two chained asynchronous requests and, on success, stores the account and
 * starts follow-up work. The first request sends the account and the MD5Util encoding of the
 * password, and an "ok" reply is parsed into Account_Info. The second sends user_id and a
 * DES/Base64-encoded token built from the user token and a random number. The login is accepted
 * only if the server echoes that same number back. Then saveAccountInfo, renderUIAlerts and
 * doBackgroundJobs run in that order, while every failure path posts a toast and
 * MessageLoginResult(false, DIRECT, "", "").
 */
package com.quarovik.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.dao.greenDAO.Account;
import com.quarovik.dao.greenDAO.AccountDao;
import com.quarovik.message.MessageLogin;
import com.quarovik.message.MessageLoginResult;
import com.quarovik.message.MessageLoginTextChange;
import com.quarovik.message.MessageNetworkToast;
import com.quarovik.util.DESBASE64Util;
import com.quarovik.util.QuarovikApplication;
import com.quarovik.util.MD5Util;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.security.SecureRandom;
import java.util.HashMap;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class JobPostAccount extends Job
{
    private final static String TAG = "JobPostAccount";
    public final static int PRIORITY = 10;
    /**
     * One shared SecureRandom supplies the challenge number for each login.
     */
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Both calls are kept in fields so onCancel can cancel whichever request was started.
     */
    private Call<ApiResult<JsonElement>> callAccountInfo;
    private Call<ApiResult<ApiResult.Authorization>> callAuthorization;
    /**
     * These results are written by the callbacks and read by the helper methods. accountInfo and
     * authorizationInfo must both be set before saveAccountInfo runs.
     */
    private ApiResult<JsonElement> accountInfoModel;
    private ApiResult.Account_Info accountInfo;
    private ApiResult<ApiResult.Authorization> authorizationInfo;
    private String userName;
    private String password;

    public JobPostAccount(String userName, String password)
    {
        // Without persist() the job lives only in memory, so a login attempt does not survive an
        // app restart.
        super(new Params(PRIORITY).requireNetwork());
        this.userName = userName;
        this.password = password;
    }

    @Override
    public void onAdded()
    {
    }
    @Override
    protected void onCancel()
    {
        if(null != callAccountInfo)
            callAccountInfo.cancel();
        if(null != callAuthorization)
            callAuthorization.cancel();
    }

    @Override
    public void onRun() throws Throwable
    {
        HashMap<String, String> loginMap = new HashMap<String, String>();
        loginMap.put("account", userName);
        loginMap.put("password", MD5Util.encode(password));
        callAccountInfo = Api.getInstance().getQuarovikService().postAccountInfo(loginMap);
        callAccountInfo.enqueue(new Callback<ApiResult<JsonElement>>() {
            @Override
            public void onResponse(Response<ApiResult<JsonElement>> responseAccountInfo) {
                accountInfoModel = responseAccountInfo.body();
                // A null body or any msg other than "ok" falls to the else branch, which posts its
                // own toast text.
                if(null != accountInfoModel && "ok".equals(accountInfoModel.msg))
                {
                    try
                    {
                        Gson gson = new Gson();
                        // A malformed data element throws JsonSyntaxException, which the outer
                        // handler catches.
                        accountInfo = gson.fromJson(accountInfoModel.data, ApiResult.Account_Info.class);
                        final HashMap<String, String> authorizationMap = new HashMap<String, String>();
                        // Yields a value from 0 to 99, e.g. 42, which is appended after the user
                        // token and salt text before encoding. It is final so the inner callback
                        // can compare against it.
                        final int randomNumber = RANDOM.nextInt(100);
                        authorizationMap.put("token", DESBASE64Util.encoder(accountInfo.getUser_token()+"TOKEN_SALT"+randomNumber, "DES_KEY_PLACEHOLDER_0000"));
                        authorizationMap.put("user_id", String.valueOf(accountInfo.getUser_id()));
                        try
                        {
                            callAuthorization = Api.getInstance().getQuarovikService().postAuthorization(authorizationMap);
                            callAuthorization.enqueue(new Callback<ApiResult<ApiResult.Authorization>>() {
                                @Override
                                public void onResponse(Response<ApiResult<ApiResult.Authorization>> responseAuthorization) {
                                    authorizationInfo = responseAuthorization.body();
                                    // All three checks must pass: a body, a data part, and a
                                    // returned random equal to the one sent, e.g. sent 42 and got
                                    // 42. Anything else rejects the login.
                                    if(null != authorizationInfo && null != authorizationInfo.data && randomNumber == authorizationInfo.data.getRandom())
                                    {
                                        // Storage comes first, so the account row exists before
                                        // the success events and follow-up jobs are posted.
                                        saveAccountInfo();
                                        renderUIAlerts();
                                        doBackgroundJobs();
                                    }
                                    else
                                    {
                                        EventBus.getDefault().post(new MessageNetworkToast("信息异常,请重试"));
                                        EventBus.getDefault().post(new MessageLoginResult(false, MessageLoginResult.DIRECT, "", ""));
                                    }
                                }

                                private void renderUIAlerts()
                                {
                                    // The success result carries the hx username and password
                                    // taken from the first reply.
                                    EventBus.getDefault().post(new MessageLoginResult(true, MessageLoginResult.DIRECT, accountInfo.getHx_username(), accountInfo.getHx_password()));
                                    EventBus.getDefault().post(new MessageLoginTextChange());
                                    EventBus.getDefault().post(new MessageLogin());
                                }

                                private void doBackgroundJobs()
                                {
                                    // Each job is added in the background, so this method returns
                                    // without waiting for them.
                                    JobManager jobManager = QuarovikApplication.getJobManager();
                                    jobManager.addJobInBackground(new JobGetProFileInfo(accountInfo.getUser_id(), "MyPageFragment"));//初始化个人数据
                                    jobManager.addJobInBackground(new JobGetGiveFlowerUsers(1, "MyPageFragment"));//初始化获取送花列表
                                    jobManager.addJobInBackground(new JobGetMessageCount());
                                    jobManager.addJobInBackground(new JobGetSongSerial(JobGetSongSerial.GET_NEW_SONG));//初始化获取歌曲序号
                                }

                                private void saveAccountInfo()
                                {
                                    DaoHelper daoHelper = DaoHelper.getInstance(QuarovikApplication.getContext());
                                    AccountDao accountDao = daoHelper.getAccountDao();
                                    Account account = new Account();
                                    account.setUser_id(accountInfo.getUser_id());
                                    account.setUser_token(accountInfo.getUser_token());
                                    // The access token comes from the second reply, while the user
                                    // id and user token come from the first.
                                    account.setAccess_token(authorizationInfo.data.getAccess_token());
                                    // Calling deleteAll before insert leaves exactly one account
                                    // row, the one just logged in.
                                    accountDao.deleteAll();
                                    accountDao.insert(account);
                                    Log.e("ichanggelog", "user_id:"+accountInfo.getUser_id());
                                }

                                @Override
                                public void onFailure(Throwable t) {
                                    EventBus.getDefault().post(new MessageNetworkToast("信息异常,请重试"));
                                    EventBus.getDefault().post(new MessageLoginResult(false, MessageLoginResult.DIRECT, "", ""));
                                }
                            });
                        }
                        catch (Exception e)
                        {
                            // Covers an exception while building or enqueueing the second call.
                            EventBus.getDefault().post(new MessageNetworkToast("信息错误,请重试"));
                            EventBus.getDefault().post(new MessageLoginResult(false, MessageLoginResult.DIRECT, "", ""));
                        }
                    }
                    catch (JsonSyntaxException e)
                    {
                        EventBus.getDefault().post(new MessageNetworkToast("信息错误,请重试"));
                        EventBus.getDefault().post(new MessageLoginResult(false, MessageLoginResult.DIRECT, "", ""));
                    }
                }
                else
                {
                    EventBus.getDefault().post(new MessageNetworkToast("账号或密码错误"));
                    EventBus.getDefault().post(new MessageLoginResult(false, MessageLoginResult.DIRECT, "", ""));
                }
            }
            @Override
            public void onFailure(Throwable t) {
                EventBus.getDefault().post(new MessageNetworkToast("信息异常,请重试"));
                EventBus.getDefault().post(new MessageLoginResult(false, MessageLoginResult.DIRECT, "", ""));
            }
        });
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable)
    {
        // Both replies are handled in callbacks, so only a throwable from onRun itself reaches
        // here. The failure event is posted and the job is not retried.
        EventBus.getDefault().post(new MessageLoginResult(false, MessageLoginResult.DIRECT, "", ""));
        return false;
    }
}
