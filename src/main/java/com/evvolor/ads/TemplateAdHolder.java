package com.evvolor.ads;

/** A cached template ad as ByTimeDescComparator orders it: its timestamp is the entry time. */
public class TemplateAdHolder extends TemplateAd {
    public TemplateAdHolder(String entryTime) {
        super(entryTime);
    }

    public String getTimestamp() {
        return entryTime;
    }
}
