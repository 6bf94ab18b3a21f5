/*
 * Offers three fixed amounts, 50, 100 or 500, to spend on the record given at creation. Choosing
 * one dismisses the dialog and queues a JobSpreadSong in the background carrying the record id,
 * the amount and the tag. newInstance stores both values in the arguments bundle and onCreate
 * reads them back, so they survive the fragment being recreated. onCreateDialog binds the buttons
 * through ButterKnife; the two remaining buttons open an introduction screen or just close.
 */
package com.quarovik.module.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarovik.R;
import com.quarovik.module.setting.IntroductionActivity;
import com.quarovik.network.JobSpreadSong;
import com.quarovik.util.DimensComputeUtil;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.JobManager;

public class SpreadDialog extends DialogFragment {
    private String tag;
    private int recordId;

    /**
     * Use this rather than the constructor: values go through setArguments so the framework can
     * restore them when it rebuilds the fragment.
     */
    public static SpreadDialog newInstance(int recordId,String tag){
        SpreadDialog spreadDialog = new SpreadDialog();
        Bundle args = new Bundle();
        args.putInt("record_id", recordId);
        args.putString("tag",tag);
        spreadDialog.setArguments(args);

        return spreadDialog;
    }

    @OnClick(R.id.spread_rule)
    public void rules(){
        dismiss();
        Intent intent = new Intent(getActivity(), IntroductionActivity.class);
        // The extra "type" with value 4 is handed to IntroductionActivity, which decides what it
        // shows.
        intent.putExtra("type", 4);
        startActivity(intent);
    }

    @OnClick(R.id.spread_cancel)
    public void cancel(){
        dismiss();
    }

    @OnClick(R.id.spread_50)
    public void spread_50(){
        networkSpread(recordId, 50);
    }

    @OnClick(R.id.spread_100)
    public void spread_100(){
        networkSpread(recordId, 100);
    }

    @OnClick(R.id.spread_500)
    public void spread_500(){
        networkSpread(recordId, 500);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.recordId = getArguments().getInt("record_id");
        this.tag = getArguments().getString("tag");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.spread_dialog,null);
        ButterKnife.inject(this, view);

        Dialog dialog = new Dialog(getActivity(), R.style.transparent_dialog_borderless);
        dialog.setContentView(view);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        // Width is 80% of the screen width, e.g. 1080 px gives 864 after truncation; the height
        // attribute is left unchanged.
        wmlp.width = (int) (DimensComputeUtil.getSrceenWidth() * 0.8);
        dialog.getWindow().setAttributes(wmlp);

        return dialog;
    }

    /**
     * 推广指定歌曲
     *
     */
    private void networkSpread(int record_id, int add_coins) {
        // The dialog closes before the job is queued, so the button gives immediate feedback while
        // the request runs later through the job queue.
        dismiss();

        JobManager jobManager = QuarovikApplication.getJobManager();
        jobManager.addJobInBackground(new JobSpreadSong(record_id, add_coins, tag, null));
    }

}
