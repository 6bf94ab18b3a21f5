/*
 * Asks the user for a reason for reporting a comment and, on the positive button, queues a
 * JobReportComment with the comment id, the tag and the typed text on the application's
 * JobManager. getInstance builds each dialog, and onCreateDialog takes commentId and tag from the
 * arguments before the button listener captures them.
 */
package com.quarovik.module.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.quarovik.R;
import com.quarovik.network.JobReportComment;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.JobManager;

public class ReportDialog extends DialogFragment {

    /**
     * The instance last returned by getInstance. commentId and tag are also kept in its arguments
     * so that a recreated dialog reports the same values.
     */
    private static ReportDialog reportDialog = new ReportDialog();
    private int commentId;
    private String tag;

    /**
     * Each call replaces the static instance with a new dialog, so an instance returned earlier is
     * not reused.
     */
    public static ReportDialog getInstance(int commentId, String tag) {
        reportDialog = new ReportDialog();
        reportDialog.commentId = commentId;
        reportDialog.tag = tag;
        Bundle args = new Bundle();
        args.putInt("commentId", commentId);
        args.putString("tag", tag);
        reportDialog.setArguments(args);
        return reportDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments take precedence; without arguments, the values set directly on the fields are
        // kept.
        if (getArguments() != null) {
            commentId = getArguments().getInt("commentId");
            tag = getArguments().getString("tag");
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.report_dialog_layout, null);
        // Final so the positive-button listener can read the text when the button is pressed, not
        // when the dialog is built.
        final EditText editText = (EditText) view.findViewById(R.id.report_reason);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle("举报");
        builder.setView(view);
        // No explicit dismiss is needed here, since an AlertDialog button closes the dialog after
        // its listener runs.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                JobManager jobManager = QuarovikApplication.getJobManager();
                jobManager.addJobInBackground(new JobReportComment(commentId, tag, editText.getText().toString()));
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ReportDialog.this.dismiss();
            }
        });
        return builder.create();
    }
}
