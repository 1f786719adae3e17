// Stand-in for the mediation ad SDK's request settings (com.xiaomi.ad.mediation.MMAdConfig), which cannot be had here.
// A loader writes its code id into adPositionId; a loaded ad keeps the settings it was loaded with (getConfig()).
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public String adPositionId = "";
    public ViewGroup container;
    public Activity activity;
}
