/*
 * Binds SchoolInfoSelectActivity's list, title, playing-button and finish-button fields to the
 * views with matching ids in source, and sends clicks on the back arrow to target.back(). inject
 * must run after the layout is set so each lookup finds its view; reset later clears only the four
 * fields.
 */
package com.quarovik.module.login;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quarovik.R;

public class SchoolInfoSelectActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quarovik.module.login.SchoolInfoSelectActivity target, Object source) {
    View view;
    // Each findRequiredView call fails when the id is absent, naming the quoted field in that
    // failure, and the cast after it assumes the view's class matches.
    view = finder.findRequiredView(source, R.id.school_info_select, "field 'listView'");
    target.listView = (ExpandableListView) view;
    view = finder.findRequiredView(source, R.id.comment_type, "field 'commentType'");
    target.commentType = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_playing_btn, "field 'commentPlayingBtn'");
    target.commentPlayingBtn = (ImageView) view;
    view = finder.findRequiredView(source, R.id.form_finish, "field 'btnFinish'");
    target.btnFinish = (Button) view;
    view = finder.findRequiredView(source, R.id.comment_back_arrow, "method 'back'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.back();
        }
      }
    );
  }

  public static void reset(com.quarovik.module.login.SchoolInfoSelectActivity target) {
    target.listView = null;
    target.commentType = null;
    target.commentPlayingBtn = null;
    target.btnFinish = null;
  }
}
