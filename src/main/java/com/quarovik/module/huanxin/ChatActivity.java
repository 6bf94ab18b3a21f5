/*
 * Shows one chat conversation as a list and sends typed text to the peer. onCreate fills the title
 * and avatar and loads the conversation into the messages field, which the inner adapter reads
 * directly, so refresh only reassigns it and notifies. A send builds a text message, hands it to
 * the chat manager, then clears the input and refreshes at once; only a failure reports back, as a
 * toast on the UI thread. Each row gets the received or sent layout by comparing its sender with
 * the peer.
 */
package com.quarovik.module.huanxin;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.quarovik.R;
import com.quarovik.ui.easeui.domain.EaseUser;
import com.quarovik.ui.easeui.utils.EaseUserUtils;

import java.util.List;

/**
 * The conversation with the chat user in the "userId" extra, and an input to send text messages to
 * that user. Names and pictures come from EaseUI's user profile provider, which HuanxinHelper sets.
 */
public class ChatActivity extends Activity {

    /**
     * The peer's chat user name from the "userId" extra; it keys the conversation, the message
     * receipt and the received/sent split in the adapter.
     */
    private String toChatUsername;
    private ListView listView;
    private EditText etMessage;
    /**
     * The conversation's messages as last read; refresh replaces the list rather than changing it,
     * and the adapter reads it for its count and rows.
     */
    private List<EMMessage> messages;
    private MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_chat);
        toChatUsername = getIntent().getStringExtra("userId");

        // The peer's nickname, or the chat user name when the provider knows none.
        EaseUserUtils.setUserNick(toChatUsername, (TextView) findViewById(R.id.title));
        setAvatar(toChatUsername, (ImageView) findViewById(R.id.right_image));
        findViewById(R.id.left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.list);
        etMessage = (EditText) findViewById(R.id.et_sendmessage);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextMessage(etMessage.getText().toString());
            }
        });

        // Must be set before the adapter is attached, because getCount reads messages.size().
        messages = EMChatManager.getInstance().getConversation(toChatUsername).getAllMessages();
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        // Selects the last row so the newest message shows; with 5 messages this selects position
        // 4.
        listView.setSelection(adapter.getCount() - 1);
    }

    /**
     * Shows what arrived while the screen was away.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * An empty input sends nothing. The input is cleared once the message is handed over.
     */
    private void sendTextMessage(String content) {
        // Only a zero-length string is skipped; text made only of spaces is still sent.
        if (content.length() == 0) {
            return;
        }
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new TextMessageBody(content));
        message.setReceipt(toChatUsername);
        // sendMessage takes a callback, and the lines after it run without waiting for that
        // callback; a success does nothing here.
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
                // The callback may come on another thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ChatActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        // The input is cleared and the list reread right after the hand-over, whatever the
        // outcome; a failure only adds a toast.
        etMessage.setText("");
        refresh();
    }

    /**
     * Reads the conversation again and scrolls to its newest message.
     */
    private void refresh() {
        // Reassigning the field is enough, since the adapter reads messages on every call;
        // notifyDataSetChanged then redraws from the new list.
        messages = EMChatManager.getInstance().getConversation(toChatUsername).getAllMessages();
        adapter.notifyDataSetChanged();
        listView.setSelection(adapter.getCount() - 1);
    }

    /**
     * The user's picture from the provider, or the default one when there is none.
     */
    private void setAvatar(String username, ImageView imageView) {
        EaseUser user = EaseUserUtils.getUserInfo(username);
        if (user != null && user.getAvatar() != null) {
            EaseUserUtils.setUserAvatar(this, user.getAvatar(), imageView);
        } else {
            imageView.setImageResource(R.drawable.male100_round);
        }
    }

    /**
     * Messages oldest first: those from the peer on ease_row_received_message, the others on
     * ease_row_sent_message.
     */
    private class MessageAdapter extends BaseAdapter {

        private static final int TYPE_RECEIVED = 0;
        private static final int TYPE_SENT = 1;

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // A message counts as received only when its sender equals the peer; any other sender,
            // this user included, gets the sent layout.
            return toChatUsername.equals(messages.get(position).getFrom()) ? TYPE_RECEIVED : TYPE_SENT;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflate only for a fresh row; ListView hands back a recycled convertView of the same
            // view type, so it already has the matching layout.
            if (convertView == null) {
                convertView = LayoutInflater.from(ChatActivity.this).inflate(
                        getItemViewType(position) == TYPE_RECEIVED ? R.layout.ease_row_received_message
                                : R.layout.ease_row_sent_message, parent, false);
            }
            EMMessage message = messages.get(position);
            TextView content = (TextView) convertView.findViewById(R.id.tv_chatcontent);
            // Non-text bodies show blank text, which also clears text left over on a recycled row.
            if (message.getBody() instanceof TextMessageBody) {
                content.setText(((TextMessageBody) message.getBody()).getMessage());
            } else {
                content.setText("");
            }
            // Each row's avatar follows its own sender, so sent rows show this user's picture from
            // the provider, or the default.
            setAvatar(message.getFrom(), (ImageView) convertView.findViewById(R.id.avatar));
            return convertView;
        }
    }
}
