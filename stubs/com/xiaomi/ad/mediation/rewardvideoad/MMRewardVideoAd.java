// Stand-in for the mediation ad SDK's reward video ad (com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd),
// which cannot be had here. Its "video" is a plain View that plays for videoDurationMs once shown: then it reports
// the video complete and a valid reward; closing it earlier reports skipped, closing it after reports closed.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd extends MMAd {
    public interface RewardVideoAdInteractionListener {
        void onAdClicked(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdShown(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }

    public long videoDurationMs = 15000L;
    public boolean completed;
    public RewardVideoAdInteractionListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MMRewardVideoAd(MMAdConfig config) {
        super(config);
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        present(activity, () -> listener.onAdShown(this), () -> listener.onAdClicked(this), () -> {
            handler.removeCallbacksAndMessages(null);
            if (completed) {
                listener.onAdClosed(this);
            } else {
                listener.onAdVideoSkipped(this);
            }
        });
        handler.postDelayed(() -> {
            completed = true;
            listener.onAdVideoComplete(this);
            listener.onAdReward(this, new MMAdReward(true));
        }, videoDurationMs);
    }
}
