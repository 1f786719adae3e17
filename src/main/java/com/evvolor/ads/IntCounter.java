/*
 * Accumulates integer totals per key in a static HashMap shared by every instance, with no
 * locking. Null or empty keys are ignored and any exception is swallowed.
 */
package com.evvolor.ads;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class IntCounter {
    public static Map<String, Integer> counts = new HashMap<>();
    public static volatile IntCounter instance;

    public void add(String key, int value) {
        try {
            if (TextUtils.isEmpty(key)) {
                return;
            }

            if (counts.containsKey(key)) {
                // Adds to the stored total, so adding 3 and then 2 under one key leaves 5.
                value = counts.get(key) + value;
                counts.put(key, value);
            } else {
                counts.put(key, value);
            }
        } catch (Throwable e) {
        }
    }
}
