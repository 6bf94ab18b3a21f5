/*
 * Fills the fourteen view fields of GameListAdapter.ViewHolder from one inflated row. inject looks
 * each view up by id in source with the finder, casts it to the holder's declared type and stores
 * it, and reset nulls the same fourteen fields. Each required lookup is given a description string
 * naming the field it fills.
 */
package com.quarovik.module.hotList;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarovik.R;

public class GameListAdapter$ViewHolder$$ViewInjector {
  /**
   * The lookups are independent of one another; each assignment relies on the row layout giving
   * that id a view of the cast type, or the cast throws ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.quarovik.module.hotList.GameListAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.game_list_back, "field 'backImg'");
    target.backImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.game_list_pic, "field 'pic'");
    target.pic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.game_level, "field 'levelLayout'");
    target.levelLayout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.game_level_text, "field 'levelText'");
    target.levelText = (TextView) view;
    view = finder.findRequiredView(source, R.id.game_list_song_name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.game_list_singer, "field 'singer'");
    target.singer = (TextView) view;
    view = finder.findRequiredView(source, R.id.game_list_value, "field 'value'");
    target.value = (TextView) view;
    view = finder.findRequiredView(source, R.id.game_list_type, "field 'type'");
    target.type = (TextView) view;
    view = finder.findRequiredView(source, R.id.game_list_item, "field 'item'");
    target.item = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.item_right_icon, "field 'rightIcon'");
    target.rightIcon = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.downloading_icon, "field 'downloading'");
    target.downloading = (TextView) view;
    view = finder.findRequiredView(source, R.id.game_list_rank, "field 'rank'");
    target.rank = (TextView) view;
    view = finder.findRequiredView(source, R.id.head, "field 'head'");
    target.head = (FrameLayout) view;
    // playingAnim is the view whose background the adapter casts to AnimationDrawable to run the
    // playing indicator.
    view = finder.findRequiredView(source, R.id.playing_anim, "field 'playingAnim'");
    target.playingAnim = (ImageView) view;
  }
  /**
   * Every field set in inject is nulled here, so adding a field means updating both methods.
   */
  public static void reset(com.quarovik.module.hotList.GameListAdapter.ViewHolder target) {
    target.backImg = null;
    target.pic = null;
    target.levelLayout = null;
    target.levelText = null;
    target.name = null;
    target.singer = null;
    target.value = null;
    target.type = null;
    target.item = null;
    target.rightIcon = null;
    target.downloading = null;
    target.rank = null;
    target.head = null;
    target.playingAnim = null;
  }
}
