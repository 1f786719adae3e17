/*
 * Applies ellipsizing, a line limit, a text color parsed from a string, and a text size in the
 * given unit to a TextView in one call.
 */
package com.evvolor.ads;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

public final class TextViewStyler {
    public static void apply(TextView textView, TextUtils.TruncateAt ellipsize, int maxLines,
                      String textColor, int unit, float textSize) {
        textView.setEllipsize(ellipsize);
        textView.setMaxLines(maxLines);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and this
        // method does not catch it.
        textView.setTextColor(Color.parseColor(textColor));
        textView.setTextSize(unit, textSize);
    }
}
