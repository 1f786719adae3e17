/*
 * A FrameLayout base class that can be built only from its package or from subclasses.
 */
package com.galmedor.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class BaseAdLayout extends FrameLayout {
    protected BaseAdLayout(Context context) {
        super(context);
    }
}
