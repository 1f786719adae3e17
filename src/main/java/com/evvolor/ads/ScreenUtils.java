/*
 * Converts between dp and pixels, rounding to whole numbers, and reads the display's pixel width
 * and height.
 */
package com.evvolor.ads;

import android.content.Context;

public final class ScreenUtils {
    public static int dpToPx(Context context, float dp) {
        return Math.round(AdUtils.dpToPx(context, dp));
    }

    /**
     * Divides by display density, e.g. 300 px at density 2.0 gives 150 dp.
     */
    public static int pxToDp(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
