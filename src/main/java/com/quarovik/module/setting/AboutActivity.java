/*
 * Screen that shows the app's version name under a fixed title and closes when the header back
 * button is tapped.
 */
package com.quarovik.module.setting;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quarovik.R;
import com.quarovik.util.QuarovikApplication;

public class AboutActivity extends Activity {

    @InjectView(R.id.about_version)
    TextView txVersionName;

    @InjectView(R.id.header_title)
    TextView txTitle;

    @OnClick(R.id.header_back)
    public void onBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must come after setContentView, because the fields are looked up in the layout that call
        // installs.
        ButterKnife.inject(this);

        getWindow().setBackgroundDrawable(QuarovikApplication.getBackDrawable());
        // The label is the package's versionName with a leading v.
        txVersionName.setText("v" + getVersionName());
        txTitle.setText("关于我们");
    }

    /**
     * Reads this package's versionName from PackageManager. Any exception is swallowed and the
     * single-space default is returned, so the label then reads "v ".
     */
    private String getVersionName() {
        String appVersionName = " ";
        try {
            PackageManager pm = getPackageManager();
            PackageInfo packInfo = pm.getPackageInfo(getPackageName(), 0);
            appVersionName = packInfo.versionName;
        } catch (Exception e) {
        }
        return appVersionName;
    }

}
