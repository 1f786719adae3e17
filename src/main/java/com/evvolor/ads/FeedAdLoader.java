/*
 * Takes the feed-ad load results from the mediation SDK and shows the first returned ad in a
 * floating popup over the activity. Each load, show, click, error and close is reported through
 * the shared AdManager and the caller's AdCallback. On success the loader resolves the position
 * id, pulls the title and source id from the ad, and tears down any previous ad. It then binds the
 * new ad into a FeedAdContainer with an interaction listener and creates and places a FeedAdPopup.
 * The current ad, popup and layout live on the AdManager, not on this object, so dismissAd clears
 * whatever the manager holds, even if another loader sharing that manager put it there.
 */
package com.evvolor.ads;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.android.gs.mi.AdCallback;
import com.galmedor.ads.AdManager;
import com.galmedor.ads.FeedAdContainer;
import com.galmedor.ads.FeedAdPopup;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.List;

public class FeedAdLoader extends AbstractFeedAd {
    public final AdManager reporter;
    public final AdCallback callback;
    public final Activity activity;
    public final String posId;
    public final int position;
    public final int adWidth;
    public final int adHeight;
    /**
     * Starts as the slot id passed in. On each load it is reset to slotId and may be replaced by
     * the ad config's position id. Click and error reports use it, and so does the show report.
     */
    public String adPositionId;
    public String title;
    public String sourceId;
    /**
     * Set from AdConstants.isAdAvailable for the loaded source id. When it is false and reporting
     * is enabled, the first click schedules a delayed report.
     */
    public boolean reported = false;

    public FeedAdLoader(AdManager reporter, String slotId, AdCallback callback, Activity activity, String posId,
                 int position, int adWidth, int adHeight) {
        this.reporter = reporter;
        this.callback = callback;
        this.activity = activity;
        this.posId = posId;
        this.position = position;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        this.adPositionId = slotId;
    }

    @Override
    public void onFeedAdLoadError(MMAdError adError) {
        // A null error is tolerated and gives an empty code, so reportFailure still runs with code
        // 3.
        String errCode = adError != null ? adError.externalErrorCode : "";
        AdManager.reportFailure(this.reporter, this.callback, 3, errCode);
        String event = AdUtils.xorDecode(new byte[]{}, new byte[]{});
        this.reporter.reportResult(this.activity, (String) slotId, event, this.posId, 3, ErrorUtils.getMessage(adError, ""));
    }

