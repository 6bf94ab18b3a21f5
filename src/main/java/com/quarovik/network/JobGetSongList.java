/*
 * Loads one page of songs for a list type and a serial and answers with a MessageSongList on
 * EventBus. Tokens are sent when logged in and are null otherwise. onRun only enqueues the
 * request, so the callback does all posting. It posts the parsed records, each stamped with the
 * serial by formatList, or an empty list when the reply is not ok or cannot be parsed. A transport
 * failure or a cancel posts Api.GET_FAILED.
 */
package com.quarovik.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.dao.greenDAO.HotList;
import com.quarovik.message.MessageSongList;
import com.quarovik.util.Constants;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * 可传type为0到3，分别对应recommend,area,event,new歌曲列表
 *
 */
public class JobGetSongList extends Job {
	public static final int GET_RECOMMEND_LIST = 0;
	public static final int GET_AREA_LIST = 1;
	public static final int GET_EVENT_LIST = 2;
	public static final int GET_NEW_LIST = 3;
	private static int PRIORITY = 10;
	private int type;
	private int serial;
	private Call<ApiResult<JsonElement>> call;
	private String access_token;
	private String user_token;
	private ApiResult<JsonElement> result;

	/**
	 * serial is kept so formatList can tag every returned HotList with it. type is echoed in each
	 * message so listeners can tell which list a reply belongs to.
	 */
	public JobGetSongList(int type, int serial) {
		super(new Params(PRIORITY).requireNetwork());
		this.type = type;
		this.serial = serial;
	}

	@Override
	public void onAdded() {
		 Log.e("haonima", "JobGetSongList onAdded");
	}

	@Override
	public void onRun() throws Throwable {
		 
		if (Constants.isLogon()) {
			DaoHelper daoHelper = DaoHelper.getInstance(QuarovikApplication
					.getContext());
			access_token = daoHelper.getAccessToken();
			user_token = daoHelper.getUserToken();

		} else {
			access_token = null;
			user_token = null;
		}
		call = Api.getInstance().getQuarovikService()
				.getSongList(type, serial, access_token, user_token);

		// Asynchronous: onRun returns right after enqueuing, so errors inside the callback never
		// reach shouldReRunOnThrowable and never cause a rerun.
		call.enqueue(new Callback<ApiResult<JsonElement>>() {

			@Override
			public void onResponse(Response<ApiResult<JsonElement>> response) {
				result = response.body();
				if (result != null && "ok".equals(result.msg)) {
					Gson gson = new Gson();
					// A parse error, or a null result that reaches getRecord_list or formatList,
					// lands in the catch and is reported as an empty list rather than as a
					// failure.
					try {
						ApiResult.Record_List recordList = gson.fromJson(
								result.getData(),
								ApiResult.Record_List.class);
						EventBus.getDefault().post(
								new MessageSongList(formatList(recordList
										.getRecord_list()), type));
					} catch (Exception e) {						
						List<HotList> recordList = new ArrayList<>();
						EventBus.getDefault().post(
								new MessageSongList(recordList, type));
					}

				} else {					
					List<HotList> recordList = new ArrayList<>();
					EventBus.getDefault().post(
							new MessageSongList(recordList, type));
				}

			}

			@Override
			public void onFailure(Throwable t) {
				// Transport failures use the GET_FAILED constructor, so listeners can tell them
				// apart from an empty but successful reply.
				EventBus.getDefault().post(new MessageSongList(Api.GET_FAILED, type));

			}

		});

	}

	/**
	 * 为每条内容添加serial字段，表示该歌曲在哪个serial
	 */
	private List<HotList> formatList(List<HotList> list) {
		for (HotList each : list) {
			each.setSerial(serial);
		}
		return list;

	}

	@Override
	protected void onCancel() {
		 
		// The message is posted before cancelling, so listeners still get a reply when onRun threw
		// before the call was enqueued.
		EventBus.getDefault().post(new MessageSongList(Api.GET_FAILED, type));
		if (call != null)
			call.cancel();
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		return false;
	}

}
