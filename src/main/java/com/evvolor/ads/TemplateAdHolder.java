package com.evvolor.ads;

/**
 * Holds a template ad with the time it was stored; ByTimeDescComparator orders holders newest first.
 */
public class TemplateAdHolder {
    public Object ad;
    /** Time stored in ms, as text (read with AdUtils.parseLongSafe). */
    public String timestamp;

    public TemplateAdHolder(Object ad, String timestamp) {
        this.ad = ad;
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
