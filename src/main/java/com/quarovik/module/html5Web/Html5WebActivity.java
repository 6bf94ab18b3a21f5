/*
 * Shows a web page in a HybridWebView, using the "url" and "title" intent extras for the page and
 * the header text. EventBus is registered only between onResume and onPause, so the three message
 * handlers act only while the screen is in front. A not-found message swaps the page for an error
 * image, which a tap on the content area undoes by reloading. A bind result closes the screen, and
 * an auth result starts a login job and closes with result code 2.
 */
package com.quarovik.module.html5Web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quarovik.R;
import com.quarovik.message.Message404NotFound;
import com.quarovik.message.MessageYiBanAuthResult;
import com.quarovik.message.MessageYiBanBindResult;
import com.quarovik.network.JobPostSMSLogin;
import com.quarovik.ui.HybridWebView;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.JobManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class Html5WebActivity extends Activity {

    private static final String TAG = "Html5WebActivity";

    private String url;
    private String title;
    @InjectView(R.id.webView)
    HybridWebView webView;
    @InjectView(R.id.header_title)
    TextView tvTitle;
    @InjectView(R.id.error_404)
    ImageView error_404;
    private JobManager jobManager;
    @InjectView(R.id.web_content)
    LinearLayout web_content;
    public final static int requestToLoginIn = 123;
    public final static int resultFromLoginIn = 321;

    @OnClick(R.id.header_back)
    public void back() {
        // Steps back from the current entry one place at a time and goes back to the first entry
        // whose URL differs from the current one. With history A, B, B at index 2, step -1 gives B
        // and is skipped, and step -2 gives A, so the view goes back two.
        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        String urls = null;
        int index = -1;
        while (webView.canGoBackOrForward(index)) {
            String navUrl = webBackForwardList.getItemAtIndex(webBackForwardList.getCurrentIndex())
                    .getUrl();
            String lastUrl = webBackForwardList.getItemAtIndex(
                    webBackForwardList.getCurrentIndex() + index)
                    .getUrl();
            if (!lastUrl.equals(navUrl)) {
                urls = webBackForwardList.getItemAtIndex(-index).getUrl();
                webView.goBackOrForward(index);
                break;
            }
            index--;
        }
        // urls is assigned only in the branch that navigates, so when no earlier distinct URL
        // exists the activity closes.
        if (urls == null) {
            finish();
        }
    }

    @OnClick(R.id.web_content)
    public void reload() {
        // Acts only while the error image is shown, and undoes what the not-found handler set.
        if (error_404.getVisibility() == View.VISIBLE) {
            webView.reload();
            error_404.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_html5);
        // inject looks up the views that setContentView created, so the order of these two calls
        // matters.
        ButterKnife.inject(this);
        jobManager = QuarovikApplication.getJobManager();

        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(Message404NotFound msgNotFound) {
        error_404.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(MessageYiBanBindResult msgBindResult) {
        finish();
    }

    /**
     * 直接跳转到登录部分
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(MessageYiBanAuthResult msgLogin) {
        // The login job gets the user id, token and both hx values from the message; the activity
        // then returns result code 2 with an empty intent.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", String.valueOf(msgLogin.getUserId()));
        params.put("user_token", msgLogin.getUserToken());
        params.put("hx_username", msgLogin.getHx_username());
        params.put("hx_password", msgLogin.getHx_password());

        jobManager.addJobInBackground(new JobPostSMSLogin(params, 2));
        Intent intent = new Intent();
        setResult(2, intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            // The WebView is taken out of its parent and emptied of child views before destroy is
            // called.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This unregister pairs with the register in onResume, so messages are not handled while
        // the screen is paused.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }
}
