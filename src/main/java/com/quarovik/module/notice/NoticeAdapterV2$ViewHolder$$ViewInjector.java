/*
 * Binds each of the nine view fields of the notice row holder to the child view with the matching
 * resource id, and clears them again. inject looks up and casts the views, and reset sets the same
 * fields back to null.
 */
package com.quarovik.module.notice;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarovik.R;

public class NoticeAdapterV2$ViewHolder$$ViewInjector {
  /**
   * Each lookup asks the finder for a required view under source, and the quoted field name is the
   * text the finder uses when it reports a missing view. The cast then fails if the layout holds a
   * view of a different type under that id.
   */
  public static void inject(ButterKnife.Finder finder, final NoticeAdapterV2.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notice_user_pic, "field 'userPic'");
    target.userPic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.notice_title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.notice_describe, "field 'describe'");
    target.describe = (TextView) view;
    view = finder.findRequiredView(source, R.id.notice_content, "field 'content'");
    target.content = (TextView) view;
    view = finder.findRequiredView(source, R.id.notice_detail, "field 'detail'");
    target.detail = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.notice_detail_pic, "field 'detailPic'");
    target.detailPic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.notice_detail_content, "field 'detailContent'");
    target.detailContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.notice_detail_college, "field 'detailCollege'");
    target.detailCollege = (TextView) view;
    view = finder.findRequiredView(source, R.id.notice_time, "field 'time'");
    target.time = (TextView) view;
  }

  /**
   * Clears exactly the fields that inject filled, so the holder stops holding the row's views.
   * Nothing else on the holder is touched.
   */
  public static void reset(NoticeAdapterV2.ViewHolder target) {
    target.userPic = null;
    target.title = null;
    target.describe = null;
    target.content = null;
    target.detail = null;
    target.detailPic = null;
    target.detailContent = null;
    target.detailCollege = null;
    target.time = null;
  }
}
