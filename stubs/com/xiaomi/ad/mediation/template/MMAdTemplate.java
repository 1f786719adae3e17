// Stand-in for the mediation ad SDK's template ad loader, which cannot be had here. It delivers a plain MMAd.
package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdLoader;

public class MMAdTemplate extends MMAdLoader<MMAd> {
    public MMAdTemplate(Context context, String codeId) {
        super(context, codeId);
    }

    @Override
    protected MMAd create(MMAdConfig config) {
        return new MMAd(config);
    }
}
