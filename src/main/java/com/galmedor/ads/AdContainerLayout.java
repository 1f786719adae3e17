/*
 * Gives ad containers a FrameLayout with a helper that converts density-independent pixels to
 * whole pixels using this view's display metrics.
 */
package com.galmedor.ads;

import android.content.Context;
import android.util.TypedValue;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class AdContainerLayout extends FrameLayout {
    public AdContainerLayout(@NonNull Context context) {
        super(context);
    }

    /**
     * The float result is cast to int, so the fraction is dropped: 1.5dp at density 3.0 gives 4.5,
     * which becomes 4.
     */
    public int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }
}
