/*
 * Offers actions for one song record: change its picture in ChangePicActivity, make it the leading
 * song through a background job, or cancel. newInstance puts the song name, record id, list
 * position and image path in the arguments, onCreate copies them into fields, and onCreateDialog
 * shows the name and sizes the window. Each action dismisses the dialog before doing its work.
 */
package com.quarovik.module.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quarovik.R;
import com.quarovik.module.profile.ChangePicActivity;
import com.quarovik.network.JobPostLeadingSong;
import com.quarovik.util.DimensComputeUtil;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.JobManager;

public class SongMoreDialog extends DialogFragment{

    @InjectView(R.id.song_name) TextView songNameTv;
    @InjectView(R.id.set_leading) TextView setLeadingTv;

    private String songName;
    private int recordId;
    /**
     * Position 0 removes the set-leading option in onCreateDialog.
     */
    private int position;
    private String imagePath;

    public static SongMoreDialog newInstance(String songName, int recordId, int position, String imagePath) {
        SongMoreDialog songMoreDialog = new SongMoreDialog();
        Bundle bundle = new Bundle();
        bundle.putString("song_name", songName);
        bundle.putInt("record_id", recordId);
        bundle.putInt("position", position);
        bundle.putString("image_path", imagePath);
        songMoreDialog.setArguments(bundle);
        return songMoreDialog;
    }

    /**
     * Passes the image path, the record id as a string and the fixed type song_pic to
     * ChangePicActivity; FLAG_ACTIVITY_NEW_TASK starts it in a new task.
     */
    @OnClick(R.id.change_pic)
    public void changePic(){
        dismiss();
        Intent i = new Intent(getActivity(), ChangePicActivity.class);
        i.putExtra("imgPath", imagePath);
        i.putExtra("moreContentId", String.valueOf(recordId));
        i.putExtra("moreType", "song_pic");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(i);
    }

    /**
     * The record id is sent as a string, for example 42 becomes "42".
     */
    @OnClick(R.id.set_leading)
    public void setLeading(){
        dismiss();
        JobManager jobManager = QuarovikApplication.getJobManager();
        jobManager.addJobInBackground(new JobPostLeadingSong(recordId + ""));
    }

    @OnClick(R.id.cancel)
    public void setCancel() {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set only by newInstance; these keys must match the ones written there.
        Bundle bundle = getArguments();
        songName = bundle.getString("song_name");
        recordId = bundle.getInt("record_id");
        position = bundle.getInt("position");
        imagePath = bundle.getString("image_path");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_song_more, null);
        ButterKnife.inject(this, view);
        songNameTv.setText(songName);
        // GONE also frees the row's space, so with position 0 the remaining options close up.
        if (position == 0) setLeadingTv.setVisibility(View.GONE);
        Dialog dialog = new Dialog(getActivity(), R.style.transparent_dialog_borderless);
        dialog.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // 80% of the screen width, truncated to whole pixels, as in the other dialogs.
        params.width = (int) (DimensComputeUtil.getSrceenWidth() * 0.8);
        dialog.getWindow().setAttributes(params);
        return dialog;
    }
}
