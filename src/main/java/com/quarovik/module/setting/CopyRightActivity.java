package com.quarovik.module.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quarovik.R;
import com.quarovik.util.QuarovikApplication;

/**
 * Shows the copyright statement, opened from the settings screen.
 */
public class CopyRightActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before the findViewById calls below, which would return null without the
        // layout.
        setContentView(R.layout.activity_copy_right);

        getWindow().setBackgroundDrawable(QuarovikApplication.getBackDrawable());
        ((TextView) findViewById(R.id.header_title)).setText("版权声明");
        // Finishing returns to whichever screen started this one.
        findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
