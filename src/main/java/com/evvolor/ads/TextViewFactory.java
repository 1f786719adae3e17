package com.evvolor.ads;

import android.content.Context;
import android.widget.TextView;

public final class TextViewFactory {
    public static TextView create(Context context, int id) {
        TextView textView = new TextView(context);
        textView.setId(id);
        return textView;
    }
}
