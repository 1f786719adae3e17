// Stand-in for the mediation ad SDK's init callback
// (com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener), which cannot be had here.
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int errCode);
}
