/*
 * Binds the activity's views and click handlers through ButterKnife's finder. inject resolves each
 * id against source, casts the found view to its field's type and stores it on target. For six
 * views it also attaches a click listener that calls a no-argument method on target. reset nulls
 * the four view fields and leaves the listeners attached.
 */
package com.quarovik.module.trend;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.R;

public class TrendSingleActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quarovik.module.trend.TrendSingleActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is not present in source, and the description string is
    // what the finder reports in that case, so it names the field or method that needed the view.
    view = finder.findRequiredView(source, R.id.comment_type, "field 'commentType'");
    target.commentType = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_say_some, "field 'commentSaySome'");
    target.commentSaySome = (EditText) view;
    view = finder.findRequiredView(source, R.id.trend_comment_list_view, "field 'trendCommentListView'");
    target.trendCommentListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.comment_playing_btn, "field 'btnPlaying' and method 'gotoPlayingActivity'");
    target.btnPlaying = (ImageView) view;
    // The anonymous listener captures the final target, so every later click goes to the activity
    // instance passed to this inject call; the clicked view p0 is ignored.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
                android.view.View p0
        )
        {
          target.gotoPlayingActivity();
        }
      }
    );
    // The back, @, send and both emoji views are bound only for their clicks, so they have no
    // field on target and nothing for reset to clear.
    view = finder.findRequiredView(source, R.id.comment_back_arrow, "method 'back'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
                android.view.View p0
        )
        {
          target.back();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.comment_at, "method 'at'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
                android.view.View p0
        )
        {
          target.at();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.comment_send, "method 'send'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
                android.view.View p0
        )
        {
          target.send();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.comment_emoji, "method 'emoji'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
                android.view.View p0
        )
        {
          target.emoji();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.emoji, "method 'showEmoji'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
                android.view.View p0
        )
        {
          target.showEmoji();
        }
      }
    );
  }

  /**
   * reset clears only the fields injected above; listeners set in inject stay on their views.
   */
  public static void reset(com.quarovik.module.trend.TrendSingleActivity target) {
    target.commentType = null;
    target.commentSaySome = null;
    target.trendCommentListView = null;
    target.btnPlaying = null;
  }
}
