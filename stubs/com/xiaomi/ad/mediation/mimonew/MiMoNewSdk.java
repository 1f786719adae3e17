// Stand-in for the mediation ad SDK's entry point (com.xiaomi.ad.mediation.mimonew.MiMoNewSdk), which cannot be had here.
// init keeps its settings and answers on the main looper: success, or failure (MMAdError.NO_AD) for an empty app id.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAd;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public final class MiMoNewSdk {
    public static String appId;
    public static String channel;
    public static MIMOAdSdkConfig config;
    public static boolean personalizedAdEnabled = true;

    public static void setPersonalizedAdEnabled(boolean enabled) {
        personalizedAdEnabled = enabled;
    }

    public static void init(Context context, final String appId, String channel, MIMOAdSdkConfig config,
                            final IMediationConfigInitListener listener) {
        MiMoNewSdk.appId = appId;
        MiMoNewSdk.channel = channel;
        MiMoNewSdk.config = config;
        MMAd.post(() -> {
            if (TextUtils.isEmpty(appId)) {
                listener.onFailed(MMAdError.NO_AD);
            } else {
                listener.onSuccess();
            }
        });
    }
}
