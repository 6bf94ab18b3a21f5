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
import retrofit.Callback;
import retrofit.Response;

public class JobPostLeadingSong extends Job {

	public static final int PRIORITY = 10;
	private String record_id, user_id, user_token, access_token;
	private ApiResult<JsonElement> result;
	private Call<ApiResult<JsonElement>> call;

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
		map.put("access_token", access_token);
		call = Api.getInstance().getQuarovikService().postLeadingSong(map);
		call.enqueue(new Callback<ApiResult<JsonElement>>() {

			@Override
			public void onResponse(Response<ApiResult<JsonElement>> response) {
				result = response.body();
				if (result != null && "ok".equals(result.msg)) {
					EventBus.getDefault().post(new MessageSetLeadingSong(true));
				}

			}

			@Override
			public void onFailure(Throwable t) {

			}
		});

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
