/*
 * Sends a private message between two stub accounts and checks that it arrives. chatFromProfile
 * opens a chat the way a user does, through the profile of someone the user follows. row builds a
 * message row straight from the list's adapter. The test sends as one account, presses the
 * settings screen's login button, logs in as the other account, and opens the chat in the other
 * direction to find the message received.
 */
package com.quarovik.module.huanxin;

import static com.quarovik.Screens.text;
import static com.quarovik.Screens.type;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quarovik.Accounts;
import com.quarovik.R;
import com.quarovik.Screens;
import com.quarovik.module.profile.ProfileActivityV2;
import com.quarovik.module.profile.ProfileActivityV2Test;
import com.quarovik.module.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /** Opens the chat as a user does: userId's profile (whom the user follows), then 私信TA. */
    private static ChatActivity chatFromProfile(int userId) {
        ProfileActivityV2 profile = ProfileActivityV2Test.open(userId);
        // The follow button reads 私信TA only once the profile has loaded as followed, so the chat
        // is not opened before that.
        Screens.waitForText(profile, R.id.profile_focus_on, "私信TA");
        return Screens.start(profile, R.id.profile_focus_on);
    }

    /** The row of the chat's message at position, as its list shows it. */
    private static ViewGroup row(ChatActivity chat, int position) {
        ListView list = (ListView) chat.findViewById(R.id.list);
        // Building the row from the adapter with no recycled view works even if the list has not
        // laid out any children.
        return (ViewGroup) list.getAdapter().getView(position, null, list);
    }

    @Test
    public void aMessageSentToAPeerIsReceivedWhenThePeerSignsIn() {
        Accounts.logIn("13800000002");
        ChatActivity chat = chatFromProfile(10001);
        assertEquals("小林", text(chat, R.id.title));
        // An empty input sends nothing.
        chat.findViewById(R.id.btn_send).performClick();
        // Sending with an empty input adds no message.
        assertEquals(0, ((ListView) chat.findViewById(R.id.list)).getAdapter().getCount());
        type(chat, R.id.et_sendmessage, "你好，小林");
        chat.findViewById(R.id.btn_send).performClick();
        // Sending clears the input.
        assertEquals("", text(chat, R.id.et_sendmessage));
        assertEquals("你好，小林", ((TextView) row(chat, 0).findViewById(R.id.tv_chatcontent)).getText().toString());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The settings screen's login button is pressed before the other account logs in.
        settings.findViewById(R.id.setting_login_btn).performClick();

        Accounts.logIn("13800000001");
        chat = chatFromProfile(10002);
        assertEquals("阿杰", text(chat, R.id.title));
        // The chat with 阿杰 holds exactly the one message sent earlier.
        assertEquals(1, ((ListView) chat.findViewById(R.id.list)).getAdapter().getCount());
        // A received message: the sender's picture on the left, then the text.
        assertEquals(R.id.avatar, row(chat, 0).getChildAt(0).getId());
        assertEquals("你好，小林", ((TextView) row(chat, 0).findViewById(R.id.tv_chatcontent)).getText().toString());
    }
}
