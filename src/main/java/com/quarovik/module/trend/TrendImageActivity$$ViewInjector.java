/*
 * Binds TrendImageActivity's large image view to its image field. It also makes the whole-screen
 * view call disappear when tapped. reset clears only the image field.
 */
package com.quarovik.module.trend;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.quarovik.R;

public class TrendImageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TrendImageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.trend_big_image, "field 'image'");
    target.image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.trend_image_whole, "method 'disappear'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.disappear();
        }
      });
  }

  public static void reset(TrendImageActivity target) {
    target.image = null;
  }
}
