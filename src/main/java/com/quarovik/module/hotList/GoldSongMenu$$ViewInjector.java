/*
 * Binds GoldSongMenu's three menu icons from the inflated menu layout, storing each in a field and
 * routing its click to like, gotoSinger or gotoSong. The menu's constructor injects before it sets
 * icon images, so the fields exist by then.
 */
package com.quarovik.module.hotList;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.quarovik.R;

public class GoldSongMenu$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GoldSongMenu target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.menu_like, "field 'menuLike' and method 'like'");
    target.menuLike = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.like();
        }
      });
    view = finder.findRequiredView(source, R.id.menu_singer, "field 'menuSinger' and method 'gotoSinger'");
    target.menuSinger = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.gotoSinger();
        }
      });
    view = finder.findRequiredView(source, R.id.menu_song, "field 'menuSong' and method 'gotoSong'");
    target.menuSong = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.gotoSong();
        }
      });
  }

  /**
   * Drops only the menu's references; the click listeners stay on the views.
   */
  public static void reset(GoldSongMenu target) {
    target.menuLike = null;
    target.menuSinger = null;
    target.menuSong = null;
  }
}
