/*
 * Completes a login in two network steps: get the user id, user token and messaging credentials,
 * then exchange them for an access token saved as the only local account. Tags 0 and 1 first post
 * the map to postWeiboLogin or postQQLogin, and any other tag goes straight to getAuth. Both
 * requests are enqueued asynchronously, so onRun returns before either finishes and the rest runs
 * in callbacks. Every failure path posts a toast and a failed MessageLoginResult, and
 * shouldReRunOnThrowable never asks for a rerun.
 */
package com.quarovik.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.dao.greenDAO.Account;
import com.quarovik.dao.greenDAO.AccountDao;
import com.quarovik.message.MessageLogin;
import com.quarovik.message.MessageLoginResult;
import com.quarovik.message.MessageLoginTextChange;
import com.quarovik.message.MessageNetworkToast;
import com.quarovik.util.DESBASE64Util;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class JobPostSMSLogin extends Job {
	private static final int PRIORITY = 10;
	private Map<String, String> map;
	private int tag;
	private ApiResult<JsonElement> postSMSLoginModel;
	private ApiResult.SignUpResult signUpResult;
	/**
	 * Sent inside the encoded token and expected back in the authorization reply; a reply with a
	 * different number counts as a failed login.
	 */
	private int randomNumber;
	private Call<ApiResult<JsonElement>> call;

	public JobPostSMSLogin(Map<String, String> map, int tag) {
		super(new Params(PRIORITY).requireNetwork());
		this.map = map;
		this.tag = tag;
	}

	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {
		// tag ==0 weibo
		// tag ==1 qq
		if (tag == 0) {
			call = Api.getInstance().getQuarovikService()
					.postWeiboLogin(map);
		} else if (tag == 1) {
			call = Api.getInstance().getQuarovikService()
					.postQQLogin(map);
		} else {
			// No first request is made for these tags, so a reply with msg "ok" is built locally
			// before getAuth runs.
			postSMSLoginModel = new ApiResult<JsonElement>();
			postSMSLoginModel.msg = "ok";
			getAuth();
		}

		// call stays null unless tag is 0 or 1, so only those logins reach this callback.
		if (call != null) {
			call.enqueue(new Callback<ApiResult<JsonElement>>() {

				@Override
				public void onResponse(
						Response<ApiResult<JsonElement>> response) {
					postSMSLoginModel = response.body();
					if (postSMSLoginModel != null
							&& "ok".equals(postSMSLoginModel.msg)) {
						getAuth();
					} else {
						EventBus.getDefault().post(
								new MessageNetworkToast("注册失败"));
						EventBus.getDefault().post(
								new MessageLoginResult(false, MessageLoginResult.SMS, "", ""));
					}

				}

				@Override
				public void onFailure(Throwable t) {
					EventBus.getDefault().post(
							new MessageNetworkToast("注册失败"));
					EventBus.getDefault().post(
							new MessageLoginResult(false, MessageLoginResult.SMS, "", ""));
				}
			});
		}

	}


	/**
	 * Builds the SignUpResult, then enqueues the authorization request. A matching reply replaces
	 * the stored account, posts the success events and queues JobGetSongSerial. An exception while
	 * building or sending is caught and reported like a rejected reply.
	 */
	private void getAuth() {
		Gson gson = new Gson();
		try {
			if (tag == 2) {
				// Tag 2 takes its credentials from the caller's map, turned into JSON so Gson
				// fills SignUpResult as it would from a server reply.
				JSONObject jsonResult = new JSONObject();
				jsonResult.put("user_id", map.get("user_id"));
				jsonResult.put("user_token", map.get("user_token"));
				jsonResult.put("hx_username", map.get("hx_username"));
				jsonResult.put("hx_password", map.get("hx_password"));
				signUpResult = gson.fromJson(jsonResult.toString(),
						ApiResult.SignUpResult.class);
			} else {
				// For tags 0 and 1 the first reply's data is parsed into SignUpResult.
				signUpResult = gson.fromJson(
						postSMSLoginModel.data,
						ApiResult.SignUpResult.class);
			}
			HashMap<String, String> authorizationMap = new HashMap<String, String>();
			// Math.random() is below 1, so the value is 0 to 99; for example 0.537 gives 53.
			randomNumber = (int) (Math.random() * 100);
			// The user token, a constant suffix and the random number are concatenated, then
			// encoded by DESBASE64Util with a fixed key.
			authorizationMap.put("token", DESBASE64Util.encoder(
					signUpResult.getUser_token() + "TOKEN_SALT_PLACEHOLDER" + randomNumber,
					"DES_KEY_PLACEHOLDER"));
			authorizationMap.put("user_id",
					String.valueOf(signUpResult.getUser_id()));

			try {
				Call<ApiResult<ApiResult.Authorization>> callAuth = Api
						.getInstance()
						.getQuarovikService()
						.postAuthorization(authorizationMap);
				callAuth.enqueue(new Callback<ApiResult<ApiResult.Authorization>>() {

					@Override
					public void onResponse(
							Response<ApiResult<ApiResult.Authorization>> response) {
						ApiResult<ApiResult.Authorization> authorizationInfo = response
								.body();
						// The reply is accepted only when it has data and echoes the same random
						// number.
						if (authorizationInfo != null && authorizationInfo.data != null
								&& randomNumber == authorizationInfo.data.getRandom()) {
							DaoHelper daoHelper = DaoHelper
									.getInstance(QuarovikApplication
											.getContext());
							AccountDao accountDao = daoHelper.getAccountDao();
							Account account = new Account();
							account.setUser_id((long) signUpResult
									.getUser_id());
							account.setUser_token(signUpResult.getUser_token());
							account.setAccess_token(authorizationInfo.data
									.getAccess_token());
							// Deleting first leaves exactly one account row, the one just logged
							// in.
							accountDao.deleteAll();
							accountDao.insert(account);
							// 发送登录成功消息
							EventBus.getDefault().post(
									new MessageLoginResult(true, MessageLoginResult.SMS,
											signUpResult.getHx_username(),
											signUpResult.getHx_password()));

							EventBus.getDefault().post(new MessageLogin());
							EventBus.getDefault().post(
									new MessageLoginTextChange());

						JobManager jobManager =	QuarovikApplication.getJobManager();
						jobManager.addJobInBackground(new JobGetSongSerial(JobGetSongSerial.GET_NEW_SONG));

						} else {
							EventBus.getDefault().post(
									new MessageNetworkToast("注册失败"));
							EventBus.getDefault().post(
									new MessageLoginResult(false, MessageLoginResult.SMS, "", ""));
						}

					}

					@Override
					public void onFailure(Throwable t) {
						EventBus.getDefault().post(
								new MessageNetworkToast("注册失败"));
						EventBus.getDefault().post(
								new MessageLoginResult(false, MessageLoginResult.SMS, "", ""));
					}
				});
			} catch (Exception e) {
				EventBus.getDefault().post(new MessageNetworkToast("注册失败"));
				EventBus.getDefault().post(
						new MessageLoginResult(false, MessageLoginResult.SMS, "", ""));
			}

		} catch (Exception e) {
			EventBus.getDefault().post(new MessageNetworkToast("注册失败"));
			EventBus.getDefault().post(
					new MessageLoginResult(false, MessageLoginResult.SMS, "", ""));
		}
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		return false;
	}

	@Override
	protected void onCancel() {

	}

}
