/*
 * Orders map entries whose values are lists of reward video ads, by the weight of the first ad in
 * each list, from highest to lowest.
 */
package com.galmedor.ads;

import com.evvolor.ads.AdUtils;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class RewardVideoAdComparator implements Comparator {
    @Override
    public int compare(Object obj1, Object obj2) {
        Map.Entry entry1 = (Map.Entry) obj1;
        Map.Entry entry2 = (Map.Entry) obj2;
        if (entry1 == null || entry2 == null) {
            return 0;
        }

        List list1 = (List) entry1.getValue();
        List list2 = (List) entry2.getValue();

        // If either list is null or empty, the result is 0, so those entries keep their order
        // under a stable sort.
        if (list1 == null || list1.size() <= 0 || list2 == null || list2.size() <= 0) {
            return 0;
        }

        MMRewardVideoAd value1 = (MMRewardVideoAd) list1.get(0);
        MMRewardVideoAd value2 = (MMRewardVideoAd) list2.get(0);
        if (value1 != null && value2 != null) {
            // The second weight is compared to the first, so a larger weight sorts earlier.
            // Weights "3" and "8" return -1 when the 8 is in entry1.
            return Long.compare(AdUtils.parseLongSafe(value2.getWeight()), AdUtils.parseLongSafe(value1.getWeight()));
        }
        return 0;
    }
}
