/*
 * Shows a dialog where the user types the SMS code for a phone number. getInstance stores the
 * number in the arguments, and onCreate reads it back. onCreateView inflates the layout and binds
 * the input. confirmCode queues a JobVeriftCode with the number, the typed code and this
 * fragment's TAG, then closes the dialog.
 */
package com.quarovik.module.login;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quarovik.R;
import com.quarovik.network.JobVeriftCode;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.JobManager;

public class VerifyCodeFragment extends DialogFragment {
    private static final String TAG = "VerifyCodeFragment";
    @InjectView(R.id.input_confirm_code)
    EditText inputConfirmCode;
    private JobManager jobManager = QuarovikApplication.getJobManager();
    private String phone;

    @OnClick(R.id.confirm_button)
    public void confirmCode() {
        jobManager.addJobInBackground(new JobVeriftCode(phone,
                inputConfirmCode.getText().toString(), TAG));
        // The dialog closes right after queueing and does not wait for the job's outcome.
        dismiss();
    }

    public static VerifyCodeFragment getInstance(String phone) {
        VerifyCodeFragment verifyCodeFragment = new VerifyCodeFragment();
        Bundle bundle = new Bundle();
        // Because arguments are restored with the fragment, the number stays available if the
        // framework recreates it.
        bundle.putString("phone", phone);
        verifyCodeFragment.setArguments(bundle);
        return verifyCodeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phone = getArguments().getString("phone");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verify_code, null);
        ButterKnife.inject(this, view);
        // requestFeature must come before the dialog's content is set, and DialogFragment sets
        // that content after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.alpha);
        return view;
    }

}
