/*
 * Binds AddLinkDialog's views: inject finds the list view and the edit box by id in source, casts
 * each and stores it in the dialog's field, and reset sets both fields back to null.
 */
package com.quarovik.module.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.quarovik.R;

public class AddLinkDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddLinkDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_link_list, "field 'listView'");
    target.listView = (ListView) view;
    view = finder.findRequiredView(source, R.id.link_edit, "field 'linkEt'");
    target.linkEt = (EditText) view;
  }

  public static void reset(AddLinkDialog target) {
    target.listView = null;
    target.linkEt = null;
  }
}
