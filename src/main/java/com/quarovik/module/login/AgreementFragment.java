package com.quarovik.module.login;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarovik.R;

/**
 * Dialog showing the user agreement text. It closes on back or on a touch outside it.
 */
public class AgreementFragment extends DialogFragment {

    public static AgreementFragment getInstance() {
        return new AgreementFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_agreement, container, false);
    }
}
