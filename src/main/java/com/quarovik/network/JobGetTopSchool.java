/*
 * Fetches the top school name list and posts it as a MessageTopSchool tagged for the caller. The
 * request needs no tokens and is enqueued, so onRun ends once the call is sent, and only the
 * callback posts. It posts the parsed list on an "ok" reply, and an empty list when parsing fails
 * or the reply is not ok or has a null body.
 */
package com.quarovik.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.quarovik.message.MessageTopSchool;
import com.quarovik.network.ApiResult.CollegeNameList;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class JobGetTopSchool extends Job {

	public static final int PRIORITY = 10;
	private Call<ApiResult<JsonElement>> call;
	private ApiResult<JsonElement> result;
	private String tag;

	public JobGetTopSchool(String tag) {
		super(new Params(PRIORITY).requireNetwork());
		this.tag = tag;
	}

	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {
		call = Api.getInstance().getQuarovikService().getTopSchool();
		call.enqueue(new Callback<ApiResult<JsonElement>>() {

			@Override
			public void onResponse(Response<ApiResult<JsonElement>> response) {
				result = response.body();
				if (result != null && "ok".equals(result.msg)) {
					Gson gson = new Gson();
					// The data must be a JSON array of CollegeNameList objects. The TypeToken
					// keeps the generic element type that a plain class literal would lose.
					Type listType = new TypeToken<List<CollegeNameList>>() {
					}.getType();
					try {
						List<CollegeNameList> resultList = gson.fromJson(
								result.getData(), listType);
						EventBus.getDefault().post(
								new MessageTopSchool(resultList, tag));
					} catch (Exception e) {
						List<CollegeNameList> resultList = new ArrayList<CollegeNameList>();
						EventBus.getDefault().post(
								new MessageTopSchool(resultList, tag));
					}
				} else {
					List<CollegeNameList> resultList = new ArrayList<CollegeNameList>();
					EventBus.getDefault().post(
							new MessageTopSchool(resultList, tag));
				}

			}

			@Override
			public void onFailure(Throwable t) {

			}

		});
	}

	/**
	 * Only aborts the call. Unlike the song list jobs, it posts no message on cancel.
	 */
	@Override
	protected void onCancel() {
		if (call != null) {
			call.cancel();
		}
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		return false;
	}
}
