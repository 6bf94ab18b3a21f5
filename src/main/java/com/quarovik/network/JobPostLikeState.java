/*
 * Sends a like toggle for a trend or a song and broadcasts the new state as a MessageLikeCount.
 * The event carries the caller's tag and list position so the matching row can update. Credentials
 * are read from the local store at run time, not at construction. A reply with code 18 or 19 makes
 * onRun throw, so shouldReRunOnThrowable can refresh the access token and have the queue rerun the
 * job. Any other failure, and cancellation, post is_like and like_count as -1.
 */
package com.quarovik.network;

import android.content.Context;

import com.google.gson.JsonElement;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageLikeCount;
import com.quarovik.util.Constants;
import com.quarovik.util.GetAccessTokenUtil;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import retrofit.Call;
import retrofit.Response;

public class JobPostLikeState extends Job {

	public static final int PRIORITY = 10;
	/**
	 * Values sent as the request's type field to tell trend likes from song likes.
	 */
	public static final int TYPE_TREND = 5;
	public static final int TYPE_SONG = 1;
	private int type, contentId, plusOrDecline;
	private int position;
	private String tag;
	// transient: a rerun stores this persistent job again, and neither can be serialized
	private transient ApiResult<JsonElement> result;
	private transient Call<ApiResult<JsonElement>> call;

	public JobPostLikeState(int type, int contentId, int plusOrDecline,
			String tag, int position, Context context) {
		super(new Params(PRIORITY).requireNetwork().persist());
		this.type = type;
		this.contentId = contentId;
		this.plusOrDecline = plusOrDecline;
		this.tag = tag;
		this.position = position;
	}

	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {
		DaoHelper daoHelper = DaoHelper.getInstance(QuarovikApplication
				.getContext());
		String userToken = daoHelper.getUserToken();
		String access_token = daoHelper.getAccessToken();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", String.valueOf(type));
		map.put("content_id", String.valueOf(contentId));
		map.put("user_token", userToken);
		map.put("access_token", access_token);

		call = Api.getInstance().getQuarovikService().postLikeState(map);
		// Reset so an exception from execute leaves no earlier reply for shouldReRunOnThrowable to
		// act on.
		result = null;
		Response<ApiResult<JsonElement>> response = call.execute();
		result = response.body();
		if (result != null && "ok".equals(result.msg)) {
			// Level and reward_coins are optional in the reply and are passed to Constants only
			// when present.
			if (result.getData().getAsJsonObject().has("level")) {
				int level = result.getData().getAsJsonObject()
						.get("level").getAsInt();
				Constants.checkLevel(level);
			}
			if (result.getData().getAsJsonObject()
					.has("reward_coins")) {
				int coins = result.getData().getAsJsonObject()
						.get("reward_coins").getAsInt();
				Constants.checkCoin(coins);
			}
			// is_like and like_count are read without a has check, so an "ok" reply must carry
			// both fields.
			int is_like = result.getData().getAsJsonObject().get("is_like").getAsInt();
			int like_count = result.getData().getAsJsonObject().get("like_count").getAsInt();
			EventBus.getDefault().post(
					new MessageLikeCount(is_like, like_count, contentId, tag, position));
		} else if (result != null && (result.code == 19 || result.code == 18)) {
			throw new Exception("access token expired");
		} else {
			// The -1 pair tells subscribers the request failed, while contentId, tag and position
			// still identify the row.
			EventBus.getDefault().post(
					new MessageLikeCount(-1, -1, contentId, tag, position));
		}

	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		if (result != null && (result.code == 19 || result.code == 18)) {
			return GetAccessTokenUtil.getAccessToken();
		}
		return false;
	}

	@Override
	protected void onCancel() {
		EventBus.getDefault().post(
				new MessageLikeCount(-1, -1, contentId, tag, position));
		if (call != null) {
			call.cancel();
		}
	}

}
