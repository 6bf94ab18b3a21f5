package com.quarovik.ui.easeui.widget.chatrow;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Base of the views that show one chat message; EaseCustomChatRowProvider hands out subclasses
 * for message types of its own.
 */
public abstract class EaseChatRow extends LinearLayout {

    public EaseChatRow(Context context) {
        super(context);
    }
}
