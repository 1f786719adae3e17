package com.evvolor.ads;

import com.xiaomi.ad.mediation.MMAd;

/** A cached template ad as ByTimeDescComparator orders it: its timestamp is the entry time. */
public class TemplateAdHolder extends TemplateAd {
    public TemplateAdHolder(MMAd ad, String entryTime) {
        super(ad, entryTime);
    }

    public String getTimestamp() {
        return entryTime;
    }
}
