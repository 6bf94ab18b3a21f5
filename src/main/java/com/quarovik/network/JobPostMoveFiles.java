/*
 * Attaches several uploaded files, given by their keys, to one content item in a single request.
 * It posts MessageMoveFile.SUCCESS when the server answers "ok". Code 18 or 19 throws so
 * shouldReRunOnThrowable can refresh the token and rerun, and other replies post nothing. The job
 * sets no network requirement and is not persisted.
 */
package com.quarovik.network;

import com.google.gson.JsonElement;
import com.quarovik.message.MessageMoveFile;
import com.quarovik.util.GetAccessTokenUtil;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Call;
import retrofit.Response;

public class JobPostMoveFiles extends Job {

	private static final int PRIORITY = 10;
	private String type;
	private ApiResult<JsonElement> result;
	private List<String> keys;
	private int contentId;
	private Call<ApiResult<JsonElement>> call;

	public JobPostMoveFiles(List<String> keys, int contentId, String type) {
		super(new Params(PRIORITY));
		this.contentId = contentId;
		this.keys = keys;
		this.type = type;

	}

	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {
		Map<String, String> map = new HashMap<String, String>();
		// Keys become indexed form fields in list order, e.g. ["a","b"] gives key[0]=a and
		// key[1]=b. An empty list sends no key fields.
		for (int i = 0; i < this.keys.size(); i++) {
			map.put("key[" + i + "]", this.keys.get(i));
		}

		call = Api.getInstance().getQuarovikService()
				.moveFiles(map, contentId, type);
		// Cleared so that if execute throws, shouldReRunOnThrowable sees no earlier token error.
		result = null;
		Response<ApiResult<JsonElement>> response = call.execute();
		result = response.body();
		if (result != null && "ok".equals(result.msg)) {
			EventBus.getDefault().post(
					new MessageMoveFile(MessageMoveFile.SUCCESS));
		} else if (result != null && (result.code == 19 || result.code == 18)) {
			throw new Exception("access token expired");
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
		}
		return false;
	}

}
