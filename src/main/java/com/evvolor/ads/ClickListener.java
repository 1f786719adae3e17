/*
 * Removes a given ad view from its parent whenever any view it is attached to is clicked.
 */
package com.evvolor.ads;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class ClickListener implements View.OnClickListener {
    public final View adView;

    public ClickListener(View adView) {
        this.adView = adView;
    }

    @Override
    public void onClick(View v) {
        // Uses the stored adView rather than the clicked v, so a separate close button can remove
        // the ad.
        ViewParent parent = adView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(adView);
        }
    }
}
