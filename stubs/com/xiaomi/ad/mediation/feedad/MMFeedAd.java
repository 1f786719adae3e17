// Stand-in for the mediation ad SDK's feed ad (com.xiaomi.ad.mediation.feedad.MMFeedAd), which cannot be had here.
// The app lays the ad out itself and registers its views: a click on a registered view reports clicked, and the
// registration reports shown. The stand-in's ad has no texts or images of its own (empty, as the fields say).
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.util.ArrayList;
import java.util.List;

public class MMFeedAd extends MMAd {
    public interface FeedAdInteractionListener {
        void onAdClicked(MMFeedAd ad);

        void onAdClosed(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);

        void onAdShown(MMFeedAd ad);
    }

    public interface FeedAdVideoListener {
        void onVideoStart(MMFeedAd ad);

        void onVideoCompleted(MMFeedAd ad);
    }

    public long expiresAt = SystemClock.elapsedRealtime() + 30 * 60 * 1000L;
    public String title = "";
    public String description = "";
    public String brand = "";
    public String ctaText = "";
    public MMAdImage icon;
    public List<MMAdImage> imageList = new ArrayList<>();
    /** 5: a video ad (getVideoView). */
    public int patternType;
    public int interactionType;

    public MMFeedAd(MMAdConfig config) {
        super(config);
    }

    public boolean isExpired() {
        return SystemClock.elapsedRealtime() > expiresAt;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getBrand() {
        return brand;
    }

    public String getCTAText() {
        return ctaText;
    }

    public MMAdImage getIcon() {
        return icon;
    }

    public List<MMAdImage> getImageList() {
        return imageList;
    }

    public int getPatternType() {
        return patternType;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public View getVideoView(Context context) {
        View video = new View(context);
        video.setBackgroundColor(Color.DKGRAY);
        return video;
    }

    public void registerView(Context context, ViewGroup adRoot, View adContent, List<View> clickViews,
                             List<View> creativeViews, FrameLayout.LayoutParams logoParams,
                             final FeedAdInteractionListener listener, FeedAdVideoListener videoListener) {
        List<View> clickable = new ArrayList<>(clickViews);
        clickable.addAll(creativeViews);
        for (View view : clickable) {
            view.setOnClickListener(v -> listener.onAdClicked(this));
        }
        adView = adRoot;
        post(() -> listener.onAdShown(this));
    }

    @Override
    public void destroy() {
        adView = null;
    }
}
