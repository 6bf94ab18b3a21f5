/*
 * Lets the user replace a song cover or profile picture. The current image is shown; a new one is
 * taken with the camera or picked from storage, then cropped to a 500x500 square. onActivityResult
 * chains these steps through three request codes, ending with a job that asks for an upload token.
 * The token reply arrives over EventBus and starts the upload of the shared temp file. A
 * successful upload queues a JobPostMoveFile with the returned key, and a later dismiss message
 * closes the dialog, finishes the screen and records an analytics event.
 */
package com.quarovik.module.profile;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quarovik.R;
import com.quarovik.message.MessagePostPicToQiNiu;
import com.quarovik.message.MessageShowOrDismissLoadingDialog;
import com.quarovik.network.JobGetUpToken;
import com.quarovik.network.JobPostMoveFile;
import com.quarovik.ui.LoadingDialog;
import com.quarovik.util.Constants;
import com.quarovik.util.QuarovikApplication;
import com.quarovik.util.imagePathUtil;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.path.android.jobqueue.JobManager;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import de.greenrobot.event.EventBus;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;

import org.json.JSONObject;

public class ChangePicActivity extends Activity {

	public final static String TAG = "ChangePicActivity";
	/**
	 * Values of moreType; any value other than song_pic gets the user-picture title.
	 */
	public static final String POST_PIC_TYPE_USER_IMAGE = "user_image";
	public static final String POST_PIC_TYPE_SONG_PIC = "song_pic";
	/**
	 * Request codes that onActivityResult uses to tell the three returning activities apart.
	 */
	private static final int TAKE_PICTURE = 1001;
	private static final int CHOOSE_PICTURE = 1002;
	private static final int REQUEST_CODE_CROP_IMAGE = 1003;
	@InjectView(R.id.header_title)
	TextView headTitle;
	@InjectView(R.id.profile_change_pic_before)
	ImageView imgBefore;
	private FragmentManager fm;
	private JobManager jobManager;
	private UploadManager uploadManager;
	private LoadingDialog loadingDialog;
	/**
	 * Extras read in onCreate; moreContentId and moreType go with each job and into the analytics
	 * event.
	 */
	private String moreContentId, moreType, imgPath;
	private Bitmap img;
	private int postPicProgressScale;

	@OnClick(R.id.header_back)
	public void onBack() {
		finish();
	}

	@OnClick(R.id.profile_change_pic_take)
	public void onTakePic() {
		Intent intentTakePic = new Intent("android.media.action.IMAGE_CAPTURE");
		// With EXTRA_OUTPUT the camera writes the full-size photo to the temp Uri instead of
		// returning it, which is why TAKE_PICTURE only checks that the file exists.
		intentTakePic.putExtra(MediaStore.EXTRA_OUTPUT,
				Constants.getChangePicTempUri());
		startActivityForResult(intentTakePic, TAKE_PICTURE);
	}

	@OnClick(R.id.profile_change_pic_choose)
	public void onChoosePic() {
		// Asks for openable JPEG content; onActivityResult resolves the returned Uri to a file
		// path.
		Intent intentChoosePic = new Intent(Intent.ACTION_GET_CONTENT);
		intentChoosePic.addCategory(Intent.CATEGORY_OPENABLE);
		intentChoosePic.setType("image/jpeg");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			startActivityForResult(intentChoosePic, CHOOSE_PICTURE);
		} else {
			startActivityForResult(intentChoosePic, CHOOSE_PICTURE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pic);
		ButterKnife.inject(this);
		getWindow().setBackgroundDrawable(QuarovikApplication.getBackDrawable());

		// Unregistered in onDestroy.
		EventBus.getDefault().register(this);
		fm = getFragmentManager();
		jobManager = QuarovikApplication.getJobManager();
		uploadManager = Constants.uploadManager();

		Intent intent = getIntent();
		moreContentId = intent.getStringExtra("moreContentId");
		moreType = intent.getStringExtra("moreType");
		imgPath = intent.getStringExtra("imgPath");

		// Shows the current picture from imgPath, or the default album background if loading
		// fails.
		Ion.with(imgBefore)
				.error(R.drawable.album_default_bg)
				.animateIn(android.R.anim.fade_in)
				.load(imgPath);

		initView();
	}

