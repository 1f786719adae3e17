package com.evvolor.ads;

import com.xiaomi.ad.mediation.MMAd;

/**
 * A loaded template ad with the time (milliseconds, as text) it entered the cache; the newest is shown first
 * (EntryTimeComparator).
 */
public class TemplateAd {
    public final MMAd ad;
    public final String entryTime;

    public TemplateAd(MMAd ad, String entryTime) {
        this.ad = ad;
        this.entryTime = entryTime;
    }

    public String getEntryTime() {
        return entryTime;
    }
}
