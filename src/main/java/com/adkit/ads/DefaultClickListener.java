/*
 * Closes a feed ad when one of the views inside it is clicked.
 */
package com.adkit.ads;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.galmedor.ads.FeedAdView;

public class DefaultClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // Climbs from the clicked view to the nearest FeedAdView ancestor. If there is none, the
        // walk ends at null and nothing is removed.
        ViewParent parent = v.getParent();
        while (parent != null && !(parent instanceof FeedAdView)) {
            parent = parent.getParent();
        }
        // The FeedAdView is removed only when its own parent is a ViewGroup, so a detached ad is
        // left alone.
        if (parent != null && parent.getParent() instanceof ViewGroup) {
            ((ViewGroup) parent.getParent()).removeView((View) parent);
        }
    }
}
