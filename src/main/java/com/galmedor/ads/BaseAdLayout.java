package com.galmedor.ads;

import android.widget.FrameLayout;

public class BaseAdLayout extends FrameLayout {
    protected BaseAdLayout() {
        super(null);
    }
}
