/*
 * Binds GoldSongFragment's header views: inject looks up each id in the given source, stores the
 * views in the fragment's fields and wires two click listeners to its more and play methods. reset
 * clears those fields again. The fragment injects with its inflated header view as the source.
 */
package com.quarovik.module.hotList;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarovik.R;

public class GoldSongFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GoldSongFragment target, Object source) {
    View view;
    // findRequiredView puts the quoted description in its error when the id is missing from
    // source, so a header layout without any of these ids breaks injection instead of leaving a
    // field null.
    view = finder.findRequiredView(source, R.id.header_back, "field 'headerBack'");
    target.headerBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.gold_header_song, "field 'headerSong'");
    target.headerSong = (TextView) view;
    view = finder.findRequiredView(source, R.id.gold_header_singer_info, "field 'headerSinger'");
    target.headerSinger = (TextView) view;
    view = finder.findRequiredView(source, R.id.gold_section_time, "field 'headerTime'");
    target.headerTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.gold_section_serial, "field 'headerSerial'");
    target.headerSerial = (TextView) view;
    view = finder.findRequiredView(source, R.id.gold_section_listen_num, "field 'headerListenNum'");
    target.headerListenNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.gold_header_more, "field 'moreBtn' and method 'more'");
    target.moreBtn = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.more();
        }
      });
    // header_all only gets a click handler and is kept in no field, so reset has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.header_all, "method 'play'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.play();
        }
      });
  }

  public static void reset(GoldSongFragment target) {
    target.headerBack = null;
    target.headerSong = null;
    target.headerSinger = null;
    target.headerTime = null;
    target.headerSerial = null;
    target.headerListenNum = null;
    target.moreBtn = null;
  }
}
