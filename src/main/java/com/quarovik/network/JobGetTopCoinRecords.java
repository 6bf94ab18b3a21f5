/*
 * Fetches one page of top coin song records and answers with a MessageTopCoinSongs that carries
 * the caller's tag. The page and both tokens go in a form map, and the call is enqueued, so onRun
 * returns at once and all posting happens in the callback. An "ok" reply posts the parsed songs. A
 * parse error, a reply that is not ok, a null body, a transport failure or a cancel each post an
 * empty list instead.
 */
package com.quarovik.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.dao.greenDAO.FindSongInfo;
import com.quarovik.dao.greenDAO.MessageTopCoinSongs;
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

public class JobGetTopCoinRecords extends Job {

	private static final int PRIORITY = 10;
	private Call<ApiResult<JsonElement>> call;
	private String tag;
	private ApiResult<JsonElement> result;
	private int page;

	/**
	 * tag is echoed in every message so listeners can tell which request a list answers. page is
	 * sent as its decimal string.
	 */
	public JobGetTopCoinRecords(String tag, int page) {
		super(new Params(PRIORITY).requireNetwork());
		this.page = page;
		this.tag = tag;
	}

	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {
		DaoHelper daoHelper = DaoHelper.getInstance(QuarovikApplication
				.getContext());

		String user_token = daoHelper.getUserToken();
		String access_token = daoHelper.getAccessToken();
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", String.valueOf(page));
		map.put("user_token", user_token);
		map.put("access_token", access_token);
		call = Api.getInstance().getQuarovikService().getTopCoinRecords(map);
		call.enqueue(new Callback<ApiResult<JsonElement>>() {

			@Override
			public void onResponse(Response<ApiResult<JsonElement>> response) {
				result = response.body();
				if (result != null && "ok".equals(result.msg)) {
					Gson gson = new Gson();
					try {
						// The data must be a JSON array of FindSongInfo objects. The TypeToken
						// keeps the generic element type, and any parse exception becomes an empty
						// list.
						List<FindSongInfo> songList = gson.fromJson(
								result.getData(),
								new TypeToken<List<FindSongInfo>>() {
								}.getType());
						EventBus.getDefault().post(
								new MessageTopCoinSongs(tag, songList));
					} catch (Exception e) {
						EventBus.getDefault().post(
								new MessageTopCoinSongs(tag, new ArrayList<FindSongInfo>()));
					}
				} else {
					List<FindSongInfo> songList = new ArrayList<FindSongInfo>();					
					EventBus.getDefault()
							.post(new MessageTopCoinSongs(tag, songList));
				}
			}

			@Override
			public void onFailure(Throwable t) {
				EventBus.getDefault().post(
						new MessageTopCoinSongs(tag, new ArrayList<FindSongInfo>()));

			}
		});
	}

	@Override
	protected void onCancel() {
		// Cancel also posts an empty list, so listeners see no difference between a cancelled job
		// and an empty page.
		List<FindSongInfo> songList = new ArrayList<FindSongInfo>();		
		EventBus.getDefault().post(new MessageTopCoinSongs(tag, songList));
		if (call != null)
			call.cancel();
	}

	@Override
	protected boolean shouldReRunOnThrowable(Throwable throwable) {
		// Both paths return false, so no throwable triggers a rerun.
		if ("\u6570\u636e\u8f6c\u6362\u5f02\u5e38".equals(throwable.getMessage())) 
			return false;	
		return false;
	}

}
