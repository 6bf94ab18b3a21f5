package com.quarovik.module.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quarovik.R;
import com.quarovik.module.setting.IntroductionActivity;
import com.quarovik.util.DimensComputeUtil;

/**
 * 自定义提示框
 */
public class ConfirmDialog extends DialogFragment {
	@InjectView(R.id.confirm_content)
	TextView contentTx;
	@InjectView(R.id.confirm_cancel)
	TextView cancel;
	@InjectView(R.id.confirm_sure)
	TextView sure;
    @InjectView(R.id.tip)
    ImageView tipImage;

	@OnClick(R.id.confirm_cancel)
	public void setCancel() {
		dismiss();
	}
	@OnClick(R.id.confirm_sure)
	public void setSure() {
		dismiss();
	}
    @OnClick(R.id.tip)
    public void tip() {
        dismiss();
        Intent intent = new Intent(getActivity(),IntroductionActivity.class);
        intent.putExtra("type",3);
        startActivity(intent);
    }

    private String msg;
	private View.OnClickListener negativeListener;
	private View.OnClickListener positiveListener;

	/**
	 * Each getInstance(msg, ...) creates a new instance and sets msg and both listeners on it.
	 * getInstance() returns the instance created last, or while a button's listener runs, the
	 * instance whose button was tapped.
	 */
	private static ConfirmDialog confirmDialog = new ConfirmDialog();

	/**
	 * 生成
	 * @param msg
	 *            提示信息
	 * @param positiveListener
	 *            确定按钮监听器
	 * @param negativeListener
	 *            取消按钮监听器
	 */
	public static ConfirmDialog getInstance(String msg,
			View.OnClickListener positiveListener,
			View.OnClickListener negativeListener) {
		confirmDialog = new ConfirmDialog();
		Bundle args = new Bundle();
		args.putString("msg", msg);
		confirmDialog.setArguments(args);
		confirmDialog.msg = msg;
		// 按钮事件添加
		confirmDialog.positiveListener = positiveListener;
		confirmDialog.negativeListener = negativeListener;
		return confirmDialog;
	}

	public static ConfirmDialog getInstance() {
		return confirmDialog;
	}

	/**
	 * Runs a caller's listener with getInstance() returning this dialog, so a listener that
	 * dismisses getInstance() closes the dialog that was tapped, not one created after it.
	 */
	private class Own implements View.OnClickListener {
		private final View.OnClickListener listener;

		Own(View.OnClickListener listener) {
			this.listener = listener;
		}

		@Override
		public void onClick(View v) {
			confirmDialog = ConfirmDialog.this;
			listener.onClick(v);
		}
	}


	/**
	 * 创建Dialog
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_confirm, null);
		ButterKnife.inject(this, view);
		if (msg == null && getArguments() != null) {
			msg = getArguments().getString("msg");
		}
		contentTx.setText(msg);
		// These calls replace the dismiss handlers bound by ButterKnife.inject. A non-null
		// listener must dismiss the dialog itself, and a null one keeps the dismiss handler.
		if (negativeListener != null) {
			cancel.setOnClickListener(new Own(negativeListener));
		}
		if (positiveListener != null) {
			sure.setOnClickListener(new Own(positiveListener));
		}
        //是否显示tip
        if ("确定要删除这条动态？".equals(msg)){
            tipImage.setVisibility(View.GONE);
        }

		Dialog dialog = new Dialog(getActivity(),
				R.style.transparent_dialog_borderless);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.setCancelable(true);

		WindowManager.LayoutParams layoutParams = dialog.getWindow()
				.getAttributes();
		// 计算dialog尺寸大小
		layoutParams.width = (int) (DimensComputeUtil.getSrceenWidth() * 0.8);
		dialog.getWindow().setAttributes(layoutParams);
		return dialog;
	}
}
