/*
 * Binds the five view fields of CommentAdapter.ViewHolder to the views found under their ids in
 * source, casting each to ImageView or TextView. findRequiredView gets a field description to name
 * the binding it reports on. ButterKnife.inject in the ViewHolder constructor is the path into
 * inject.
 */
package com.quarovik.module.playing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarovik.R;

public class CommentAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CommentAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_list_item_pic, "field 'commentListItemPic'");
    target.commentListItemPic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.comment_content, "field 'commentContent'");
    target.commentContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_publish_time, "field 'commentPublishTime'");
    target.commentPublishTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_reply_user_other, "field 'replyUser'");
    target.replyUser = (ImageView) view;
    view = finder.findRequiredView(source, R.id.comment_introduction, "field 'commentIntroduction'");
    target.commentIntroduction = (TextView) view;
  }

  /**
   * Clears the same five fields that inject sets, so the holder stops referring to its row's
   * views.
   */
  public static void reset(CommentAdapter.ViewHolder target) {
    target.commentListItemPic = null;
    target.commentContent = null;
    target.commentPublishTime = null;
    target.replyUser = null;
    target.commentIntroduction = null;
  }
}
