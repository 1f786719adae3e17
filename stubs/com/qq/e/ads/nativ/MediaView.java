// Stand-in for the second ad network's video view (com.qq.e.ads.nativ.MediaView), which cannot be had here.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
