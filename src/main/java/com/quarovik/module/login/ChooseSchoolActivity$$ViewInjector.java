/*
 * Binds the chooser screen's views to the activity's fields and wires the back arrow's clicks to
 * the activity's back handler.
 */
package com.quarovik.module.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.quarovik.R;

public class ChooseSchoolActivity$$ViewInjector {
  /**
   * Looks up each view by id from source through the finder, casts it to the field's widget type
   * and assigns it to target; the description string names the field or method that needs the
   * view.
   */
  public static void inject(ButterKnife.Finder finder, final ChooseSchoolActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.choose_school_list_view, "field 'listView'");
    target.listView = (ListView) view;
    view = finder.findRequiredView(source, R.id.choose_school_search, "field 'etSearch'");
    target.etSearch = (EditText) view;
    view = finder.findRequiredView(source, R.id.search_box, "field 'searchBox'");
    target.searchBox = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.comment_back_arrow, "method 'onBackClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onBackClick();
        }
      });
  }

  /**
   * Clears the three view fields; the click listener set on the back arrow during inject is left
   * as it is.
   */
  public static void reset(ChooseSchoolActivity target) {
    target.listView = null;
    target.etSearch = null;
    target.searchBox = null;
  }
}
