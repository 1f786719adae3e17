// Stand-in for the second ad network's native ad frame (com.qq.e.ads.nativ.widget.NativeAdContainer), which cannot be had here.
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {
    public NativeAdContainer(Context context) {
        super(context);
    }
}
