/*
 * Shows a cancelable loading dialog with a hint text, and every static factory hands out one
 * shared DialogFragment instance. The factories write the hint into that instance's argument
 * bundle. onCreate reads the hint back from the bundle. onCreateDialog then inflates the layout,
 * injects txHint, shows the hint and sizes the window to half the screen width. Because all
 * callers get the same object, each factory call replaces the hint stored by an earlier one.
 */
package com.quarovik.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.quarovik.R;
import com.quarovik.util.DimensComputeUtil;

public class LoadingDialog extends DialogFragment {

    @InjectView(R.id.loading_fragment_hint)
    TextView txHint;

    private static LoadingDialog loadingDialog = new LoadingDialog();
    private String hint;

    @Deprecated
    public static LoadingDialog newInstance(String hint) {
        Bundle bundle = new Bundle();
        bundle.putString("hint", hint);
        loadingDialog.setArguments(bundle);
        return loadingDialog;
    }

    /**
     * Reuses the instance's existing argument bundle when there is one and only overwrites its
     * hint entry, so the instance keeps a single bundle across calls.
     */
    public static LoadingDialog getInstance(String hint) {
        Bundle bundle = loadingDialog.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            bundle.putString("hint", hint);
            loadingDialog.setArguments(bundle);
        } else {
            bundle.putString("hint", hint);
        }
        return loadingDialog;
    }

    public static LoadingDialog getInstance() {
        return loadingDialog;
    }

    @Override
    public void onCreate(Bundle save) {
        super.onCreate(save);
        hint = getArguments().getString("hint");
        setCancelable(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle save) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_loading, null);
        // Injection must run before txHint is used on the next line, since the field is only
        // filled by the view injector.
        ButterKnife.inject(this, view);
        txHint.setText(hint);
        Dialog dialog = new Dialog(getActivity(), R.style.transparent_dialog_borderless);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Example: on a 1080 px wide screen the dialog window becomes 540 px wide; the int cast
        // drops any fraction.
        params.width = (int) (DimensComputeUtil.getSrceenWidth() * 0.5);
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this runs, setTxHint has no view to write to, so it is only usable while the
        // dialog's view exists.
        txHint = null;
    }

    public void setTxHint(String msg){
        txHint.setText(msg);
    }

}
