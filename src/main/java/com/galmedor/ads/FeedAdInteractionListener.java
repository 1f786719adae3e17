package com.galmedor.ads;

import android.os.SystemClock;

import com.evvolor.ads.AdTracker;
import com.evvolor.ads.AdUtils;
import com.evvolor.ads.ErrorUtils;
import com.evvolor.ads.StringBuilderFactory;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

/**
 * Interaction listener for feed ads -- reports corresponding events
 * (click, close, error, show).
 */
public class FeedAdInteractionListener implements MMFeedAd.FeedAdInteractionListener {

    public final FeedAdLoadCallback loadCallback;
    public final String dspInfo;
    public final int interactionType;
    public boolean clicked;
    public boolean shown;
    public boolean secondaryReported;
    public boolean closeReported;

    public FeedAdInteractionListener(FeedAdLoadCallback callback, String dspInfo, int interactionType) {
        this.loadCallback = callback;
        this.dspInfo = dspInfo;
        this.interactionType = interactionType;
        this.clicked = false;
        this.shown = false;
        this.secondaryReported = false;
        this.closeReported = false;
    }

    @Override
    public void onAdClicked(MMFeedAd ad) {
        FeedAdLoadCallback cb = loadCallback;
        AdManager.reportEvent(cb.adManager, cb.callback, 4);
        // Only the first click is reported
        if (!clicked) {
            clicked = true;
            cb.adManager.reportAd(cb.activity, cb.positionId,
                    StringBuilderFactory.create("").append(cb.sourceType).toString(), cb.adCode,
                    AdUtils.xorDecode(new byte[]{}, new byte[]{}), cb.slotCode, 4, cb.adCode);
            if (!closeReported && loadCallback.adManager.isFeedEnabled()) {
                int delay = cb.adManager.delayMs;
                if (delay > 2000) {
                    closeReported = true;
                    cb.adManager.showDelayed(cb.activity, delay);
                }
            }
            if (!secondaryReported && !cb.hasExtra && cb.adManager.isFeedEnabled()) {
                secondaryReported = true;
                cb.adManager.scheduleRetry(cb.activity, cb.positionId,
                        AdUtils.xorDecode(new byte[]{}, new byte[]{}), cb.adCode, cb.title,
                        cb.slotCode, 10000);
            }
            AdTracker.InstanceHolder.instance.track(loadCallback.activity, 9, 4);
        }
        cb.adManager.clearPending();
    }

    @Override
    public void onAdClosed(MMFeedAd ad) {
        FeedAdLoadCallback cb = loadCallback;
        cb.adManager.reportStatus(cb.callback, 2);
        cb.adManager.lastCloseTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onAdError(MMFeedAd ad, MMAdError error) {
        FeedAdLoadCallback cb = loadCallback;
        cb.adManager.reportStatus(cb.callback, 3);
        cb.adManager.reportAd(cb.activity, cb.positionId, cb.title, cb.adCode,
                AdUtils.xorDecode(new byte[]{}, new byte[]{}), cb.slotCode,
                3, ErrorUtils.getMessage(error, ""));
    }

    @Override
    public void onAdShown(MMFeedAd ad) {
        if (shown) return;
        shown = true;
        FeedAdLoadCallback cb = loadCallback;
        AdManager.reportEvent(cb.adManager, cb.callback, 1);
        cb.adManager.reportAd(cb.activity, cb.positionId, cb.title, cb.adCode,
                AdUtils.xorDecode(new byte[]{}, new byte[]{}), cb.slotCode,
                1,
                dspInfo + AdUtils.xorDecode(new byte[]{}, new byte[]{}) + interactionType
                + AdUtils.xorDecode(new byte[]{}, new byte[]{}) + loadCallback.hasExtra);
    }
}
