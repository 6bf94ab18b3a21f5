/*
 * Fills a GroupViewHolder's two TextViews by id from the row view passed as source, failing on a
 * missing one; reset sets both back to null.
 */
package com.quarovik.module.login;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarovik.R;

public class SchoolInfoSelectAdapter$GroupViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quarovik.module.login.SchoolInfoSelectAdapter.GroupViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.school_info_list_item_group_tag, "field 'groupTag'");
    target.groupTag = (TextView) view;
    view = finder.findRequiredView(source, R.id.school_info_list_item_group_result, "field 'groupResult'");
    target.groupResult = (TextView) view;
  }

  public static void reset(com.quarovik.module.login.SchoolInfoSelectAdapter.GroupViewHolder target) {
    target.groupTag = null;
    target.groupResult = null;
  }
}
