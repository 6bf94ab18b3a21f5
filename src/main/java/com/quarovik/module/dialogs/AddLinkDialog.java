/*
 * Shows a dialog at the bottom of the screen where the user types a link and taps one of the
 * fetched link icons to add it. onCreate registers the fragment with EventBus and queues a job to
 * fetch all links; a non-empty MessageAllLinks is kept and laid out five icons per row. A tap
 * queues JobAddLink, and the MessageAddLink carrying this dialog's tag shows a toast, queues
 * JobGetMyLinks on success and closes the dialog. onDestroy unregisters from EventBus.
 */
package com.quarovik.module.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.quarovik.R;
import com.quarovik.message.MessageAddLink;
import com.quarovik.message.MessageAllLinks;
import com.quarovik.network.ApiResult;
import com.quarovik.network.JobAddLink;
import com.quarovik.network.JobGetAllLinks;
import com.quarovik.network.JobGetMyLinks;
import com.quarovik.util.DimensComputeUtil;
import com.quarovik.util.QuarovikApplication;
import com.koushikdutta.ion.Ion;
import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AddLinkDialog extends DialogFragment {
    /**
     * Sent with each add request and compared in the MessageAddLink handler, so replies tagged for
     * other screens are ignored.
     */
    private final static String TAG = "AddLinkDialog";
    private JobManager jobManager;
    @InjectView(R.id.add_link_list)
    ListView listView;
    private AddLinkAdapter addLinkAdapter;
    @InjectView(R.id.link_edit)
    EditText linkEt;
    /**
     * Null until a non-empty MessageAllLinks arrives; the adapter and DoClick index into it by
     * absolute position.
     */
    private List<ApiResult.LinksEntity> list;
    public static AddLinkDialog newInstance() {
        return new AddLinkDialog();
    }
    @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Registering before the job is queued puts the subscriber in place before any
            // background result can be posted.
            EventBus.getDefault().register(this);
            jobManager = QuarovikApplication.getJobManager();
        jobManager.addJobInBackground(new JobGetAllLinks());
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_link, null);
        // Fills listView and linkEt through AddLinkDialog$$ViewInjector, so it must run before
        // either field is read.
        ButterKnife.inject(this, view);
        Dialog dialog = new Dialog(getActivity(),R.style.transparent_dialog_borderless);
        dialog.setContentView(view);
        // The window attributes are edited in place to pin the dialog to the bottom edge at the
        // width getSrceenWidth() reports.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = DimensComputeUtil.getSrceenWidth();
        return dialog;
    }
    public void onEventMainThread(MessageAllLinks message){
        // An empty list is ignored, so any earlier list and adapter stay on screen; a non-empty
        // one replaces both.
        if (message.getList().size()!=0){
            list = message.getList();
            addLinkAdapter = new AddLinkAdapter();
            listView.setAdapter(addLinkAdapter);
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    public void onEventMainThread(MessageAddLink message){
        // Both outcomes end in dismiss(), so the dialog closes whether or not the link was added;
        // only success queues JobGetMyLinks.
        if(message!=null&&TAG.equals(message.getTag())) {
            if(message.isSuccess()){
                Toast.makeText(getActivity(),"添加链接成功",Toast.LENGTH_SHORT).show();
                jobManager.addJobInBackground(new JobGetMyLinks());
            }else {
                Toast.makeText(getActivity(),"添加链接失败",Toast.LENGTH_SHORT).show();
            }
            dismiss();
        }
    }
    /**
     * Caches one row's five image views; getView stores it as the row view's tag so recycled rows
     * skip the lookups.
     */
    static class ViewHolder {
        @InjectView(R.id.image1)
        ImageView image1;
        @InjectView(R.id.image2)
        ImageView image2;
        @InjectView(R.id.image3)
        ImageView image3;
        @InjectView(R.id.image4)
        ImageView image4;
        @InjectView(R.id.image5)
        ImageView image5;
        public ViewHolder(View convertView) {
            ButterKnife.inject(this, convertView);
        }

    }
    /** Each row shows up to five links. */
    private class AddLinkAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Rounds list.size()/5 up: 10 links give 2 rows, 12 links give 12/5+1 = 3 rows, and an
            // empty list gives 0.
            return list.size()%5==0?(list.size()/5):(list.size()/5+1);
        }
        @Override
        public Object getItem(int i) {
            return list.get(i*5);
        }
        @Override
        public long getItemId(int i) {
            return i;
        }
        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A recycled row reuses the ViewHolder in its tag; a new row is inflated and tagged
            // once.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.add_link_list_view, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Slot one always has an entry, because row i exists only while i*5 is below
            // list.size().
            Ion.with(viewHolder.image1).error(R.drawable.album_default_bg).placeholder(R.drawable.album_default_bg).load(list.get(i*5).link_icon_path);
            // A new DoClick on each bind replaces the listener left from the row's previous
            // position.
            viewHolder.image1.setOnClickListener(new DoClick(i*5));
            // On the last row list.get throws for a missing index and the catch hides the slot;
            // INVISIBLE keeps its space so icons stay in columns. With 12 links, row 2 shows
            // indices 10 and 11 and hides slots three to five.
            try {
                Ion.with(viewHolder.image2).error(R.drawable.album_default_bg).placeholder(R.drawable.album_default_bg).load(list.get(i*5+1).link_icon_path);
                viewHolder.image2.setOnClickListener(new DoClick(i*5+1));
                // Setting VISIBLE again is needed because a recycled view may have had this slot
                // hidden on a shorter last row.
                viewHolder.image2.setVisibility(View.VISIBLE);
            }catch (Exception e){
                viewHolder.image2.setVisibility(View.INVISIBLE);
            }
            try {
                Ion.with(viewHolder.image3).error(R.drawable.album_default_bg).placeholder(R.drawable.album_default_bg).load(list.get(i*5+2).link_icon_path);
                viewHolder.image3.setOnClickListener(new DoClick(i*5+2));
                viewHolder.image3.setVisibility(View.VISIBLE);
            }catch (Exception e){
                viewHolder.image3.setVisibility(View.INVISIBLE);
            }
            try {
                Ion.with(viewHolder.image4).error(R.drawable.album_default_bg).placeholder(R.drawable.album_default_bg).load(list.get(i*5+3).link_icon_path);
                viewHolder.image4.setOnClickListener(new DoClick(i*5+3));
                viewHolder.image4.setVisibility(View.VISIBLE);
            }catch (Exception e){
                viewHolder.image4.setVisibility(View.INVISIBLE);
            }
            try {
                Ion.with(viewHolder.image5).error(R.drawable.album_default_bg).placeholder(R.drawable.album_default_bg).load(list.get(i*5+4).link_icon_path);
                viewHolder.image5.setOnClickListener(new DoClick(i*5+4));
                viewHolder.image5.setVisibility(View.VISIBLE);
            }catch (Exception e){
                viewHolder.image5.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

    }
    private class DoClick implements View.OnClickListener{
        private int position;
        public DoClick(int position) {
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            // All five image ids share one branch; a view with any other id does nothing.
            switch (v.getId()){
                case R.id.image1:
                case R.id.image2:
                case R.id.image3:
                case R.id.image4:
                case R.id.image5:
                    // An empty edit box shows a prompt toast and sends nothing.
                    if(linkEt.getText().toString().length()==0){
                        Toast.makeText(getActivity(),"请输入链接",Toast.LENGTH_SHORT).show();
                    }else {
                        // The tapped entry's link_type goes with the raw text and TAG, the tag the
                        // MessageAddLink handler matches.
                        jobManager.addJobInBackground(new JobAddLink(linkEt.getText().toString(),TAG,list.get(position).link_type));}
                    break;
            }
        }
    }
}
