package com.quarovik.network;

import com.google.gson.JsonElement;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageNetworkToast;
import com.quarovik.message.MessageShowOrDismissLoadingDialog;
import com.quarovik.util.GetAccessTokenUtil;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class JobPostMoveFile extends Job {
	public static final int PRIORITY = 10;
	private String key, contentId, type;
	private ApiResult<JsonElement> result;
	private Call<ApiResult<JsonElement>> call;

	public JobPostMoveFile(String key, String contentId, String type) {
		super(new Params(PRIORITY).requireNetwork());
		this.key = key;
		this.contentId = contentId;
		this.type = type;

	}

	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {
		try {
			call = Api.getInstance().getQuarovikService()
					.postMoveFile(key, contentId, type);
			call.enqueue(new Callback<ApiResult<JsonElement>>() {

				@Override
				public void onResponse(
						Response<ApiResult<JsonElement>> response) {
					result = response.body();
					if (result != null && "ok".equals(result.msg)) {
						DaoHelper daoHelper = DaoHelper.getInstance(QuarovikApplication.getContext());
						int userId = (int) daoHelper.getUserId();
						QuarovikApplication.getJobManager().addJobInBackground(
								new JobGetPic(2, userId, "MyPageFragment"));
					} else {
						EventBus.getDefault().post(
								new MessageNetworkToast("上传异常，请重试"));
						if (result != null && result.code == 18) {

						} else if (result != null && result.code == 19) {

						}
					}
					EventBus.getDefault().post(
							new MessageShowOrDismissLoadingDialog(false, "ChangePicActivity"));
				}

				@Override
				public void onFailure(Throwable t) {

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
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
