package com.quarovik.module.profile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.quarovik.util.IntentHelper;

public class ProfileEntranceActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri data = intent.getData();

        // The launching intent must carry a data URI; a missing URI throws here. A missing or
        // non-numeric user_id closes the screen.
        String user_id = data.getQueryParameter("user_id");

        int userId;
        try {
            userId = Integer.parseInt(user_id);
        } catch (NumberFormatException e) {
            finish();
            return;
        }

        IntentHelper.getInstance().gotoProfileActivity(ProfileEntranceActivity.this, userId);
    }
}
