package com.quarovik.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageSingleSongInfo;
import com.quarovik.util.Constants;
import com.quarovik.util.GetAccessTokenUtil;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import retrofit.Call;
import retrofit.Response;

/**
 * Fetches one song's info by recordId and posts it as a MessageSingleSongInfo carrying the
 * caller's tag.
 */
public class JobGetSingleSongInfo extends Job {
	public static final int PRIORITY = 10;
	private int recordId;
	private Call<ApiResult<JsonElement>> call;
	private String access_token;
	private String user_token;
	private ApiResult<JsonElement> result;
	private String tag;

	public JobGetSingleSongInfo(int recordId, String tag) {
		// requireNetwork keeps the queue from starting onRun while the device is offline.
		super(new Params(PRIORITY).requireNetwork());
		this.recordId = recordId;
		this.tag=tag;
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
			// Tokens are cleared when logged out, so a rerun of this instance never sends tokens
			// left from an earlier run.
			access_token = null;
			user_token = null;
		}
		call = Api.getInstance().getQuarovikService()
				.getSingleSongInfo(access_token, user_token, recordId);
		result = null;
		Response<ApiResult<JsonElement>> response = call.execute();
		result = response.body();
		// Only an "ok" reply posts. Codes 18 and 19 throw so that shouldReRunOnThrowable
		// refreshes the token; a null body, any other msg or a transport failure posts nothing.
		if (result != null && (result.code == 19 || result.code == 18)) {
			throw new Exception("access token expired");
		}
		if (result != null && "ok".equals(result.msg)) {
			Gson gson = new Gson();
			ApiResult.singleSongInfo singleSongInfo = gson
					.fromJson(result.getData(),
							ApiResult.singleSongInfo.class);
			EventBus.getDefault().post(
					new MessageSingleSongInfo(singleSongInfo.getInfo(),
							tag));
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
		// result is set only by onRun, so it stays null until a reply arrives.
		// Codes 18 and 19 rerun the job only if GetAccessTokenUtil.getAccessToken() returns true.
		if (result != null && (result.code == 19 || result.code == 18)) {
			return GetAccessTokenUtil.getAccessToken();
		} else {
			return false;
		}
	}
}