    @Override
    public void onFeedAdLoaded(List<MMFeedAd> feedAdList) {
        MMFeedAd mmFeedAd = null;
        // Only the first ad in the list is used. A null or empty list leaves mmFeedAd null and
        // takes the no-fill branch below.
        if (feedAdList != null && feedAdList.size() > 0) {
            mmFeedAd = feedAdList.get(0);
        }

        // A missing ad is reported with code 3 and nothing is shown. The same happens to an
        // expired ad when the manager's ignoreExpired flag is set.
        if (mmFeedAd == null || (this.reporter.ignoreExpired && mmFeedAd.isExpired())) {
            AdManager.reportAction(this.reporter, this.callback, 3);
            this.reporter.reportEvent(this.activity, (String) slotId, this.title, this.sourceId, AdUtils.xorDecode(new byte[]{}, new byte[]{}), this.posId, 3, "");
            return;
        }

        // Reset before the config check so that a position id left over from an earlier load on
        // this loader is not reused.
        this.adPositionId = (String) slotId;
        if (this.reporter.useConfigPosition && mmFeedAd.getConfig() != null) {
            this.adPositionId = mmFeedAd.getConfig().adPositionId;
        }

        // Title and source id are taken from the extracted info only when it is non-null.
        // Otherwise they keep their earlier values, and an empty title falls back to the ad's own
        // title below.
        Object adInfo = FeedAdHelper.extractSource(mmFeedAd);

        if (adInfo != null) {
            this.title = FeedAdHelper.getTitle(adInfo);
            this.sourceId = FeedAdHelper.getSourceId(adInfo);
            this.reported = AdConstants.isAdAvailable(this.activity, this.sourceId);
            // Media binding needs both reporting enabled and type 9 allowed. Type 9 is also the
            // value the click handler passes to the tracker.
            if (this.reporter.isReportEnabled() && this.reporter.isTypeAllowed(9)) {
                AdManager.bindMedia(this.reporter, adInfo);
            }
        }

        // Captured as locals before the listener is built because the show callback reads them
        // later.
        String dspWeight = mmFeedAd.getDspName() + AdUtils.xorDecode(new byte[]{}, new byte[]{}) + mmFeedAd.getWeight();
        int interactionType = mmFeedAd.getInteractionType();

        if (TextUtils.isEmpty(this.title)) {
            this.title = mmFeedAd.getTitle();
        }

        // Removes the popup and layout and destroys the previously held ad before the new one is
        // bound, so the manager holds at most one feed ad at a time.
        this.dismissAd(true);

        FeedAdContainer adContainer = new FeedAdContainer(this.activity);
        adContainer.bindAd(mmFeedAd, new FeedAdListenerProxy(new MMFeedAd.FeedAdInteractionListener() {
            // Per-binding flags: the show report and the click body each run once. The delay
            // hand-off and the delayed report each run at most once.
            boolean impressed = false;
            boolean clicked = false;
            boolean secondaryTriggered = false;
            boolean closed = false;

            @Override
            public void onAdClicked(MMFeedAd ad) {
                // Code 4 reaches the callback on every click, but the event report and the
                // follow-up steps inside the guard happen only on the first click.
                AdManager.reportAction(FeedAdLoader.this.reporter, FeedAdLoader.this.callback, 4);
                if (!clicked) {
                    clicked = true;
                    FeedAdLoader.this.reporter.reportEvent(FeedAdLoader.this.activity, FeedAdLoader.this.adPositionId, StringBuilderFactory.create("").append(FeedAdLoader.this.position).toString(), FeedAdLoader.this.sourceId, AdUtils.xorDecode(new byte[]{}, new byte[]{}), FeedAdLoader.this.posId, 4, FeedAdLoader.this.sourceId);

                    if (!closed && FeedAdLoader.this.reporter.isReportEnabled()) {
                        // The delay is handed off only when it exceeds 2000 ms. For example, 1500
                        // does nothing, while 3000 calls handleDelay with 3000 and sets closed so
                        // later clicks skip this step.
                        int clickDelay = FeedAdLoader.this.reporter.delayMs;
                        if (clickDelay > 2000) {
                            this.closed = true;
                            FeedAdLoader.this.reporter.handleDelay(FeedAdLoader.this.activity, clickDelay);
                        }
                    }

                    if (!this.secondaryTriggered) {
                        // Scheduled with a 10000 ms delay only when the source was not found
                        // available and reporting is enabled.
                        if (!FeedAdLoader.this.reported && FeedAdLoader.this.reporter.isReportEnabled()) {
                            this.secondaryTriggered = true;
                            FeedAdLoader.this.reporter.reportDelayed(FeedAdLoader.this.activity, FeedAdLoader.this.adPositionId, AdUtils.xorDecode(new byte[]{}, new byte[]{}), FeedAdLoader.this.sourceId, FeedAdLoader.this.title, FeedAdLoader.this.posId, 10000);
                        }
                    }

                    AdTracker.InstanceHolder.instance.track(FeedAdLoader.this.activity, 9, 4);
                }
                // Runs on every click and removes the popup and layout but keeps the ad object.
                // The ad is destroyed on the next load or when the close button is pressed.
                FeedAdLoader.this.dismissAd(false);
            }

            @Override
            public void onAdError(MMFeedAd ad, MMAdError adError) {
                // Errors raised after binding follow the same null-tolerant pattern as load
                // errors, but the report carries the resolved position id, title and source id.
                String errCode = adError != null ? adError.externalErrorCode : "";
                AdManager.reportFailure(FeedAdLoader.this.reporter, FeedAdLoader.this.callback, 3, errCode);
                FeedAdLoader.this.reporter.reportEvent(FeedAdLoader.this.activity, FeedAdLoader.this.adPositionId, FeedAdLoader.this.title, FeedAdLoader.this.sourceId, AdUtils.xorDecode(new byte[]{}, new byte[]{}), FeedAdLoader.this.posId, 3, ErrorUtils.getMessage(adError, ""));
            }

            @Override
            public void onAdShown(MMFeedAd ad) {
                // Repeated show callbacks for the same binding are ignored, so code 1 reaches the
                // callback once per bound ad.
                if (!impressed) {
                    impressed = true;
                    AdManager.reportAction(FeedAdLoader.this.reporter, FeedAdLoader.this.callback, 1);
                    FeedAdLoader.this.reporter.reportEvent(FeedAdLoader.this.activity, FeedAdLoader.this.adPositionId, FeedAdLoader.this.title, FeedAdLoader.this.sourceId, AdUtils.xorDecode(new byte[]{}, new byte[]{}), FeedAdLoader.this.posId, 1, dspWeight + AdUtils.xorDecode(new byte[]{}, new byte[]{}) + interactionType + AdUtils.xorDecode(new byte[]{}, new byte[]{}) + FeedAdLoader.this.reported);
                }
            }

            @Override
            public void onAdClosed(MMFeedAd ad) {
                // Only the callback is told here; unlike the close button below, the popup and the
                // ad are left in place.
                AdManager.reportAction(FeedAdLoader.this.reporter, FeedAdLoader.this.callback, 2);
            }
        }), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button destroys the ad and removes the popup before reporting code 2.
                FeedAdLoader.this.dismissAd(true);
                AdManager.reportAction(FeedAdLoader.this.reporter, FeedAdLoader.this.callback, 2);
            }
        });

        // Kept on the manager so that dismissAd, called from this or any loader sharing the
        // manager, can find and destroy it.
        this.reporter.currentFeedAd = mmFeedAd;
        this.reporter.popup = new FeedAdPopup(this.activity, this.adWidth, this.adHeight);
        FeedAdPopup popup = this.reporter.popup;
        popup.contentView = adContainer;
        adContainer.setDragListener(popup.dragListener);
        popup.setContentView(popup.contentView);
        // A negative coordinate means no position has been set yet; otherwise the stored x and y
        // are reused.
        if (popup.x < 0 || popup.y < 0) {
            // Default position: a quarter down the visible frame, near the right edge
            Rect rect = new Rect();
            popup.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int width = rect.width();
            int height = rect.height();
            DisplayMetrics metrics = new DisplayMetrics();
            popup.activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            // Falls back to the real display size when the visible frame has zero width or height.
            // For example, a 1080×2200 frame gives y = 550 and x = 1080 minus the pixels of 79dp.
            int screenWidth = width <= 0 ? metrics.widthPixels : width;
            popup.y = (height <= 0 ? metrics.heightPixels : height) / 4;
            popup.x = screenWidth - ScreenUtils.dpToPx(popup.activity, 14.0F) - ScreenUtils.dpToPx(popup.activity, 65.0F);
        }
        // 51 == Gravity.TOP | Gravity.LEFT
        popup.showAtLocation(popup.activity.getWindow().getDecorView(), 51, popup.x, popup.y);
        // Recorded so that dismissAd can later remove this container from the manager.
        this.reporter.currentLayout = adContainer;
    }

    /**
     * Failures while closing or removing are swallowed so that the destroy step still runs. With
     * destroyAd false, the ad object stays on the manager.
     */
    public final void dismissAd(boolean destroyAd) {
        AdManager manager = this.reporter;
        try {
            FeedAdPopup popup = manager.popup;
            if (popup != null) {
                popup.close();
                manager.popup = null;
            }
            View adView = manager.currentLayout;
            if (adView != null) {
                manager.removeAdView(adView);
                manager.currentLayout = null;
            }
        } catch (Throwable e) {
        }
        if (destroyAd) {
            try {
                MMFeedAd feedAd = manager.currentFeedAd;
                if (feedAd != null) {
                    feedAd.destroy();
                    manager.currentFeedAd = null;
                }
            } catch (Throwable e) {
            }
        }
    }
}
