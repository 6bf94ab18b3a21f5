/*
 * Binds the six menu image views of a VipTitle popup and wires each one's click to a matching
 * action method on that popup, using ButterKnife's Finder to look views up in a source object.
 * inject must run before the target reads any of vip1 to vip6. reset clears those six references.
 */
package com.quarovik.module.vip;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.quarovik.R;

public class VipTitle$$ViewInjector {
  /**
   * Handles vip_1 to vip_6 in order, doing the same four steps for each: find the view, cast it to
   * ImageView, store it in the target field, and attach a listener. Each anonymous listener
   * captures target, so the popup stays reachable for as long as those views keep their listeners.
   */
  public static void inject(ButterKnife.Finder finder, final com.quarovik.module.vip.VipTitle target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and this description string names the field
    // and method in that failure message, so it must stay in step with the target's annotations.
    view = finder.findRequiredView(source, R.id.vip_1, "field 'vip1' and method 'playOrFlower'");
    target.vip1 = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.playOrFlower();
        }
      });
    view = finder.findRequiredView(source, R.id.vip_2, "field 'vip2' and method 'likeOrFocus'");
    target.vip2 = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.likeOrFocus();
        }
      });
    view = finder.findRequiredView(source, R.id.vip_3, "field 'vip3' and method 'shareTo'");
    target.vip3 = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.shareTo();
        }
      });
    view = finder.findRequiredView(source, R.id.vip_4, "field 'vip4' and method 'commentOn'");
    target.vip4 = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.commentOn();
        }
      });
    view = finder.findRequiredView(source, R.id.vip_5, "field 'vip5' and method 'setLeading'");
    target.vip5 = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setLeading();
        }
      });
    view = finder.findRequiredView(source, R.id.vip_6, "field 'vip6' and method 'spread'");
    target.vip6 = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.spread();
        }
      });
  }

  /**
   * Only the field references are nulled here; the click listeners set by inject stay attached to
   * the views.
   */
  public static void reset(com.quarovik.module.vip.VipTitle target) {
    target.vip1 = null;
    target.vip2 = null;
    target.vip3 = null;
    target.vip4 = null;
    target.vip5 = null;
    target.vip6 = null;
  }
}
