/*
 * Shows the progress of an image upload, driven entirely by events. The fragment registers with
 * the default EventBus in onCreate and unregisters in onDestroy. In between, each
 * MessageUploadProgress posted to that bus updates the title, the bar and the percentage text on
 * the main thread. The dialog itself only inflates the layout, binds the views and sets the width
 * to 80% of the screen.
 */
package com.quarovik.module.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.quarovik.R;
import com.quarovik.message.MessageUploadProgress;
import com.quarovik.util.DimensComputeUtil;

import de.greenrobot.event.EventBus;

/**
 * 上传图片时弹出对话框显示上传进度
 */
public class UploadDialog extends DialogFragment {
    @InjectView(R.id.progress_linear)
    LinearLayout progressLinear;
    @InjectView(R.id.number_progress_bar)
    ProgressBar numberProgressBar;
    @InjectView(R.id.progress_title)
    TextView progressTitle;
    @InjectView(R.id.progress_text)
    TextView progressTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, not just while the dialog is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.progress_dialog, null);
        ButterKnife.inject(this, view);

        Dialog dialog = new Dialog(getActivity(), R.style.transparent_dialog_borderless);
        dialog.setContentView(view);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.width = (int) (DimensComputeUtil.getSrceenWidth() * 0.8);
        dialog.getWindow().setAttributes(wmlp);

        return dialog;
    }

    /**
     * A null message means the upload is still running: e.g. index 2 with progress 45 shows the
     * third image at 45%, because the index is zero-based. "成功" forces the bar to 100. "失败"
     * changes only the texts and leaves the bar where it was. Any other message is ignored.
     */
    public void onEventMainThread(MessageUploadProgress message) {
        String msg = message.getMsg();
        int i = message.getIndex();
        int progress = message.getProgress();
        if(msg == null) {
            progressTitle.setText("正在上传第 " + (i + 1) + " 张图片");
            numberProgressBar.setProgress(progress);
            progressTv.setText(progress + "%");
        } else if("成功".equals(msg)) {
            progressTitle.setText("上传第 " + (i + 1) + " 张图片成功");
            numberProgressBar.setProgress(100);
            progressTv.setText("100%");
        } else if("失败".equals(msg)) {
            progressTitle.setText("上传第 " + (i + 1) + " 张图片失败");
            progressTv.setText("100%");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
