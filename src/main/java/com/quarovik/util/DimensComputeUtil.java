package com.quarovik.util;

import android.view.View;

/**
 * Screen and view measurements in pixels. The screen width comes from the application context,
 * so it can be read from anywhere once QuarovikApplication has started.
 */
public class DimensComputeUtil {

    public static int getSrceenWidth() {
        return QuarovikApplication.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The four edges below are in screen coordinates, the same space as MotionEvent.getRawX()
     * and getRawY().
     */
    public static int getViewGlobalLeft(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[0];
    }

    public static int getViewGlobalRight(View view) {
        return getViewGlobalLeft(view) + view.getWidth();
    }

    public static int getViewGlobalTop(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    public static int getViewGlobalBottom(View view) {
        return getViewGlobalTop(view) + view.getHeight();
    }
}
