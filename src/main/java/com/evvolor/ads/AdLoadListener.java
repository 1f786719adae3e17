/*
 * Turns each ad event into a report through AdManager's shared instance and a result code for the
 * caller's AdCallback, sent through AdManager2.dispatchCallback. Error gives 3, shown gives 1,
 * clicked through gives 4 and dismissed gives 2. Both closing events also clear AdManager2's
 * current view.
 */
package com.evvolor.ads;

import android.content.Context;

import com.android.gs.mi.AdCallback;
import com.galmedor.ads.AdManager;

public class AdLoadListener implements AdListener {
    public final AdManager2 manager;
    public final Context context;
    public final String adId;
    public final String adName;
    public final String placement;
    public final AdCallback callback;

    public AdLoadListener(AdManager2 manager, Context context, String adId, String adName, String placement, AdCallback callback) {
        this.manager = manager;
        this.context = context;
        this.adId = adId;
        this.adName = adName;
        this.placement = placement;
        this.callback = callback;
    }

    @Override
    public void onAdError(String error) {
        // The error text is passed into the report; the other events report "".
        AdManager.InstanceHolder.INSTANCE.report(context, "", adId, adName, "", placement, 3, error);
        AdManager2.dispatchCallback(manager, callback, 3);
    }

    @Override
    public void onAdShow() {
        AdManager.InstanceHolder.INSTANCE.report(context, "", adId, adName, "", placement, 1, "");
        AdManager2.dispatchCallback(manager, callback, 1);
    }

    @Override
    public void onAdClosed() {
        // Here the caller is told before the view is cleared, which is the reverse of the order in
        // onAdDismissed.
        AdManager.InstanceHolder.INSTANCE.report(context, "", adId, adName, "", placement, 4, "");
        AdManager2.dispatchCallback(manager, callback, 4);
        manager.clearCurrentView();
    }

    @Override
    public void onAdDismissed() {
        // Dismissal is not reported: it only clears the view and then tells the caller 2.
        manager.clearCurrentView();
        AdManager2.dispatchCallback(manager, callback, 2);
    }
}
