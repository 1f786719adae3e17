/*
 * A BaseAdLayout whose size value lives in a static field shared by every instance; getCloseSize
 * resets any value from 0 up to below 2 back to 6.
 */
package com.galmedor.ads;

import android.content.Context;
import android.view.View;

public class CloseButton extends BaseAdLayout {
    public static float closeSize = 6;

    public CloseButton(Context context) {
        super(context);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
    }

    private float getCloseSize() {
        if (closeSize >= 0 && closeSize < 2) {
            closeSize = 6;
        }
        return closeSize;
    }
}
