package com.evvolor.ads;

import android.view.View;

import com.android.gs.mi.AdCallback;

/** The exit button of AdManager2's interstitial house ad: closes its popup and reports it closed. */
public class InterstitialExitListener implements View.OnClickListener {
    public final AdManager2 manager;
    public final AdCallback callback;

    public InterstitialExitListener(AdManager2 manager, AdCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        TimedPopupWindow.dismissCurrent();
        if (manager.interstitialView != null) {
            manager.removeFromParent(manager.interstitialView);
        }
        AdManager2.dispatchCallback(manager, callback, 2);
    }
}
