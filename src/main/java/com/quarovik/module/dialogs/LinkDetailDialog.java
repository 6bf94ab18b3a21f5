/*
 * Shows one saved link with its icon and an editable address, and lets the user open, delete or
 * change it. newInstance stores the entity in the arguments, onCreate reads it back, and
 * onCreateDialog binds the views and fills them from it, so the entity is set before any button
 * can run. Delete and modify queue background jobs with the entity id on the application's
 * JobManager; open hands the address to a browser activity.
 */
package com.quarovik.module.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quarovik.R;
import com.quarovik.network.ApiResult;
import com.quarovik.network.JobDeleteLink;
import com.quarovik.network.JobModifyLink;
import com.quarovik.util.DimensComputeUtil;
import com.quarovik.util.QuarovikApplication;
import com.koushikdutta.ion.Ion;
import com.path.android.jobqueue.JobManager;

import java.util.List;

public class LinkDetailDialog extends DialogFragment {
    @InjectView(R.id.link_pic) ImageView linkPic;
    @InjectView(R.id.link_content) EditText linkContent;

    /**
     * Read from the arguments in onCreate, so it is restored when the dialog is recreated;
     * LinksEntity must be Serializable for putSerializable.
     */
    private ApiResult.LinksEntity linksEntity;

    public static LinkDetailDialog newInstance(ApiResult.LinksEntity linksEntity) {
        LinkDetailDialog linkDetailDialog = new LinkDetailDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", linksEntity);
        linkDetailDialog.setArguments(bundle);
        return linkDetailDialog;
    }

    @OnClick(R.id.link_open)
    public void openLink() {
        dismiss();
        Intent visit_intent = new Intent();
        visit_intent.setAction("android.intent.action.VIEW");
        Uri contentUrl;
        if (linkContent.getText().toString().startsWith("http://")
                || linkContent.getText().toString().startsWith("https://")) {
            contentUrl = Uri.parse(linkContent.getText().toString());
        } else {
            contentUrl = Uri.parse("http://" + linkContent.getText().toString());
        }
        visit_intent.setData(contentUrl);
        // Checks for a matching activity first, because startActivity with no handler throws
        // ActivityNotFoundException; in that case a toast is shown instead.
        PackageManager pm = this.getActivity().getPackageManager();
        List<ResolveInfo> list  = pm.queryIntentActivities(visit_intent,PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size()==0) {
            Toast.makeText(this.getActivity(), "您还没有安装浏览器",Toast.LENGTH_SHORT).show();
        } else {
            getActivity().startActivity(visit_intent);
        }
    }

    /**
     * Queues the delete job for this link's id and closes at once; the job runs in the background
     * and the dialog does not wait for its result.
     */
    @OnClick(R.id.link_delete)
    public void deleteLink() {
        JobManager jobManager = QuarovikApplication.getJobManager();
        jobManager.addJobInBackground(new JobDeleteLink(linksEntity.id));
        dismiss();
    }

    /**
     * Sends the edited text from linkContent, not the original link, as the new address.
     */
    @OnClick(R.id.link_modify)
    public void modifyLinks() {
        dismiss();
        JobManager jobManager = QuarovikApplication.getJobManager();
        jobManager.addJobInBackground(new JobModifyLink(linksEntity.id, linkContent.getText().toString()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the entity stored by newInstance; this runs before onCreateDialog, whose
        // initView reads it.
        linksEntity = (ApiResult.LinksEntity) getArguments().getSerializable("entity");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_link_detail, null);
        ButterKnife.inject(this, view);
        // Must follow inject, because initView writes to linkPic and linkContent.
        initView();

        Dialog dialog = new Dialog(getActivity(), R.style.transparent_dialog_borderless);
        dialog.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog width is 80% of the screen width, truncated to whole pixels.
        params.width = (int) (DimensComputeUtil.getSrceenWidth() * 0.8);
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    private void initView() {
        // Ion loads the icon path asynchronously into linkPic, showing the default album image
        // while loading and when loading fails.
        Ion.with(linkPic)
                .error(R.drawable.album_default_bg)
                .placeholder(R.drawable.album_default_bg)
                .load(linksEntity.link_icon_path);
        linkContent.setText(linksEntity.link);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
