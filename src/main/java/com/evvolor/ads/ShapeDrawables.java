/*
 * Builds a GradientDrawable filled with one solid color, leaving the shape and corners at their
 * defaults.
 */
package com.evvolor.ads;

import android.graphics.drawable.GradientDrawable;

public final class ShapeDrawables {
    public static GradientDrawable create(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        return drawable;
    }
}
