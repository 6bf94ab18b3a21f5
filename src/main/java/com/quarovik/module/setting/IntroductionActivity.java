/*
 * Screen that shows a title and a block of text fetched in the background. onCreate registers on
 * EventBus, shows a loading dialog and queues a job tagged with TAG. The answer arrives as a
 * MessageInstruction, which fills both labels and dismisses the dialog. onDestroy unregisters from
 * the bus.
 */
package com.quarovik.module.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quarovik.R;
import com.quarovik.message.MessageInstruction;
import com.quarovik.network.JobGetInstruction;
import com.quarovik.network.JobGetTodoList;
import com.quarovik.ui.LoadingDialog;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

public class IntroductionActivity extends Activity {

    /**
     * Passed to each queued job and compared in the event handler, so only messages carrying this
     * tag update this screen.
     */
    private final static String TAG = "IntroductionActivity";
    @InjectView(R.id.header_title)
    TextView titleTx;

    @InjectView(R.id.content)
    TextView contentTx;

    @InjectView(R.id.header_title_right)
    TextView txRight;

    @OnClick(R.id.header_back)
    public void back() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        ButterKnife.inject(this);
        txRight.setVisibility(View.GONE);
        EventBus.getDefault().register(this);
        LoadingDialog.getInstance("加载中")
                .show(getFragmentManager(), "loading");
        getWindow().setBackgroundDrawable(QuarovikApplication.getBackDrawable());
        JobManager jobManager = QuarovikApplication.getJobManager();

        // The title extra picks the path. With it, the title is set at once and a JobGetTodoList
        // is queued. Without it, the int extra type (default 0) is passed to a JobGetInstruction.
        String str = getIntent().getStringExtra("title");
        if (str == null) {
            int type = getIntent().getIntExtra("type", 0);
            jobManager.addJobInBackground(new JobGetInstruction(type, TAG));
        } else {
            titleTx.setText(str);
            jobManager.addJobInBackground(new JobGetTodoList(TAG));
        }
    }

    /**
     * EventBus calls this on the main thread. A message with any other tag is ignored, and the
     * loading dialog then stays up. An exception from dismissing is only printed.
     */
    public void onEventMainThread(MessageInstruction messageInstruction) {
        if (messageInstruction.getTag().equals(TAG)) {
            titleTx.setText(messageInstruction.getTitle());
            contentTx.setText(messageInstruction.getInstruction());
            try {
                LoadingDialog.getInstance().dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
