package com.galmedor.ads;

import android.view.View;

import com.evvolor.ads.AdUtils;

/**
 * Click listener for the feed ad view.
 */
public class FeedAdClickListener implements View.OnClickListener {

    public final FeedAdLoadCallback loadCallback;

    public FeedAdClickListener(FeedAdLoadCallback callback) {
        this.loadCallback = callback;
    }

    @Override
    public void onClick(View v) {
        FeedAdLoadCallback cb = loadCallback;
        cb.adManager.clearPending();
        cb.adManager.resetPending();
        AdManager.reportEvent(cb.adManager, cb.callback, 2);
        cb.adManager.reportAd(cb.activity, cb.positionId, cb.title, cb.adCode,
                AdUtils.xorDecode(new byte[]{}, new byte[]{}), cb.slotCode,
                2, "");
    }
}
