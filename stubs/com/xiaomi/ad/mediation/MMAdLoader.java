// Stand-in for the mediation ad SDK's ad loaders (the base of MMAdFeed, MMAdRewardVideo,
// MMAdFullScreenInterstitial, MMAdBanner, MMAdSplash, MMAdTemplate), which cannot be had here.
// A load answers on the main looper: one ad, or "no ad" (MMAdError.NO_AD) when the code id is empty.
package com.xiaomi.ad.mediation;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

public abstract class MMAdLoader<A> {
    public interface LoadListener<A> {
        void onAdLoaded(List<A> ads);

        void onAdLoadError(MMAdError error);
    }

    public final Context context;
    public final String codeId;

    protected MMAdLoader(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    protected abstract A create(MMAdConfig config);

    public void load(MMAdConfig config, LoadListener<A> listener) {
        deliver(config, listener::onAdLoaded, listener::onAdLoadError);
    }

    protected final void deliver(final MMAdConfig config, final Consumer<List<A>> loaded, final Consumer<MMAdError> failed) {
        config.adPositionId = codeId;
        MMAd.post(() -> {
            if (TextUtils.isEmpty(codeId)) {
                failed.accept(new MMAdError(MMAdError.NO_AD, "no ad"));
            } else {
                loaded.accept(Collections.singletonList(create(config)));
            }
        });
    }
}
