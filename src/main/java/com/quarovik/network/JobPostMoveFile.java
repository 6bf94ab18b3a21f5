/*
 * Asks the server to attach an uploaded file, identified by key, to a content item. On success it
 * queues a JobGetPic for the signed-in user so the pictures tagged "MyPageFragment" reload. Each
 * run that returns normally ends by dismissing the "ChangePicActivity" loading dialog, and replies
 * other than "ok" or an expired token also show a retry toast. Codes 18 and 19 throw so
 * shouldReRunOnThrowable can refresh the token and rerun. onCancel shows the same toast and
 * dismisses the dialog. This job is not persisted.
 */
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
		result = null;
		call = Api.getInstance().getQuarovikService()
				.postMoveFile(key, contentId, type);
		Response<ApiResult<JsonElement>> response = call.execute();
		result = response.body();
		if (result != null && "ok".equals(result.msg)) {
			DaoHelper daoHelper = DaoHelper.getInstance(QuarovikApplication.getContext());
			// The stored user id is cast to int because JobGetPic takes an int.
			int userId = (int) daoHelper.getUserId();
			QuarovikApplication.getJobManager().addJobInBackground(
					new JobGetPic(JobGetPic.TYPE_SINGER, userId, "MyPageFragment"));
		} else if (result != null && (result.code == 19 || result.code == 18)) {
			throw new Exception("access token expired");
		} else {
			EventBus.getDefault().post(
					new MessageNetworkToast("上传异常，请重试"));
		}
		// Reached after either non-throwing branch, so the dialog closes both on success and after
		// the toast. The throwing branch leaves this to the rerun or onCancel.
		EventBus.getDefault().post(
				new MessageShowOrDismissLoadingDialog(false, "ChangePicActivity"));
	}


	@Override
	protected void onCancel() {
		EventBus.getDefault().post(
				new MessageNetworkToast("上传异常，请重试"));
		EventBus.getDefault().post(
				new MessageShowOrDismissLoadingDialog(false, "ChangePicActivity"));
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
