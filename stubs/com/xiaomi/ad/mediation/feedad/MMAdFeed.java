// Stand-in for the mediation ad SDK's feed ad loader, which cannot be had here.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdLoader;

import java.util.List;

public class MMAdFeed extends MMAdLoader<MMFeedAd> {
    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> ads);

        void onFeedAdLoadError(MMAdError error);
    }

    public MMAdFeed(Context context, String codeId) {
        super(context, codeId);
    }

    public void load(MMAdConfig config, FeedAdListener listener) {
        deliver(config, listener::onFeedAdLoaded, listener::onFeedAdLoadError);
    }

    @Override
    protected MMFeedAd create(MMAdConfig config) {
        return new MMFeedAd(config);
    }
}