	public void initView() {
		// The caller must pass the moreType extra; a missing one leaves it null, and equals would
		// throw.
		if (moreType.equals(POST_PIC_TYPE_SONG_PIC)) {
			headTitle.setText("更换歌曲封面");
		} else {
			headTitle.setText("更换用户头像");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case TAKE_PICTURE:
				// A cancelled capture returns here, before super.onActivityResult.
				if (resultCode != RESULT_OK)
					return;
				// The crop step always reads from the temp Uri's path, whichever source the
				// picture came from.
				if (Constants.isChangePicTempFileExist())
					goToCropImage(Constants.getChangePicTempUri().getPath());
				break;
			case CHOOSE_PICTURE:
				// A cancelled pick returns no data.
				if (data == null)
					break;
				Uri uri = data.getData();
				File src = new File(imagePathUtil.getPath(this, uri));
				File dst = new File(Environment.getExternalStorageDirectory(),
						"QingVoiceTemp.jpg");

				// Copies the picked image to QingVoiceTemp.jpg on external storage; cropping then
				// starts on the temp Uri's path.
				imagePathUtil.copyfile(src, dst, true);
				goToCropImage(Constants.getChangePicTempUri().getPath());
				break;
			case REQUEST_CODE_CROP_IMAGE:
				// A cancelled crop deletes the temp picture and queues nothing.
				if (resultCode == RESULT_CANCELED) {
					File file = new File(Constants.getChangePicTempUri().getPath());
					if (file.exists()) {
						file.delete();
					}
					break;
				}
				JobManager jobManager = QuarovikApplication.getJobManager();
				// Any other crop result counts as success. The token request carries TAG, and the
				// MessagePostPicToQiNiu handler below acts only on messages with that tag.
				jobManager.addJobInBackground(new JobGetUpToken(moreContentId, moreType, TAG));
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 跳转到图片裁剪界面
	 *
	 * @param picPath 待裁剪图片的路径
	 */
	public void goToCropImage(String picPath) {
		Intent newIntent = new Intent(ChangePicActivity.this, CropImage.class);
		newIntent.putExtra(CropImage.IMAGE_PATH, picPath);
		newIntent.putExtra(CropImage.SCALE, true);
		// The output is scaled to 500x500 with a 1:1 aspect, so the selection stays square.
		newIntent.putExtra(CropImage.OUTPUT_X, 500);
		newIntent.putExtra(CropImage.OUTPUT_Y, 500);
		newIntent.putExtra(CropImage.ASPECT_X, 1);
		newIntent.putExtra(CropImage.ASPECT_Y, 1);
		startActivityForResult(newIntent, REQUEST_CODE_CROP_IMAGE);
	}

	/**
	 * Delivered on the main thread, which shows the dialog, and only for replies tagged with TAG.
	 */
	public void onEventMainThread(MessagePostPicToQiNiu messagePostPicToQiNiu) {
		if (messagePostPicToQiNiu.getTag().equals(TAG)) {
			// Each matching message opens a new "上传中" dialog before the upload starts.
			loadingDialog = LoadingDialog.newInstance("上传中");
			loadingDialog.show(fm, "post_pic");
			uploadManager
					.put(Constants.getChangePicTempUri().getPath()
							, messagePostPicToQiNiu.getKey()
							, messagePostPicToQiNiu.getToken()
							, new UpCompletionHandler() {
						@Override
						public void complete(String key, ResponseInfo info,
											 JSONObject res) {
							// A null key marks a failed upload: only a toast is shown, and the
							// temp file is kept.
							if (key != null) {
								// On success the uploaded key is passed on with the content id and
								// type, then the temp file is deleted.
								jobManager.addJobInBackground(new JobPostMoveFile(key, moreContentId, moreType));
								File file = new File(Constants.getChangePicTempUri().getPath());
								if (file.exists()) {
									file.delete();
								}
							} else {
								Toast.makeText(ChangePicActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
							}
						}
					}
							, null);
		}
	}

	public void onEventMainThread(MessageShowOrDismissLoadingDialog messageShowOrDismissLoadingDialog) {
        if (messageShowOrDismissLoadingDialog.getType().equals(TAG)) {
            try {
                // True opens a "加载中" dialog. False closes the current dialog, finishes the screen
                // and reports the upload with type and contentId.
                if (messageShowOrDismissLoadingDialog.getIsShow()) {
                    loadingDialog = LoadingDialog.newInstance("加载中");
                    loadingDialog.show(fm, "loading");
                } else {
                    // If no dialog was stored, loadingDialog is null; the exception is caught
                    // below, and finish and the analytics event are skipped.
                    loadingDialog.dismiss();
                    loadingDialog = null;
                    finish();
                    JSONObject properties = new JSONObject();
                    properties.put("type", moreType);
                    properties.put("contentId", moreContentId);
                    ZhugeSDK.getInstance().onEvent(getApplicationContext(), "上传图片", properties);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page timing for analytics; onPageEnd in onPause uses the same page name.
		MobclickAgent.onPageStart("更换头像");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("更换头像");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
