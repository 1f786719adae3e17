package com.evvolor.ads;

import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

public final class StatisticsTracker {
    public static void trackNum(int num) {
        DataCollectFactory.trackNum(new OneTrackNumBean.Builder().num(num).build());
    }
}
