/*
 * Hosts one mediation feed ad in a draggable layout. bindAd first stores the ad and both listeners
 * in the inherited fields, then adds a FeedAdView built with the value 5 and binds the same ad and
 * listeners to it.
 */
package com.galmedor.ads;

import android.app.Activity;
import android.view.View;

import com.xiaomi.ad.mediation.feedad.MMFeedAd;

public class FeedAdContainer extends DraggableLayout {
    public FeedAdContainer(Activity activity) {
        super(activity);
    }

    public void bindAd(MMFeedAd ad, MMFeedAd.FeedAdInteractionListener listener, View.OnClickListener closeListener) {
        this.feedAd = ad;
        this.interactionListener = listener;
        this.clickListener = closeListener;
        FeedAdView adView = new FeedAdView(getContext(), 5);
        addView(adView);
        adView.bind(ad, listener, closeListener);
    }
}
