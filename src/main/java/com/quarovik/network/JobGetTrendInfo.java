/*
 * Loads a page of trend feed items of one type and posts them as a MessageTrendList carrying the
 * caller's tag and the type. DaoHelper is fetched once in the constructor and is reused on every
 * run. A synchronous call lets a code 18 or 19 reply throw, and GetAccessTokenUtil then decides on
 * a rerun. An "ok" reply posts the parsed trends, and any other reply, including a null body,
 * posts an empty list.
 */
package com.quarovik.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageTrendList;
import com.quarovik.util.FeedInfo;
import com.quarovik.util.GetAccessTokenUtil;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import retrofit.Call;
import retrofit.Response;

public class JobGetTrendInfo extends Job {
	/** type表示内容类型 */
	public static final int TYPE_ALL = 1;
	public static final int TYPE_SAME_CITY = 2;
	public static final int TYPE_I_FOLLOW = 3;
	public static final int TYPE_VIP = 4;
	public static final int TYPE_TAG = 5;
	/** PRIORITY为请求优先级 */
	public static final int PRIORITY = 7;
	public static final int DEFAULT_NUMBER_PAGE = 10;
	private int type;
	private String access_token;
	private String user_token;
	private DaoHelper daoHelper;
	private int page;
	private int number_page;
	private int musician_type;
	private int forward_id;
	private String tag;
	private ApiResult<JsonElement> result;

	/**
	 * number_page sets how many items a page holds and is passed straight to getTrendList, along
	 * with page and type.
	 */
	public JobGetTrendInfo(int page, int number_page, int type, int musician_type, int forward_id, String tag) {
		super(new Params(PRIORITY).requireNetwork());
		this.number_page = number_page;
		this.page = page;
		this.type = type;
		this.musician_type = musician_type;
		this.forward_id = forward_id;
		this.tag = tag;
		daoHelper = DaoHelper.getInstance(QuarovikApplication.getContext());
	}

	@Override
	public void onAdded() {
		/** 每个Job被添加到任务队列后，都会执行onAdd()回调方法 */
	}

	@Override
	public void onRun() throws Throwable {
		/** onRun()执行成功则表示任务完成，执行过程中如果发生异常，将会调用shouldReRunonThrowable()方法 */
		access_token = daoHelper.getAccessToken();
		user_token = daoHelper.getUserToken();
		Call<ApiResult<JsonElement>> call = Api.getInstance().getQuarovikService()
				.getTrendList(access_token, user_token, type, page, number_page);
		// Cleared first: a transport exception leaves result null, which sends
		// shouldReRunOnThrowable to its true branch and reruns the job.
		result = null;
		Response<ApiResult<JsonElement>> response = call.execute();
		result = response.body();
		if (result != null && "ok".equals(result.msg)) {
			Gson gson = new Gson();
			ApiResult.Trend_List trendList = gson.fromJson(
					result.getData(), ApiResult.Trend_List.class);
			EventBus.getDefault().post(
					new MessageTrendList(trendList.getTrend_list(), tag, type));
		} else if (result != null && (result.code == 19 || result.code == 18)) {
			// token errors post no empty list
			throw new Exception("access token expired");
		} else {
			EventBus.getDefault().post(
					new MessageTrendList(new ArrayList<FeedInfo>(), tag, type));
		}
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		if (result != null
				&& (result.code == 19 || result.code == 18)) {
			return GetAccessTokenUtil.getAccessToken();
		} else {
			// Any throwable other than a token error reruns the job, including network failures
			// and parse failures.
			return true;
		}
	}

	@Override
	protected void onCancel() {
		// Only logs. No message is posted, so listeners receive nothing when the queue gives up on
		// this job.
		Log.e("ichanggelog", "JobGetTrendInfoonCancel");
	}

}
