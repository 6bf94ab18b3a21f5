/*
 * Binds the views and click handlers of Html5WebActivity. Four views are cast into fields, the
 * web_content view also gets a listener that calls reload, and header_back gets only a listener
 * that calls back.
 */
package com.quarovik.module.html5Web;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarovik.R;
import com.quarovik.ui.HybridWebView;

public class Html5WebActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final Html5WebActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
        target.webView = (HybridWebView) view;
        view = finder.findRequiredView(source, R.id.header_title, "field 'tvTitle'");
        target.tvTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.error_404, "field 'error_404'");
        target.error_404 = (ImageView) view;
        // One lookup serves both the field and the reload listener, which is why the description
        // names both.
        view = finder.findRequiredView(source, R.id.web_content, "field 'web_content' and method 'reload'");
        target.web_content = (LinearLayout) view;
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(
                    View view
                ) {
                    target.reload();
                }
            });
        // header_back is looked up only for its listener, so it has no field and reset does not
        // touch it.
        view = finder.findRequiredView(source, R.id.header_back, "method 'back'");
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(
                    View view
                ) {
                    target.back();
                }
            });
    }

    /**
     * Clears the four fields but leaves the click listeners set on the views.
     */
    public static void reset(Html5WebActivity target) {
        target.webView = null;
        target.tvTitle = null;
        target.error_404 = null;
        target.web_content = null;
    }
}
