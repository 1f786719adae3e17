// Stand-in for a game-center SDK's statistics collector (com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory),
// which cannot be had here. It keeps the records it is given, in order.
package com.xiaomi.gamecenter.sdk.statistics;

import java.util.ArrayList;
import java.util.List;

public final class DataCollectFactory {
    public static final List<OneTrackNumBean> tracked = new ArrayList<>();

    public static synchronized void trackNum(OneTrackNumBean bean) {
        tracked.add(bean);
    }
}
