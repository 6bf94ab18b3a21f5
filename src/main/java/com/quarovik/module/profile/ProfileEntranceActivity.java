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

        // The launching intent must carry a data URI with a numeric user_id query parameter. A
        // missing URI or a non-numeric value throws here.
        String user_id = data.getQueryParameter("user_id");

        int userId = Integer.parseInt(user_id);

        IntentHelper.getInstance().gotoProfileActivity(ProfileEntranceActivity.this, userId);
    }
}
