/*
 * Wires LinkDetailDialog to its layout: the picture and text fields are assigned, and the open,
 * delete and modify buttons each get a click listener that calls the matching dialog method. reset
 * nulls only the two fields; the button listeners stay on the views.
 */
package com.quarovik.module.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.quarovik.R;

public class LinkDetailDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quarovik.module.dialogs.LinkDetailDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.link_pic, "field 'linkPic'");
    target.linkPic = (ImageView) view;
    view = finder.findRequiredView(source, R.id.link_content, "field 'linkContent'");
    target.linkContent = (EditText) view;
    // The button views are not stored; they are looked up only to attach listeners, and the
    // clicked view argument is ignored because each listener calls one fixed method.
    view = finder.findRequiredView(source, R.id.link_open, "method 'openLink'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.openLink();
        }
      });
    view = finder.findRequiredView(source, R.id.link_delete, "method 'deleteLink'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.deleteLink();
        }
      });
    view = finder.findRequiredView(source, R.id.link_modify, "method 'modifyLinks'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.modifyLinks();
        }
      });
  }

  public static void reset(com.quarovik.module.dialogs.LinkDetailDialog target) {
    target.linkPic = null;
    target.linkContent = null;
  }
}
