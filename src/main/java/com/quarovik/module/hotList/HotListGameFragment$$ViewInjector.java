/*
 * Binds the header views of HotListGameFragment to its fields and clears them again: inject looks
 * up each id in the given source and casts it to the field's type, and reset sets all nine of
 * those fields back to null.
 */
package com.quarovik.module.hotList;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarovik.R;

public class HotListGameFragment$$ViewInjector {
    /**
     * The fragment calls this with its inflated header view as source, so all nine ids must exist
     * in that layout; findRequiredView fails on a missing id, and the quoted text names the field
     * in that failure.
     */
    public static void inject(ButterKnife.Finder finder, final HotListGameFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.header_back, "field 'headerBack'");
        target.headerBack = (ImageView) view;
        view = finder.findRequiredView(source, R.id.gold_item_section, "field 'section'");
        target.section = (RelativeLayout) view;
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
        view = finder.findRequiredView(source, R.id.gold_header_more, "field 'moreBtn'");
        target.moreBtn = (ImageView) view;
        view = finder.findRequiredView(source, R.id.gold_header_flame, "field 'flame'");
        target.flame = (TextView) view;
    }

    /**
     * Only the references are dropped; the views themselves are not touched.
     */
    public static void reset(HotListGameFragment target) {
        target.headerBack = null;
        target.section = null;
        target.headerSong = null;
        target.headerSinger = null;
        target.headerTime = null;
        target.headerSerial = null;
        target.headerListenNum = null;
        target.moreBtn = null;
        target.flame = null;
    }
}
