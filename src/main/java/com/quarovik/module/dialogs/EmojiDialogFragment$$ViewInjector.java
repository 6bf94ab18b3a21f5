/*
 * Binds and clears the two views of EmojiDialogFragment. inject finds the emoji list and its frame
 * layout in the inflated dialog view and assigns them to the fragment's fields. reset sets both
 * fields back to null.
 */
package com.quarovik.module.dialogs;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.quarovik.R;

public class EmojiDialogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quarovik.module.dialogs.EmojiDialogFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.emoji_list_view, "field 'emojiListView'");
    target.emojiListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.emoji_layout, "field 'emojiLayout'");
    target.emojiLayout = (FrameLayout) view;
  }

  public static void reset(com.quarovik.module.dialogs.EmojiDialogFragment target) {
    target.emojiListView = null;
    target.emojiLayout = null;
  }
}
