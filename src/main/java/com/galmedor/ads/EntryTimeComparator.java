/*
 * Orders map entries whose values are lists of TemplateAd by the entry time of each list's first
 * ad, newest first. Null entries, empty or null lists and null first ads compare as equal. It is a
 * raw Comparator, so entries of other shapes throw ClassCastException on the casts.
 */
package com.galmedor.ads;

import com.evvolor.ads.AdUtils;
import com.evvolor.ads.TemplateAd;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class EntryTimeComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        Map.Entry<?, ?> e1 = (Map.Entry<?, ?>) o1;
        Map.Entry<?, ?> e2 = (Map.Entry<?, ?>) o2;

        if (e1 != null && e2 != null) {
            List<TemplateAd> list1 = (List<TemplateAd>) e1.getValue();
            List<TemplateAd> list2 = (List<TemplateAd>) e2.getValue();

            if (list1 != null && list1.size() > 0 && list2 != null && list2.size() > 0) {
                TemplateAd ad1 = list1.get(0);
                TemplateAd ad2 = list2.get(0);
                if (ad1 != null && ad2 != null) {
                    long t1 = AdUtils.parseLongSafe(ad1.getEntryTime());
                    long t2 = AdUtils.parseLongSafe(ad2.getEntryTime());
                    // Arguments are swapped for descending order: with t1 = 100 and t2 = 200 the
                    // result is positive, so e1 sorts after e2.
                    return Long.compare(t2, t1);
                }
            }
            return 0;
        }
        return 0;
    }
}
