/*
 * Rate-limits actions per key by elapsed real time: allow returns true and records the time only
 * when at least delay ms have passed since the last allowed call.
 */
package com.evvolor.ads;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public final class TimeGate {
    public static final Map<String, Long> lastAllowed = new HashMap<>();

    public static synchronized boolean allow(String key, long delay) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastAllowed.get(key);
        // With delay 3000 and an allowed call at 10000, a call at 12000 is refused and one at
        // 13000 is allowed; refused calls do not reset the time.
        if (last != null && now - last < delay) {
            return false;
        }
        lastAllowed.put(key, now);
        return true;
    }
}
