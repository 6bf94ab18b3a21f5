/*
 * Fetches one trend item by id on the job queue and broadcasts it over EventBus. onRun picks the
 * tokens by login state, executes the request synchronously and stores the body in result. After a
 * throw, shouldReRunOnThrowable reads that same field to decide on a token refresh, so onRun must
 * run before the retry check. onCancel only aborts the call in flight.
 */
package com.quarovik.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageSingleTrend;
import com.quarovik.util.Constants;
import com.quarovik.util.GetAccessTokenUtil;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import retrofit.Call;
import retrofit.Response;

public class JobGetSingleTrend extends Job {
	public static final int PRIORITY = 10;
	private int trendId;
	private Call<ApiResult<JsonElement>> call;
	private String access_token;
	private String user_token;
	private ApiResult<JsonElement> result;

	public JobGetSingleTrend(int trendId) {
		super(new Params(PRIORITY).requireNetwork());
		this.trendId = trendId;
	}

	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {
		if (Constants.isLogon()) {
			DaoHelper daoHelper = DaoHelper.getInstance(QuarovikApplication
					.getContext());
			access_token = daoHelper.getAccessToken();
			user_token = daoHelper.getUserToken();

		} else {
			access_token = null;
			user_token = null;
		}
		call = Api.getInstance().getQuarovikService()
				.getSingleTrend(access_token, user_token, trendId);
		// Cleared before executing, so a transport exception leaves result null and the retry
		// check returns false instead of acting on the reply from an earlier run.
		result = null;
		Response<ApiResult<JsonElement>> response = call.execute();
		result = response.body();
		// Posts only for an "ok" reply. Codes 18 and 19 throw so that shouldReRunOnThrowable
		// refreshes the token; other replies and transport failures post nothing.
		if (result != null && (result.code == 19 || result.code == 18)) {
			throw new Exception("access token expired");
		}
		if (result != null && "ok".equals(result.msg)) {
			Gson gson = new Gson();					
			// The data is parsed as a Trend_List, and the message carries the whole list from
			// getTrend_list() rather than a single item.
			ApiResult.Trend_List resultSingleTrend = gson.fromJson(
					result.getData(), ApiResult.Trend_List.class);
			EventBus.getDefault().post(
					new MessageSingleTrend(resultSingleTrend
							.getTrend_list()));
		}
	}

	@Override
	protected void onCancel() {
		if (call != null) {
			call.cancel();
		}
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		if (result != null && (result.code == 19 || result.code == 18)) {
			return GetAccessTokenUtil.getAccessToken();
		} else {
			return false;
		}
	}

}
