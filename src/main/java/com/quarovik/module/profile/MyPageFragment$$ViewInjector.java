/*
 * Binds MyPageFragment's view fields and click handlers to the views of a layout tree. inject
 * looks up each id in source through finder, casts the result to the field's declared widget type
 * and stores it on target. For ids tied to a method, it installs a View.OnClickListener that
 * forwards the tap to that method of target. reset clears the stored field references again and
 * leaves the listeners on their views.
 */
package com.quarovik.module.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarovik.R;

public class MyPageFragment$$ViewInjector {
  /**
   * source is the root of the inflated layout that holds these ids, so this runs only after
   * inflation. Each findRequiredView call fails, with the quoted description, when its id is
   * absent, so every id listed here has to exist in the layout. A view of the wrong class fails at
   * the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final MyPageFragment target, Object source) {
    View view;
    // The third argument only names the binding for the failure message and has no effect on the
    // lookup itself.
    view = finder.findRequiredView(source, R.id.my_head_image, "field 'headImage'");
    target.headImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.my_page_name, "field 'myName'");
    target.myName = (TextView) view;
    view = finder.findRequiredView(source, R.id.my_page_describe, "field 'myIntroduction'");
    target.myIntroduction = (TextView) view;
    view = finder.findRequiredView(source, R.id.my_page_focus_num, "field 'myFocusNum'");
    target.myFocusNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.my_page_follow_num, "field 'myFollowNum'");
    target.myFollowNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.my_page_coin_num, "field 'myCoinNum'");
    target.myCoinNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.my_page_flame_num, "field 'myFlameNum'");
    target.myFlameNum = (TextView) view;
    // This id carries both a field and a click method. The same view is stored in myFlowerNum and
    // also gets a listener that calls flowerIntro.
    view = finder.findRequiredView(source, R.id.my_page_flower_num, "field 'myFlowerNum' and method 'flowerIntro'");
    target.myFlowerNum = (TextView) view;
    // The anonymous listener captures target, which is why the parameter is final, and it holds
    // that fragment reference for as long as the view keeps the listener.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.flowerIntro();
        }
      });
    view = finder.findRequiredView(source, R.id.my_page_collection_num, "field 'collectionNum'");
    target.collectionNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_give_flower_container, "field 'flowerContainer'");
    target.flowerContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.download_count, "field 'downloadCount'");
    target.downloadCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.my_link_container, "field 'myLinkContainer'");
    target.myLinkContainer = (LinearLayout) view;
    // From here on each id is bound only to a method: the view is looked up to attach its listener
    // and is not stored on target.
    view = finder.findRequiredView(source, R.id.my_page_main_area, "method 'goToProfileActivity'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.goToProfileActivity();
        }
      });
    view = finder.findRequiredView(source, R.id.my_page_setting, "method 'setting'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.setting();
        }
      });
    view = finder.findRequiredView(source, R.id.my_page_upload_song, "method 'upload'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.upload();
        }
      });
    view = finder.findRequiredView(source, R.id.my_page_find_friends, "method 'find'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.find();
        }
      });
    view = finder.findRequiredView(source, R.id.my_page_edit, "method 'edit'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.edit();
        }
      });
    view = finder.findRequiredView(source, R.id.see_following, "method 'focus'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.focus();
        }
      });
    view = finder.findRequiredView(source, R.id.see_follower, "method 'follow'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.follow();
        }
      });
    view = finder.findRequiredView(source, R.id.collection_linear, "method 'collection'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.collection();
        }
      });
    view = finder.findRequiredView(source, R.id.download_linear, "method 'myDownload'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.myDownload();
        }
      });
    view = finder.findRequiredView(source, R.id.how_to_upgrade, "method 'upgrade'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.upgrade();
        }
      });
    view = finder.findRequiredView(source, R.id.coin_layout, "method 'coinIntro'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.coinIntro();
        }
      });
    view = finder.findRequiredView(source, R.id.add_link_btn, "method 'addLink'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.addLink();
        }
      });
    view = finder.findRequiredView(source, R.id.my_page_notice, "method 'notice'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.notice();
        }
      });
  }

  /**
   * Nulls only the twelve field references set by inject. Click listeners installed by inject stay
   * attached to their views, and they still hold target.
   */
  public static void reset(MyPageFragment target) {
    target.headImage = null;
    target.myName = null;
    target.myIntroduction = null;
    target.myFocusNum = null;
    target.myFollowNum = null;
    target.myCoinNum = null;
    target.myFlameNum = null;
    target.myFlowerNum = null;
    target.collectionNum = null;
    target.flowerContainer = null;
    target.downloadCount = null;
    target.myLinkContainer = null;
  }
}
