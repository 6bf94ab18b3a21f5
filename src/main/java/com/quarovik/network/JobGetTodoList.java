/*
 * Fetches a list of task descriptions for the logged-in user and posts them as one
 * MessageInstruction text under a fixed title. Both tokens are always read from DaoHelper and sent
 * in a form map. The call runs synchronously so that a code 18 or 19 reply can throw.
 * shouldReRunOnThrowable then reruns the job only if GetAccessTokenUtil refreshes the token. A
 * reply that is not ok posts nothing.
 */
package com.quarovik.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageInstruction;
import com.quarovik.util.GetAccessTokenUtil;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Call;
import retrofit.Response;

public class JobGetTodoList extends Job {

	private Call<ApiResult<JsonElement>> call;
	private ApiResult<JsonElement> result;
	private String tag;

	public JobGetTodoList(String tag) {
		super(new Params(10).requireNetwork());
		this.tag = tag;
	}

	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {
		DaoHelper daoHelper = DaoHelper.getInstance(QuarovikApplication
				.getContext());

		Map<String, String> map = new HashMap<String, String>();
		map.put("user_token", daoHelper.getUserToken());
		map.put("access_token", daoHelper.getAccessToken());
		call = Api.getInstance().getQuarovikService().getToDoList(map);
		// Reset first, so an exception from execute leaves result null and the retry check
		// declines to rerun.
		result = null;
		Response<ApiResult<JsonElement>> response = call.execute();
		result = response.body();
		if (result != null && (result.code == 19 || result.code == 18)) {
			throw new Exception("access token expired");
		}
		if (result != null && "ok".equals(result.msg)) {
			Gson gson = new Gson();
			Type listType = new TypeToken<List<String>>() {
			}.getType();
			// Reads the list_des array from the data object. Each entry becomes one line, so
			// ["a","b"] yields "a\nb\n", with a trailing newline.
			List<String> toDoList = gson.fromJson(result.getData()
					.getAsJsonObject().get("list_des"), listType);

			StringBuilder sb = new StringBuilder();
			for (String each : toDoList) {
				sb.append(each).append("\n");
			}
			EventBus.getDefault().post(
					new MessageInstruction(tag, "完成以下任务可升级",
							sb.toString()));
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
