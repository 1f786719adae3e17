// Stand-in for the mediation ad SDK's banner ad loader, which cannot be had here. It delivers a plain MMAd.
package com.xiaomi.ad.mediation.banner;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdLoader;

public class MMAdBanner extends MMAdLoader<MMAd> {
    public MMAdBanner(Context context, String codeId) {
        super(context, codeId);
    }

    @Override
    protected MMAd create(MMAdConfig config) {
        return new MMAd(config);
    }
}
