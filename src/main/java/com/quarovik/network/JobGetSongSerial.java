/*
 * Asks the server for the current serial of a song list type and reports it as a
 * MessageSongSerial. The request carries no tokens and is enqueued, so onRun returns at once and
 * the callback does the posting. An "ok" reply posts the parsed serial. A transport failure or a
 * cancel posts serial -1 with Api.GET_FAILED.
 */
package com.quarovik.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.quarovik.message.MessageSongSerial;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * 可传type为0到3，分别对应recommend,area,event,new歌曲列表
 *
 */
public class JobGetSongSerial extends Job {
	public static final int GET_RECOMMEND_SONG = 0;
	public static final int GET_AREA_SONG = 1;
	public static final int GET_EVENT_SONG = 2;
	public static final int GET_NEW_SONG = 3;
	public static final int PRIORITY = 10;
	private int type;
	private Call<ApiResult<JsonElement>> call;
	private ApiResult<JsonElement> result;

	public JobGetSongSerial(int type) {
		super(new Params(PRIORITY).requireNetwork());
		this.type = type;
	}

	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {
		call = Api.getInstance().getQuarovikService().getSongSerial(type);
		call.enqueue(new Callback<ApiResult<JsonElement>>() {

			@Override
			public void onResponse(Response<ApiResult<JsonElement>> response) {
				result = response.body();

				// A null body or a reply that is not ok posts nothing, so listeners waiting on
				// this type get no message in that case.
				if (result != null && "ok".equals(result.msg)) {
					Gson gson = new Gson();
					ApiResult.Serial serialResult = gson.fromJson(
							result.getData(), ApiResult.Serial.class);
					EventBus.getDefault().post(
							new MessageSongSerial(serialResult.getSerial(),
									type));
				}

			}

			@Override
			public void onFailure(Throwable t) {
				// The type is echoed so the listener can match this failure to its request.
				EventBus.getDefault().post(new MessageSongSerial(-1,type,Api.GET_FAILED));
			}

		});

	}

	@Override
	protected void onCancel() {
		EventBus.getDefault().post(new MessageSongSerial(-1,type,Api.GET_FAILED));
		if (call != null) {
			call.cancel();
		}
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		return false;
	}

}
