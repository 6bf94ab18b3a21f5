/*
 * Composes and posts a trend: text with @-mentions and inline emoji, plus either a detail card for
 * a shared song or singer, or user-picked cropped images for original trends. onCreate reads type
 * and content_id; for song or singer trends it queues a job whose EventBus reply adds a card to
 * picContainer. Sending without images queues JobPostShare at once. With images, it fetches an
 * upload token, uploads each path in pathList in order to Qiniu storage, collects the returned
 * keys, queues JobPostMoveFiles, and posts the share with those keys once the move succeeds.
 */
package com.quarovik.module.trend;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quarovik.R;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageMoveFile;
import com.quarovik.message.MessageNetworkToast;
import com.quarovik.message.MessageProfileInfo;
import com.quarovik.message.MessageSingleSongInfo;
import com.quarovik.message.MessageUpTokenResult;
import com.quarovik.message.MessageUploadProgress;
import com.quarovik.module.dialogs.EmojiDialogFragment;
import com.quarovik.module.dialogs.UploadDialog;
import com.quarovik.module.playing.AtListFragment;
import com.quarovik.network.ApiResult;
import com.quarovik.network.JobGetProFileInfo;
import com.quarovik.network.JobGetQiNiuUpToken;
import com.quarovik.network.JobGetSingleSongInfo;
import com.quarovik.network.JobPostMoveFiles;
import com.quarovik.network.JobPostShare;
import com.quarovik.util.Constants;
import com.quarovik.util.QuarovikApplication;
import com.quarovik.util.ImageUtil;
import com.quarovik.util.ProfileInfoV2;
import com.koushikdutta.ion.Ion;
import com.path.android.jobqueue.JobManager;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import de.greenrobot.event.EventBus;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class TrendEditorActivity extends Activity implements AtListFragment.OnNameSelectedListener, EmojiDialogFragment.OnEmojiSelectedListener {

    public static final String TAG = "TrendEditorActivity";

    /**
     * Closes the editor without sending anything.
     */
    @OnClick(R.id.header_back)
    public void editCancel() {
        finish();
    }

    @InjectView(R.id.pic_container)
    LinearLayout picContainer;
    @InjectView(R.id.trend_edit_text)
    EditText trendEditor;
    @InjectView(R.id.trend_pic)
    ImageView trendPic;
    @InjectView(R.id.header_title)
    TextView title;
    @InjectView(R.id.header_title_right)
    TextView right;


    /**
     * Opens a system picker for JPEG content; the choice returns to onActivityResult under
     * GET_IMAGE_CODE. The button is hidden unless the trend type is TREND_ORIGINAL.
     */
    @OnClick(R.id.trend_pic)
    public void trendPic() {
        Intent intentChoosePic = new Intent("android.intent.action.GET_CONTENT");
        intentChoosePic.addCategory("android.intent.category.OPENABLE");
        intentChoosePic.setType("image/jpeg");
        startActivityForResult(intentChoosePic, GET_IMAGE_CODE);
    }

    /**
     * The chosen name comes back through onNameSelected.
     */
    @OnClick(R.id.trend_edit_at)
    public void trendAt() {
        AtListFragment at = AtListFragment.getInstance();
        at.show(getFragmentManager(), "at");
    }

    /**
     * The chosen emoji comes back through onEmojiSelected.
     */
    @OnClick(R.id.emoji)
    public void sendEmoji() {
        EmojiDialogFragment emoji = new EmojiDialogFragment();
        emoji.show(getFragmentManager(), "emoji");
    }

    /**
     * With no images, the share carries content_id so a song or singer trend points at its item,
     * and the screen closes while the job runs in the background. With images, a dialog tagged
     * "progress" is shown; the token and upload callbacks later find it by that tag to dismiss it.
     */
    @OnClick(R.id.header_title_right)
    public void sendTrend() {
        if (pathList.size() == 0) {
            Toast.makeText(this, "正在发送动态", Toast.LENGTH_SHORT).show();
            jobManager.addJobInBackground(new JobPostShare(TAG,
                    0,
                    trendType,
                    content_id,
                    trendEditor.getText().toString(),
                    0,
                    null
            ));
            finish();
        } else {
            jobManager.addJobInBackground(new JobGetQiNiuUpToken(TAG));
            UploadDialog progress = new UploadDialog();
            progress.show(getFragmentManager(), "progress");
        }
    }

    /**
     * Local paths of cropped images. onActivityResult adds entries and the close buttons remove
     * them; upload indexes point into this list.
     */
    private List<String> pathList = new ArrayList<>();
    /**
     * Storage keys returned by successful uploads, in completion order; these are what the move
     * and share jobs receive.
     */
    private List<String> keyList = new ArrayList<>();
    private JobManager jobManager;
    private int imageSize;
    private long user_id;
    /**
     * Id of the shared song or singer; 0 when the intent has none.
     */
    private int content_id = 0;
    public int trendType;
    /**
     * Trend types read from the "type" extra. The default of 0 matches none of them, so neither a
     * card nor the picture button appears.
     */
    public static final int TREND_SONG = 1;
    public static final int TREND_SINGER = 2;
    public static final int TREND_ORIGINAL = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trend_editor);
        ButterKnife.inject(this);
        title.setText("发动态");
        right.setVisibility(View.VISIBLE);
        right.setText("发送");
        getWindow().setBackgroundDrawable(QuarovikApplication.getBackDrawable());
        EventBus.getDefault().register(this);
        imageSize = (int) getResources().getDimension(R.dimen.trend_pic_size);
        uploadManager = Constants.uploadManager();
        jobManager = QuarovikApplication.getJobManager();
        trendType = getIntent().getIntExtra("type", 0);
        user_id = DaoHelper.getInstance(this).getUserId();
        content_id = getIntent().getIntExtra("content_id", 0);
        // Only original trends keep the picture button. Song and singer trends fetch details for
        // their card instead; any other type does neither.
        if (trendType != TREND_ORIGINAL) {
            trendPic.setVisibility(View.GONE);
            switch (trendType) {
                case TREND_SINGER://singer
                    jobManager.addJobInBackground(new JobGetProFileInfo(content_id, TAG));
                    break;
                case TREND_SONG:
                    jobManager.addJobInBackground(new JobGetSingleSongInfo(content_id, TAG));
                    break;
            }
        }
    }

    /**
     * Shows toast text posted by background jobs.
     */
    public void onEventMainThread(MessageNetworkToast message) {
        Constants.showTip(this, message.getToast());
    }

    public void onEventMainThread(MessageProfileInfo message) {

        // Replies for other screens carry a different type and are ignored.
        if (TAG.equals(message.getType())) {
            ProfileInfoV2 info = message.getProfileInfo();
            View detail = generateDetailView(info.getMiddle_image_path(),
                    info.getNick_name(), info.getCollege());
            picContainer.addView(detail);
        }
    }

    public void onEventMainThread(MessageSingleSongInfo message) {
        if (TAG.equals(message.getTag())) {
            ApiResult.Record_Info info = message.getInfo();
            // The song card's second line joins the nick name and college with two spaces.
            View detail = generateDetailView(info.song_pic_path, info.song_name,
                    info.nick_name + "  " + info.college);
            picContainer.addView(detail);
        }
    }

    /**
     * Builds a card from detail_layout with no parent; the callers add it to picContainer. The
     * picture loads through Ion, with male100 shown while loading and on error.
     */
    private View generateDetailView(String picPath, String name, String college) {
        View detail = LayoutInflater.from(this).inflate(R.layout.detail_layout, null);
        ImageView songPic = (ImageView) detail.findViewById(R.id.detail_pic);
        TextView songName = (TextView) detail.findViewById(R.id.detail_name);
        TextView col = (TextView) detail.findViewById(R.id.detail_college);
        Ion.with(songPic)
                .placeholder(R.drawable.male100)
                .error(R.drawable.male100)
                .load(picPath);
        songName.setText(name);
        col.setText(college);
        return detail;
    }


    public static final int GET_IMAGE_CODE = 1011;
    public static final int REQUEST_CODE_CROP_IMAGE = 1012;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picked content is copied into the app's private files directory, named after the
        // last segment of the URI path; for example, a path ending in "/images/42" becomes
        // filesDir/42. That copy is then cropped. Any exception along the way is printed, and no
        // crop starts.
        if (requestCode == GET_IMAGE_CODE) {
            try {
                String[] arr = data.getData().getPath().split("/");
                InputStream is = getContentResolver().openInputStream(data.getData());
                FileOutputStream fos = openFileOutput(arr[arr.length - 1], MODE_PRIVATE);
                Constants.copyStream(is, fos);
                runCropImage(getFilesDir() + "/" + arr[arr.length - 1]);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A cancelled crop leaves pathList unchanged. A successful one adds the path and a
        // thumbnail with a close button.
        if (requestCode == REQUEST_CODE_CROP_IMAGE && resultCode == RESULT_OK) {
            String path = data.getStringExtra(CropImage.IMAGE_PATH);
            if (path != null) {
                pathList.add(path);
                picContainer.addView(generateImageView(path));
            }
        }
    }

    /**
     * The crop result comes back through onActivityResult under REQUEST_CODE_CROP_IMAGE.
     */
    private void runCropImage(String path) {
        // create explicit intent
        Intent intent = new Intent(this, CropImage.class);

        // tell CropImage activity to look for image to crop
        intent.putExtra(CropImage.IMAGE_PATH, path);

        // allow CropImage activity to rescale image
        intent.putExtra(CropImage.SCALE, true);

        // An aspect of 1 by 1 forces a square crop.
        intent.putExtra(CropImage.ASPECT_X, 1);
        intent.putExtra(CropImage.ASPECT_Y, 1);

        // start activity CropImage with certain request code and listen
        // for result
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    /**
     * The thumbnail frame is tagged with its path. Its close button hides the frame rather than
     * removing it, drops the path from pathList, and deletes the cropped file.
     */
    private View generateImageView(String imagePath) {
        final View frameView = LayoutInflater.from(this).inflate(R.layout.trend_edit_imge, null);
        ImageView image = (ImageView) frameView.findViewById(R.id.image);
        image.setImageURI(Uri.parse(imagePath));
        ImageView close = (ImageView) frameView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameView.setVisibility(View.GONE);
                Iterator<String> iterator = pathList.iterator();
                while (iterator.hasNext()) {
                    // The break removes only the first matching entry, so a path added twice keeps
                    // one copy.
                    if (iterator.next().equals(imagePath)) {
                        iterator.remove();
                        break;
                    }
                }
                //delete cached image
                File cache = new File(imagePath);
                if (cache.exists()) {
                    cache.delete();
                }
            }
        });
        frameView.setTag(imagePath);
        return frameView;
    }

    /**
     * Unlike the other handlers this one is onEvent, so it runs on the thread that posted the
     * token result. A token of "failed" means the fetch failed; the dialog is closed and nothing
     * uploads.
     */
    public void onEvent(MessageUpTokenResult result) {
        if (TAG.equals(result.getTag())) {
            if ("failed".equals(result.getToken())) {
                Toast.makeText(this, "获取UpToken失败", Toast.LENGTH_SHORT).show();
                ((DialogFragment) getFragmentManager().findFragmentByTag("progress")).dismiss();
                return;
            }
            String token = result.getToken();
            //上传图片到七牛
            sendPic2Qiniu(0, token);
        }
    }

    private UploadManager uploadManager;

    /**
     * Uploads one image at a time by recursing from each completion, and needs pathList to be
     * non-empty at index 0. Each key is the current time plus "_" plus user_id, such as 1000_7. A
     * failed upload posts a failure status and adds no key, but the chain still moves on. For
     * example, with two paths: index 0 completes and starts index 1; when that completes, i is 2,
     * which equals the size, so the dialog is dismissed and the move job starts.
     */
    private void sendPic2Qiniu(final int index, final String token) {
        String key = System.currentTimeMillis() + "_" + user_id;
        uploadManager.put(pathList.get(index), key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (key == null) {
                            EventBus.getDefault().post(new MessageUploadProgress("失败", 0, index));
                        } else {
                            EventBus.getDefault().post(new MessageUploadProgress("成功", 0, index));
                            keyList.add(key);
                        }
                        int i = index + 1;
                        if (i == pathList.size()) {
                            ((DialogFragment) getFragmentManager().findFragmentByTag("progress")).dismiss();
                            startMoveFile();
                        } else {
                            sendPic2Qiniu(i, token);
                        }
                    }
                }, new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    public void progress(String key, double percent) {
                        // The percent is a fraction scaled to 0-100; for example, 0.456 becomes
                        // 45.
                        EventBus.getDefault().post(new MessageUploadProgress(null, (int) (percent * 100), index));
                    }
                }, null));
    }

    /**
     * The move job gets the collected keys under the "trend" category, and its outcome returns as
     * a MessageMoveFile event.
     */
    private void startMoveFile() {
        jobManager.addJobInBackground(new JobPostMoveFiles(keyList, 0, "trend"));
    }

    /**
     * Only SUCCESS posts the share, sending content_id 0 and keyList. Any other type leaves the
     * editor open.
     */
    public void onEventMainThread(MessageMoveFile moveFile) {
        switch (moveFile.getType()) {
            case MessageMoveFile.SUCCESS:
                finish();
                Toast.makeText(this, "正在分享...", Toast.LENGTH_SHORT).show();
                jobManager.addJobInBackground(new JobPostShare(TAG,
                        0,
                        trendType,
                        0,
                        trendEditor.getText().toString(),
                        0,
                        keyList,
                        this));
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onNameSelected(String name) {
        // The trailing space separates the mention from whatever is typed next.
        trendEditor.append("@" + name + " ");
    }

    @Override
    public void onEmojiSelected(String emojiName, Bitmap b) {
        // The emoji is stored as text such as "[/smile]" and covered by an ImageSpan showing its
        // image, so the text sent by sendTrend contains that bracketed code.
        Spannable span = new SpannableString("[/" + emojiName + "]");
        Drawable drawable = ImageUtil.emojiToDrawable(TrendEditorActivity.this, QuarovikApplication.getEmjMap().get(emojiName));
        ImageSpan imageSpan = new ImageSpan(drawable);
        span.setSpan(imageSpan, 0, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        trendEditor.append(span);
    }
}
