package com.galmedor.ads;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class AdContainerLayout extends FrameLayout {
    public AdContainerLayout(@NonNull Context context) {
        super(context);
    }
}
