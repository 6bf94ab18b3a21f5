/*
 * Publishes a share to the trend feed, with text, optional picture keys and the id it forwards
 * from. The outcome is reported as a MessageShareSuccess carrying the caller's tag and position.
 * onRun only enqueues the request and returns, so the reply is handled in a callback and its
 * exceptions never reach the job queue. On "ok", level and reward coins are applied and the new
 * feed item is parsed. An expired token, code 18 or 19, shows a toast and starts a token refresh
 * without resending.
 */
package com.quarovik.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageNetworkToast;
import com.quarovik.message.MessageShareSuccess;
import com.quarovik.util.Constants;
import com.quarovik.util.FeedInfo;
import com.quarovik.util.GetAccessTokenUtil;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class JobPostShare extends Job {

	public static final int PRIORITY = 7;
	private Call<ApiResult<JsonElement>> call;
	private ApiResult<JsonElement> result;
	private String tag;
	private int position, type, content_id, forward_from;
	private String content, user_token, access_token;
	/**
	 * Only the helper is kept at construction; credentials are read in onRun, so the share uses
	 * the tokens current when it runs.
	 */
	private DaoHelper daoHelper;
	private List<String> picArray;

	public JobPostShare(String tag, int position, int type, int content_id,
			String content, int forward_from, List<String> picArray,
			Context context) {
		super(new Params(PRIORITY).requireNetwork());
		this.tag = tag;
		this.position = position;
		this.type = type;
		this.picArray = picArray;
		this.content_id = content_id;
		this.content = content;
		this.forward_from = forward_from;
		this.daoHelper = DaoHelper.getInstance(QuarovikApplication.getContext());

	}

	public JobPostShare(String tag, int position, int type, int content_id,
			String content, int forward_from, Context context) {
		// For a share without pictures; a null picArray adds no pic_list fields.
		this(tag, position, type, content_id, content, forward_from, null,
				context);
	}

	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {
		user_token = daoHelper.getUserToken();
		access_token = daoHelper.getAccessToken();
		Map<String, String> map = new HashMap<String, String>();
		// Picture keys become indexed fields in list order, e.g. two keys give pic_list[0] and
		// pic_list[1].
		if (picArray != null) {
			for (int i = 0; i < picArray.size(); i++) {
				map.put("pic_list[" + i + "]", picArray.get(i));
			}
		}

		call = Api
				.getInstance()
				.getQuarovikService()
				.postShareToTrend(content, type, content_id, forward_from, map,
						access_token, user_token);
		call.enqueue(new Callback<ApiResult<JsonElement>>() {

			@Override
			public void onResponse(Response<ApiResult<JsonElement>> response) {
				result = response.body();
				if (result != null && "ok".equals(result.msg)) {

					Gson gson = new Gson();
					if (result.getData().getAsJsonObject().has("level")) {
						int level = result.getData().getAsJsonObject()
								.get("level").getAsInt();
						Constants.checkLevel(level);
					}
					if (result.getData().getAsJsonObject().has("reward_coins")) {
						int coins = result.getData().getAsJsonObject()
								.get("reward_coins").getAsInt();
						Constants.checkCoin(coins);
					}
					try {
						// The parsed new_forward item is sent as a one-element list. If parsing
						// throws, the catch sends an empty list, the same event every non-"ok"
						// reply other than codes 18 and 19 produces.
						FeedInfo shareResult = gson.fromJson(result.getData()
								.getAsJsonObject().get("new_forward"),
								FeedInfo.class);
						List<FeedInfo> list = new ArrayList<FeedInfo>();
						list.add(shareResult);
						EventBus.getDefault().post(
								new MessageShareSuccess(list, tag, position));
					} catch (Exception e) {
						List<FeedInfo> list = new ArrayList<FeedInfo>();
						EventBus.getDefault().post(
								new MessageShareSuccess(list, tag, position));
					}
				} else if (result != null
						&& (result.code == 18 || result.code == 19)) {
					EventBus.getDefault().post(
							new MessageNetworkToast("发布动态异常,请稍后重试"));
					// The result is not used and the share is not resent; the refreshed token only
					// serves later requests.
					GetAccessTokenUtil.getAccessToken();
				} else {
					List<FeedInfo> list = new ArrayList<FeedInfo>();
					EventBus.getDefault().post(
							new MessageShareSuccess(list, tag, position));
				}

			}

			@Override
			public void onFailure(Throwable t) {
			}
		});

	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		if (throwable instanceof IllegalAccessException) {
			return GetAccessTokenUtil.getAccessToken();
		}
		return false;
	}

	@Override
	protected void onCancel() {
		// Cancelling the enqueued call also skips its callback, so no MessageShareSuccess is
		// posted.
		if (call != null) {
			call.cancel();
		}
	}

}
