/*
 * Shows one trend picture full-screen. The "path" extra is loaded through Ion as a deep-zoom
 * bitmap into the image view while an ImageLoadingDialog shows download progress. A tap anywhere
 * closes the screen.
 */
package com.quarovik.module.trend;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quarovik.R;
import com.quarovik.module.dialogs.ImageLoadingDialog;
import com.quarovik.util.QuarovikApplication;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;

public class TrendImageActivity extends Activity {

    @OnClick(R.id.trend_image_whole)
    public void disappear(){
        finish();
    }

    @InjectView(R.id.trend_big_image)
    ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trend_image);
        ButterKnife.inject(this);
        getWindow().setBackgroundDrawable(QuarovikApplication.getBackDrawable());

        // The dialog is dismissed in onCompleted whether the load succeeded or failed, since the
        // exception is not checked.
        final ImageLoadingDialog dialog=new ImageLoadingDialog();
        dialog.show(getFragmentManager(),"loading");

        String picPath=getIntent().getStringExtra("path");
        Ion.with(this).load(picPath).progress(new ProgressCallback() {
            @Override
            public void onProgress(long downloaded, long total) {
                // Byte counts are cast to int, so the bar shows bytes received against the total.
                dialog.getProgressBar().setMax((int) total);
                dialog.getProgressBar().setProgress(((int) downloaded));
            }
        }).withBitmap().deepZoom().intoImageView(image)
                .setCallback(new FutureCallback<ImageView>() {
                    @Override
                    public void onCompleted(Exception e, ImageView result) {
                        dialog.dismiss();
                    }
                });

    }

}
