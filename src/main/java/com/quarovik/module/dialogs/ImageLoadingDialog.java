/*
 * Shows a borderless loading dialog with a title and a progress bar, sized to 80% of the screen
 * width; callers drive progress through getProgressBar once the dialog exists.
 */
package com.quarovik.module.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.quarovik.R;
import com.quarovik.util.DimensComputeUtil;

public class ImageLoadingDialog extends DialogFragment {

    @InjectView(R.id.number_progress_bar) ProgressBar progressBar;
    @InjectView(R.id.progress_title) TextView title;
    @InjectView(R.id.progress_text) TextView progressTx;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.progress_dialog, null);
        ButterKnife.inject(this, view);
        title.setText("正在加载图片...");
        // The secondary progress text is hidden, leaving only the title and the bar.
        progressTx.setVisibility(View.GONE);
        Dialog dialog = new Dialog(getActivity(), R.style.transparent_dialog_borderless);
        dialog.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // For example, a 1080-pixel-wide screen gives (int) 864.0 = 864 pixels.
        params.width = (int) (DimensComputeUtil.getSrceenWidth() * 0.8);
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    /**
     * Returns null until onCreateDialog has run and bound the views.
     */
    public ProgressBar getProgressBar() {
        return progressBar;
    }
}
