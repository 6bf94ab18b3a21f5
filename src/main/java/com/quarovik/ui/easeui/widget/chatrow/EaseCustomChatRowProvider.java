/*
 * Lets a chat list supply its own row kinds: how many there are, which kind a message is, and the
 * row view for it.
 */
package com.quarovik.ui.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.easemob.chat.EMMessage;

public interface EaseCustomChatRowProvider {
    public int getCustomChatRowTypeCount();
    public int getCustomChatRowType(EMMessage message);
    public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
