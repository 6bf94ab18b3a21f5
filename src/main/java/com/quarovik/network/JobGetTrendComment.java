/*
 * Loads one page of comments on a trend and posts them as a MessageTrendComment. The call runs
 * synchronously so that a code 18 or 19 reply can throw. shouldReRunOnThrowable then reads the
 * stored result and reruns only if GetAccessTokenUtil reports a refreshed token. Any other reply,
 * including a null body, posts an empty list, and a JSON parse error also becomes an empty list.
 */
package com.quarovik.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageTrendComment;
import com.quarovik.util.CommentInfo;
import com.quarovik.util.Constants;
import com.quarovik.util.GetAccessTokenUtil;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Response;

public class JobGetTrendComment extends Job {
	public static final int PRIORITY = 10;
	private Call<ApiResult<JsonElement>> call;
	private String access_token;
	private String user_token;
	private int content_id;
	private int page;
	private ApiResult<JsonElement> result;

	/**
	 * id is the trend whose comments are read. Page size and comment type are fixed by
	 * Api.COMMENT_NUMBER_PAGE and Api.COMMENT_TYPE_TREND.
	 */
	public JobGetTrendComment(int id, int page) {
		super(new Params(PRIORITY).requireNetwork());
		this.page = page;
		content_id = id;
	}

	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {
		// Logged-out users send null tokens, so the request still goes out, without credentials.
		if (Constants.isLogon()) {
			DaoHelper daoHelper = DaoHelper.getInstance(QuarovikApplication
					.getContext());
			access_token = daoHelper.getAccessToken();
			user_token = daoHelper.getUserToken();
		} else {
			access_token = null;
			user_token = null;
		}

		call = Api
				.getInstance()
				.getQuarovikService()
				.getCommentInfo(content_id, page, Api.COMMENT_NUMBER_PAGE, Api.COMMENT_TYPE_TREND, access_token,
						user_token);
		// Reset before executing, so an exception from execute leaves result null and the retry
		// check returns false.
		result = null;
		Response<ApiResult<JsonElement>> response = call.execute();
		result = response.body();
		if (result != null && "ok".equals(result.msg)) {
			Gson gson = new Gson();
			Type listType = new TypeToken<List<CommentInfo>>() {
			}.getType();
			List<CommentInfo> messageResult;
			try {
				// Only JsonParseException is caught here. Other runtime exceptions leave onRun and
				// go to shouldReRunOnThrowable, which returns false for them.
				messageResult = gson.fromJson(result.data, listType);
			} catch (JsonParseException e) {
				messageResult = new ArrayList<>();
			}
			EventBus.getDefault()
					.post(new MessageTrendComment(messageResult));
		}else if (result != null && (result.code==19||result.code==18)){
			// token errors post no empty list
			throw new Exception("access token expired");
		}else {
			List<CommentInfo> list=new ArrayList<>();
			EventBus.getDefault()
			.post(new MessageTrendComment(list));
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
		if (result != null
				&& (result.code == 19 || result.code == 18)) {
			return GetAccessTokenUtil.getAccessToken();
		} else {
			return false;
		}
	}
}
