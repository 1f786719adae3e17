/*
 * Sorts map entries whose values are lists of MMFeedAd by the weight of each list's first ad,
 * highest first. Null entries, null or empty lists and null first ads compare as equal. Weights
 * are parsed with parseLongSafe.
 */
package com.galmedor.ads;

import com.evvolor.ads.AdUtils;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class FeedAdWeightComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        Map.Entry lm = (Map.Entry) lhs;
        Map.Entry rm = (Map.Entry) rhs;
        if (lm == null || rm == null) {
            return 0;
        }
        List<MMFeedAd> left = (List<MMFeedAd>) lm.getValue();
        List<MMFeedAd> right = (List<MMFeedAd>) rm.getValue();
        if (!(left != null && left.size() > 0 && right != null && right.size() > 0)) {
            return 0;
        }
        MMFeedAd lf = left.get(0);

        MMFeedAd rt = right.get(0);
        if (lf == null || rt == null) {
            return 0;
        }
        // Passing rt before lf makes the order descending: weights 5 and 9 put the 9 entry first.
        return Long.compare(AdUtils.parseLongSafe(rt.getWeight()), AdUtils.parseLongSafe(lf.getWeight()));
    }
}
