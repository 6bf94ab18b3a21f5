/*
 * Binds the views of CommentActivity's layout to its fields and connects click listeners that
 * forward to its methods. inject looks up every view by resource id and casts it to the field's
 * declared type. reset clears the stored fields.
 */
package com.quarovik.module.playing;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.R;

public class CommentActivity$$ViewInjector {
  /**
   * Each findRequiredView call gets a description naming the field or method it serves, so a
   * missing id can be reported by name. The cast after each lookup assumes the layout view has the
   * field's type.
   */
  public static void inject(ButterKnife.Finder finder, final com.quarovik.module.playing.CommentActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_singer_pic, "field 'commentSingerPic'");
    target.commentSingerPic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.comment_list_view, "field 'commentListView'");
    target.commentListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.comment_text_above, "field 'commentTextAbove'");
    target.commentTextAbove = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_text_below, "field 'commentTextBelow'");
    target.commentTextBelow = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_say_some, "field 'commentSaySome'");
    target.commentSaySome = (EditText) view;
    view = finder.findRequiredView(source, R.id.comment_play, "field 'commentPlay' and method 'play'");
    target.commentPlay = (ImageView) view;
    // The play view is both stored in a field and given a listener, so it is the one view that
    // serves both a field and a method.
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.play();
      }
    });
    view = finder.findRequiredView(source, R.id.header_title, "field 'title'");
    target.title = (TextView) view;
    // Views from here on are bound only for their clicks and are not kept in any field. Each
    // listener ignores the clicked view and calls the matching no-argument method on target.
    view = finder.findRequiredView(source, R.id.comment_send, "method 'send'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.send();
      }
    });
    view = finder.findRequiredView(source, R.id.header_back, "method 'back'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.comment_at, "method 'at'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.at();
      }
    });
    view = finder.findRequiredView(source, R.id.comment_emoji, "method 'selectEmoji'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.selectEmoji();
      }
    });
    view = finder.findRequiredView(source, R.id.comment_commented, "method 'gotoProfile'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.gotoProfile();
      }
    });
    view = finder.findRequiredView(source, R.id.emoji, "method 'showEmoji'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.showEmoji();
      }
    });
  }

  /**
   * Nulls only the seven stored view fields. The click listeners set in inject stay on the views,
   * and they still hold target.
   */
  public static void reset(com.quarovik.module.playing.CommentActivity target) {
    target.commentSingerPic = null;
    target.commentListView = null;
    target.commentTextAbove = null;
    target.commentTextBelow = null;
    target.commentSaySome = null;
    target.commentPlay = null;
    target.title = null;
  }
}
