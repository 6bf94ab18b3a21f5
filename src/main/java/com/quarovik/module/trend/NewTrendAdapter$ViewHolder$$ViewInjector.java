/*
 * Finds each view of a trend row by its resource id through the ButterKnife Finder and stores it,
 * cast to its widget type, in the matching field of NewTrendAdapter.ViewHolder. reset later sets
 * those same fields back to null, so the two methods cover the same set of fields.
 */
package com.quarovik.module.trend;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarovik.R;

public class NewTrendAdapter$ViewHolder$$ViewInjector {
  /**
   * ButterKnife.inject in the ViewHolder constructor reaches this method with the inflated row as
   * source. findRequiredView throws when an id is absent from that row, and the quoted field name
   * appears in the error message. Each cast throws ClassCastException if the layout puts a
   * different widget type under that id, for example a TextView where an ImageView is expected.
   */
  public static void inject(ButterKnife.Finder finder, final NewTrendAdapter.ViewHolder target, Object source) {
    View view;
    // The order of lookups has no effect, because each id is resolved on its own and written to
    // its own field.
    view = (View)finder.findRequiredView(source, R.id.trend_user_pic, "field 'userPic'");
    target.userPic = (ImageView)view;
    view = (View)finder.findRequiredView(source, R.id.trend_title, "field 'title'");
    target.title = (TextView)view;
    view = (View)finder.findRequiredView(source, R.id.trend_describe, "field 'describe'");
    target.describe = (TextView)view;
    view = (View)finder.findRequiredView(source, R.id.trend_detail, "field 'trendDetail'");
    target.trendDetail = (LinearLayout)view;
    view = (View)finder.findRequiredView(source, R.id.trend_content_pic, "field 'contentPic'");
    target.contentPic = (ImageView)view;
    view = (View)finder.findRequiredView(source, R.id.trend_content, "field 'content'");
    target.content = (TextView)view;
    view = (View)finder.findRequiredView(source, R.id.trend_college, "field 'trendCollege'");
    target.trendCollege = (TextView)view;
    view = (View)finder.findRequiredView(source, R.id.trend_toggle_btn, "field 'toggleBtn'");
    target.toggleBtn = (TextView)view;
    view = (View)finder.findRequiredView(source, R.id.trend_comment_container, "field 'commentContainer'");
    target.commentContainer = (LinearLayout)view;
    view = (View)finder.findRequiredView(source, R.id.trend_comment_btn, "field 'commentBtn'");
    target.commentBtn = (ImageView)view;
    view = (View)finder.findRequiredView(source, R.id.trend_time, "field 'time'");
    target.time = (TextView)view;
    view = (View)finder.findRequiredView(source, R.id.trend_play_v2, "field 'trendPlay'");
    target.trendPlay = (ImageView)view;
    view = (View)finder.findRequiredView(source, R.id.trend_level_text, "field 'levelTx'");
    target.levelTx = (TextView)view;
    view = (View)finder.findRequiredView(source, R.id.trend_delete, "field 'delete'");
    target.delete = (TextView)view;
    view = (View)finder.findRequiredView(source, R.id.trend_top, "field 'top'");
    target.top = (TextView)view;
    view = (View)finder.findRequiredView(source, R.id.trend_give_flower, "field 'giveFlower'");
    target.giveFlower = (ImageView)view;
    view = (View)finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider = (ImageView)view;
    view = (View)finder.findRequiredView(source, R.id.trend_pic_list, "field 'trendPicList'");
    target.trendPicList = (LinearLayout)view;
  }

  /**
   * Every field that inject assigns is cleared here. When a view is added to or removed from the
   * holder, both methods have to change together, or a reference will be left behind.
   */
  public static void reset(NewTrendAdapter.ViewHolder target) {
    target.userPic = null;
    target.title = null;
    target.describe = null;
    target.trendDetail = null;
    target.contentPic = null;
    target.content = null;
    target.trendCollege = null;
    target.toggleBtn = null;
    target.commentContainer = null;
    target.commentBtn = null;
    target.time = null;
    target.trendPlay = null;
    target.levelTx = null;
    target.delete = null;
    target.top = null;
    target.giveFlower = null;
    target.divider = null;
    target.trendPicList = null;
  }
}
