/*
 * Displays a title and a message in a borderless dialog 80% of the screen wide. newInstance places
 * both strings in the arguments. onCreate copies them and takes an inflater from the activity.
 * onCreateDialog then inflates the layout, binds the two TextViews and fills them.
 */
package com.quarovik.module.dialogs;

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

/**
 * 提示信息
 */
public class TipsDialog extends DialogFragment {
    @InjectView(R.id.tip_title)
    TextView titleTx;
    @InjectView(R.id.tip_content)
    TextView contentTx;

    private LayoutInflater inflater;
    private String title;
    private String content;

    /**
     * Null strings are accepted; setText then shows an empty text.
     */
    public static TipsDialog newInstance(String title, String content){
        TipsDialog tipsDialog = new TipsDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        tipsDialog.setArguments(args);

        return tipsDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken here because onCreateDialog runs after onCreate and uses this field without
        // checking it.
        inflater = LayoutInflater.from(getActivity());
        Bundle args = getArguments();
        title = args.getString("title");
        content = args.getString("content");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_tip, null);
        ButterKnife.inject(this, view);
        titleTx.setText(title);
        contentTx.setText(content);

        Dialog dialog = new Dialog(getActivity(), R.style.transparent_dialog_borderless);
        dialog.setContentView(view);
        // The background comes from a color resource and replaces the window background the style
        // set.
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.dialog_back));
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.width = (int) (DimensComputeUtil.getSrceenWidth() * 0.8);
        dialog.getWindow().setAttributes(wmlp);

        return dialog;
    }
}
