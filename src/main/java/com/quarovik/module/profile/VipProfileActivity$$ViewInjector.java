/*
 * Binds VipProfileActivity's pager, menu, progress and play views to its fields by resource id and
 * attaches click listeners that forward to the activity's handlers. The menu and play views are
 * both stored and clickable, while the back and next views only get listeners. reset nulls the
 * seven stored fields.
 */
package com.quarovik.module.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarovik.R;
import com.quarovik.ui.VerticalViewPager;

public class VipProfileActivity$$ViewInjector {
  /**
   * Every lookup is required, so a missing id fails with a message that uses the quoted
   * description; each cast assumes the matching widget type in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final VipProfileActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vip_view_pager, "field 'viewPager'");
    target.viewPager = (VerticalViewPager) view;
    // This one view serves as the menu field and as the trigger for singerMore, so the field is
    // assigned before the listener is attached.
    view = finder.findRequiredView(source, R.id.vip_singer_more, "field 'menu' and method 'singerMore'");
    target.menu = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.singerMore();
        }
      });
    view = finder.findRequiredView(source, R.id.progress_bar_box, "field 'barContainer'");
    target.barContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.song_playing_time, "field 'playingTime'");
    target.playingTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
    // The play view is likewise stored as playBtn and forwards clicks to setPlayBtn.
    view = finder.findRequiredView(source, R.id.play_btn_vip, "field 'playBtn' and method 'setPlayBtn'");
    target.playBtn = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.setPlayBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.touch_area, "field 'touchArea'");
    target.touchArea = (LinearLayout) view;
    // The back and next views are not kept in fields; only their listeners refer to the target.
    view = finder.findRequiredView(source, R.id.vip_singer_back, "method 'singerBack'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.singerBack();
        }
      });
    view = finder.findRequiredView(source, R.id.next, "method 'next'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.next();
        }
      });
  }

  /**
   * Only fields are cleared; the listeners installed in inject remain on their views.
   */
  public static void reset(VipProfileActivity target) {
    target.viewPager = null;
    target.menu = null;
    target.barContainer = null;
    target.playingTime = null;
    target.progressBar = null;
    target.playBtn = null;
    target.touchArea = null;
  }
}
