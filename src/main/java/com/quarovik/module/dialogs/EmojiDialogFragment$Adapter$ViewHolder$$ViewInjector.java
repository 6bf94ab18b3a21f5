/*
 * Binds the three image slots of one emoji row to an EmojiDialogFragment.Adapter.ViewHolder, so
 * each row view can show up to three emojis side by side; reset clears the same three fields.
 */
package com.quarovik.module.dialogs;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.quarovik.R;

public class EmojiDialogFragment$Adapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quarovik.module.dialogs.EmojiDialogFragment.Adapter.ViewHolder target, Object source) {
    View view;
    // findRequiredView fails when an id is absent, so the emoji_list_item layout must contain all
    // three slots.
    view = finder.findRequiredView(source, R.id.emoji_left, "field 'emojiLeft'");
    target.emojiLeft = (ImageView) view;
    view = finder.findRequiredView(source, R.id.emoji_middle, "field 'emojiMiddle'");
    target.emojiMiddle = (ImageView) view;
    view = finder.findRequiredView(source, R.id.emoji_right, "field 'emojiRight'");
    target.emojiRight = (ImageView) view;
  }

  public static void reset(com.quarovik.module.dialogs.EmojiDialogFragment.Adapter.ViewHolder target) {
    target.emojiLeft = null;
    target.emojiMiddle = null;
    target.emojiRight = null;
  }
}
