// Stand-in for the mediation ad SDK's splash ad loader, which cannot be had here. It delivers a plain MMAd.
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdLoader;

public class MMAdSplash extends MMAdLoader<MMAd> {
    public MMAdSplash(Context context, String codeId) {
        super(context, codeId);
    }

    @Override
    protected MMAd create(MMAdConfig config) {
        return new MMAd(config);
    }
}
