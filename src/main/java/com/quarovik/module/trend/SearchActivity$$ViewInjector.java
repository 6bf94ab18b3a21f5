/*
 * Binds the search screen's views onto a SearchActivity. inject looks up the required edit text
 * and pull-to-refresh list by id and casts them into the activity's fields. reset clears those two
 * fields only.
 */
package com.quarovik.module.trend;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.R;

public class SearchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_edit_text, "field 'editText'");
    target.editText = (EditText) view;
    view = finder.findRequiredView(source, R.id.search_result_list_view, "field 'searchResultListView'");
    target.searchResultListView = (PullToRefreshListView) view;
    // The cancel view has no field; it only gets a click listener, and that listener forwards to
    // do_search.
    view = finder.findRequiredView(source, R.id.cancel, "method 'do_search'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.do_search();
        }
      });
  }

  public static void reset(SearchActivity target) {
    target.editText = null;
    target.searchResultListView = null;
  }
}
