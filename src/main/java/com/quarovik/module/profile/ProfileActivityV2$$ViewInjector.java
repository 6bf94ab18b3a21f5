/*
 * Binds the profile header views to fields of ProfileActivityV2 and clears them again. inject
 * looks up each view id in the given source through the finder, casts it to the field's declared
 * type and stores it on the target. The flower-count view also gets a click listener that calls
 * giveFlower. reset nulls the same fields, so it pairs with inject.
 */
package com.quarovik.module.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarovik.R;

public class ProfileActivityV2$$ViewInjector {
  /**
   * The source is whatever object the finder searches; the activity passes its inflated header
   * view, so every id here must exist in that header layout. Each cast assumes the layout declares
   * the matching widget type, otherwise a ClassCastException is thrown.
   */
  public static void inject(ButterKnife.Finder finder, final ProfileActivityV2 target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.profile_head_pic_v2, "field 'headPic'");
    target.headPic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.profile_school_v2, "field 'school'");
    target.school = (TextView) view;
    view = finder.findRequiredView(source, R.id.profile_nick_name_v2, "field 'nickName'");
    target.nickName = (TextView) view;
    view = finder.findRequiredView(source, R.id.profile_Vip_v2, "field 'vipLogo'");
    target.vipLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.profile_level_logo_v2, "field 'levelLogo'");
    target.levelLogo = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.profile_level_text_v2, "field 'levelText'");
    target.levelText = (TextView) view;
    view = finder.findRequiredView(source, R.id.profile_flower_num_v2, "field 'flowerNum' and method 'giveFlower'");
    target.flowerNum = (TextView) view;
    // The listener captures target, which is why the parameter is final. A tap on the flower count
    // forwards straight to giveFlower, so this one view is bound both to a field and to a method.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked) {
          target.giveFlower();
        }
      });
    view = finder.findRequiredView(source, R.id.give_flower_tip, "field 'flowerTip'");
    target.flowerTip = (TextView) view;
    view = finder.findRequiredView(source, R.id.focus_num_v2, "field 'focusNum'");
    target.focusNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.follower_num_v2, "field 'followerNum'");
    target.followerNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.popularity_num_v2, "field 'popularityNum'");
    target.popularityNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.gold_coin_num_v2, "field 'coinNum'");
    target.coinNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.profile_head_introduction, "field 'introduction'");
    target.introduction = (TextView) view;
    view = finder.findRequiredView(source, R.id.profile_focus_on, "field 'focusOn'");
    target.focusOn = (TextView) view;
    view = finder.findRequiredView(source, R.id.match_sign, "field 'matchSign'");
    target.matchSign = (ImageView) view;
  }

  /**
   * Only the fifteen field references are cleared; the click listener set on the flower view in
   * inject stays attached to that view.
   */
  public static void reset(ProfileActivityV2 target) {
    target.headPic = null;
    target.school = null;
    target.nickName = null;
    target.vipLogo = null;
    target.levelLogo = null;
    target.levelText = null;
    target.flowerNum = null;
    target.flowerTip = null;
    target.focusNum = null;
    target.followerNum = null;
    target.popularityNum = null;
    target.coinNum = null;
    target.introduction = null;
    target.focusOn = null;
    target.matchSign = null;
  }
}
