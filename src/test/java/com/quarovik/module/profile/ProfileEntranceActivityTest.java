package com.quarovik.module.profile;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.quarovik.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileEntranceActivityTest {

    @Test
    public void theDeepLinkOpensThatUsersProfile() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("quarovik://profile?user_id=10002"));
        // The BROWSABLE category is added so resolution matches a link opened from a browser.
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(ProfileEntranceActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        // The link is handed to the activity as its starting intent.
        ProfileEntranceActivity entrance = Robolectric.buildActivity(ProfileEntranceActivity.class, link).setup().get();
        Intent profile = Screens.nextStarted(entrance);
        assertEquals(ProfileActivityV2.class.getName(), profile.getComponent().getClassName());
        assertEquals(10002, profile.getIntExtra("user_id", 0));
    }
}
