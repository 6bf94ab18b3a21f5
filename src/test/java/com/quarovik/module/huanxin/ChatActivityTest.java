package com.quarovik.module.huanxin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quarovik.Accounts;
import com.quarovik.R;
import com.quarovik.Wait;
import com.quarovik.message.MessageProfileInfo;
import com.quarovik.network.JobGetProFileInfo;
import com.quarovik.util.ProfileInfoV2;
import com.quarovik.util.QuarovikApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Before
    public void logInToChat() {
        // As LoginActivity does with the chat account of the login reply.
        HuanxinHelper.getInstance().logout(true, null);
        HuanxinHelper.getInstance().login("hx10001", "pw10001", null);
    }

    public static class Receiver {
        public volatile MessageProfileInfo info;

        public void onEvent(MessageProfileInfo message) {
            info = message;
        }
    }

    /**
     * Opens the chat as ProfileActivityV2's "私信TA" does with the profile JobGetProFileInfo loaded:
     * the peer's details go to the hx preferences first.
     */
    private ChatActivity openChatFromProfile(int userId) {
        final Receiver receiver = new Receiver();
        EventBus.getDefault().register(receiver);
        QuarovikApplication.getJobManager().addJobInBackground(new JobGetProFileInfo(userId, "test"));
        Wait.until("the profile", new Callable<Boolean>() {
            public Boolean call() {
                return receiver.info != null;
            }
        });
        ProfileInfoV2 profileInfo = receiver.info.getProfileInfo();
        Context context = QuarovikApplication.getContext();
        String hx_username = profileInfo.getHx_username();
        context.getSharedPreferences(context.getResources().getString(R.string.qingvoice_hx_preference_key),
                Context.MODE_PRIVATE).edit()
                .putString(hx_username + "_user_id", "" + profileInfo.getUser_id())
                .putString(hx_username + "_nick_name", profileInfo.getNick_name())
                .putString(hx_username + "_avatar", profileInfo.getImage_path())
                .apply();
        return openChat(hx_username);
    }

    private ChatActivity openChat(String hxUsername) {
        Context context = QuarovikApplication.getContext();
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("userId", hxUsername);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    private static View lastRow(ListView list) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    @Test
    public void aSentTextIsListedInTheChatWithThePeersName() {
        Accounts.signIn(10001);
        ChatActivity chat = openChatFromProfile(10002);
        assertEquals("阿杰", ((TextView) chat.findViewById(R.id.title)).getText().toString());

        EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);
        input.setText("你好，阿杰");
        chat.findViewById(R.id.btn_send).performClick();

        ListView list = (ListView) chat.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("你好，阿杰", ((TextView) lastRow(list).findViewById(R.id.tv_chatcontent)).getText().toString());
        assertEquals("", input.getText().toString());
    }

    @Test
    public void withoutStoredDetailsTheChatNameIsShownAndAnEmptyInputSendsNothing() {
        ChatActivity chat = openChat("hx10003");
        assertEquals("hx10003", ((TextView) chat.findViewById(R.id.title)).getText().toString());

        chat.findViewById(R.id.btn_send).performClick();
        assertEquals(0, ((ListView) chat.findViewById(R.id.list)).getAdapter().getCount());
    }
}
