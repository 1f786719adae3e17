/*
 * Orders TemplateAdHolder items newest first by parsing each timestamp string as a long and
 * comparing the second against the first; a null holder on either side compares as equal.
 */
package com.galmedor.ads;

import com.evvolor.ads.TemplateAdHolder;
import com.evvolor.ads.AdUtils;

import java.util.Comparator;

public class ByTimeDescComparator implements Comparator {
    @Override
    public int compare(Object v1, Object v2) {
        TemplateAdHolder i1 = (TemplateAdHolder) v1;
        TemplateAdHolder i2 = (TemplateAdHolder) v2;
        return i1 != null && i2 != null
                ? Long.compare(AdUtils.parseLongSafe(i2.getTimestamp()), AdUtils.parseLongSafe(i1.getTimestamp()))
                : 0;
    }
}
