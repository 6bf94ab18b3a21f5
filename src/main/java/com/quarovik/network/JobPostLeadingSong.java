/*
 * Marks a recording as the user's leading song and reports the outcome to subscribers as a
 * MessageSetLeadingSong event. The job is persisted and waits for a network connection, so it can
 * still run after an app restart. When the reply carries code 18 or 19, onRun throws.
 * shouldReRunOnThrowable then reads the same result field to refresh the access token and ask for
 * another run. If it answers false, the job is cancelled, and onCancel posts a failure event and
 * aborts any call in flight.
 */
package com.quarovik.network;

import com.google.gson.JsonElement;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageSetLeadingSong;
import com.quarovik.util.GetAccessTokenUtil;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import retrofit.Call;
import retrofit.Response;

public class JobPostLeadingSong extends Job {

	public static final int PRIORITY = 10;
	/**
	 * These values are copied from the local store when the job is built, so a persisted job keeps
	 * them across restarts.
	 */
	private String record_id, user_id, user_token, access_token;
	// transient: a rerun stores this persistent job again, and neither can be serialized
	private transient ApiResult<JsonElement> result;
	private transient Call<ApiResult<JsonElement>> call;

	public JobPostLeadingSong(String record_id) {
		super(new Params(PRIORITY).requireNetwork().persist());
		this.record_id = record_id;
		DaoHelper daoHelper = DaoHelper.getInstance(QuarovikApplication
				.getContext());
		user_id = String.valueOf(daoHelper.getUserId());
		user_token = String.valueOf(daoHelper.getUserToken());
		access_token = String.valueOf(daoHelper.getAccessToken());
	}

	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("record_id", record_id);
		map.put("user_token", user_token);
		// the token a refresh (shouldReRunOnThrowable) saved, not the one of the job's creation
		access_token = String.valueOf(DaoHelper.getInstance(QuarovikApplication
				.getContext()).getAccessToken());
		map.put("access_token", access_token);
		call = Api.getInstance().getQuarovikService().postLeadingSong(map);
		// Cleared before the call so that if execute throws, a stale token error from an earlier
		// run cannot trigger a refresh.
		result = null;
		Response<ApiResult<JsonElement>> response = call.execute();
		result = response.body();
		if (result != null && "ok".equals(result.msg)) {
			EventBus.getDefault().post(new MessageSetLeadingSong(true));
		} else if (result != null && (result.code == 19 || result.code == 18)) {
			throw new Exception("access token expired");
		} else {
			EventBus.getDefault().post(new MessageSetLeadingSong(false));
		}

	}

	@Override
	protected void onCancel() {
		EventBus.getDefault().post(new MessageSetLeadingSong(false));
		if (call != null) {
			call.cancel();
		}
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		if (result != null && (result.code == 19 || result.code == 18)) {
			return GetAccessTokenUtil.getAccessToken();
		}
		return false;
	}
}
