/*
 * Counts events per key at three stages, states 1, 4 and 10, and decides whether a key's
 * stage-to-stage ratios meet parsed rule thresholds. Each increment updates an in-memory map and a
 * persistent CounterStore. Readers prefer the store and fall back to the map. The stores are
 * created lazily through getContext, which returns the application context once init has run and
 * AppContextProvider's context before that. Rule strings are parsed into Threshold maps that are
 * cached under the raw string.
 */
package com.evvolor.ads;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UsageTracker {
    /**
     * Application context captured by init; null until init gets a non-null context.
     */
    public Context appContext;
    /**
     * In-memory counts for states 1, 4 and 10 in that order; read when the matching store is
     * missing or has no value.
     */
    public final Map<String, Integer> firstCounts = new ConcurrentHashMap<>();
    public final Map<String, Integer> secondCounts = new ConcurrentHashMap<>();
    public final Map<String, Integer> thirdCounts = new ConcurrentHashMap<>();
    /**
     * Parsed thresholds keyed by the whole rule string. A cached map that parsed to no entries
     * counts as missing and is parsed again on the next call.
     */
    public final Map<String, Map<Integer, Threshold>> ruleCache = new ConcurrentHashMap<>();
    public CounterStore firstStore;
    public CounterStore secondStore;
    public CounterStore thirdStore;

    public static UsageTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * A null context leaves every store as it was. Each successful call replaces all three stores
     * with new ones.
     */
    public void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
            firstStore = new CounterStore(appContext, true, true, AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            secondStore = new CounterStore(appContext, true, true, AdUtils.xorDecode(new byte[]{}, new byte[]{}));
            thirdStore = new CounterStore(appContext, true, true, AdUtils.xorDecode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Any state other than 1, 4 or 10 is ignored.
     */
    public void increment(String key, int state) {
        if (1 == state) {
            synchronized (firstCounts) {
                // The synchronized block makes the read-add-write step atomic for concurrent
                // increments. A count at Integer.MAX_VALUE would wrap to negative, and the check
                // below resets it to 1.
                int val = firstCounts.containsKey(key) ?
                        1 + firstCounts.get(key) : 1;
                if (val < 1) {
                    val = 1;
                }
                firstCounts.put(key, val);
            }

            if (firstStore == null) {
                init(getContext());
            }
            CounterStore store = firstStore;
            // If no context was available, only the in-memory count was updated.
            if (store == null) return;
            store.increment(getContext(), key);
        } else if (4 == state) {
            synchronized (secondCounts) {
                int val = secondCounts.containsKey(key) ?
                        1 + secondCounts.get(key) : 1;
                if (val < 1) {
                    val = 1;
                }
                secondCounts.put(key, val);
            }
            CounterStore store = getSecondStore();
            if (store == null) return;
            store.increment(getContext(), key);
        } else if (10 == state) {
            // Increment third counter
            synchronized (thirdCounts) {
                int val = thirdCounts.containsKey(key) ?
                        1 + thirdCounts.get(key) : 1;
                if (val < 1) {
                    val = 1;
                }
                thirdCounts.put(key, val);
            }
            CounterStore store = getThirdStore();
            if (store == null) return;
            store.increment(getContext(), key);
        }
    }

    /**
     * Returns true when the rule for type exists, the key's state-4 count is at least minCount,
     * and state-4 over state-1 is at least minPercent. Example: minCount 5, minPercent 30, counts
     * 20 and 8 gives 8 >= 5 and 40 >= 30, so true. Any exception, such as a non-numeric field in
     * Integer.valueOf, yields false.
     */
    public boolean isWithinLimit(String rules, String key, int type) {
        try {
            Map<Integer, Threshold> map = ruleCache.get(rules);
            if (map == null || map.size() <= 0) {
                if (!TextUtils.isEmpty(rules)) {
                    map = new ConcurrentHashMap<>();
                    // Rules are a list of entries, each entry "key, minPercent[, minCount]"
                    String[] items = rules.split(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                    if (items != null && items.length > 0) {
                        for (String item : items) {
                            String[] parts = item.split(AdUtils.xorDecode(new byte[]{},
                                    new byte[]{}));
                            // Entries with fewer than two parts are skipped. A later entry with
                            // the same key replaces an earlier one.
                            if (parts != null && parts.length >= 2) {
                                Threshold config = new Threshold();
                                config.key = Integer.valueOf(parts[0]);
                                if (parts.length >= 2) config.minPercent = Integer.valueOf(parts[1]);
                                if (parts.length >= 3) config.minCount = Integer.valueOf(parts[2]);
                                map.put(config.key, config);
                            }
                        }
                    }
                    ruleCache.put(rules, map);
                }
            }
            if (map != null && map.containsKey(type)) {
                Threshold threshold = map.get(type);
                if (threshold != null) {
                    // Counts are read from the singleton, not from this object.
                    UsageTracker tracker = InstanceHolder.INSTANCE;
                    int minCount = threshold.minCount;
                    CounterStore store = tracker.getSecondStore();
                    // The store's count is preferred; the in-memory map, or 0, is used only when
                    // no store exists.
                    int count = store != null ? store.getCount(tracker.getContext(), key) :
                            (tracker.secondCounts != null ?
                                    (tracker.secondCounts.get(key) != null ? tracker.secondCounts.get(key) : 0) :
                                    0);
                    if (count >= minCount) {
                        int percentage = tracker.getUsagePercent(key);
                        if (percentage >= threshold.minPercent) return true;
                    }
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Parses rules the same way as isWithinLimit, but checks the state-10 count against minCount
     * and the state-10 over state-4 percentage against minPercent.
     */
    public boolean isWithinLimitSecondary(String rules, String key, int type) {
        try {
            Map<Integer, Threshold> map = ruleCache.get(rules);
            if (map == null || map.size() <= 0) {
                if (!TextUtils.isEmpty(rules)) {
                    map = new ConcurrentHashMap<>();
                    String[] items = rules.split(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                    if (items != null && items.length > 0) {
                        for (String item : items) {
                            String[] parts = item.split(AdUtils.xorDecode(new byte[]{},
                                    new byte[]{}));
                            if (parts != null && parts.length >= 2) {
                                Threshold config = new Threshold();
                                config.key = Integer.valueOf(parts[0]);
                                if (parts.length >= 2) config.minPercent = Integer.valueOf(parts[1]);
                                if (parts.length >= 3) config.minCount = Integer.valueOf(parts[2]);
                                map.put(config.key, config);
                            }
                        }
                    }
                    ruleCache.put(rules, map);
                }
            }
            if (map != null && map.containsKey(type)) {
                Threshold threshold = map.get(type);
                if (threshold != null) {
                    UsageTracker tracker = InstanceHolder.INSTANCE;
                    int minCount = threshold.minCount;
                    CounterStore store = tracker.getThirdStore();
                    int count = store != null ? store.getCount(tracker.getContext(), key) :
                            (tracker.thirdCounts != null ?
                                    (tracker.thirdCounts.get(key) != null ? tracker.thirdCounts.get(key) : 0) :
                                    0);
                    if (count >= minCount) {
                        int percentage = tracker.getUsagePercentThird(key);
                        if (percentage >= threshold.minPercent) return true;
                    }
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Percentage of state-4 over state-1 counts, truncated toward zero: 3 and 2 give 66. Store
     * values are tried first, then the maps; 0 when either is absent or the state-1 total is 0.
     */
    public int getUsagePercent(String key) {
        if (firstStore == null) {
            init(getContext());
        }
        CounterStore store = firstStore;
        CounterStore store1 = getSecondStore();
        if (store != null && store1 != null) {
            Context context = getContext();
            Integer firstTotal = store.getCount(context, key);
            Integer second = store1.getCount(context, key);
            if (firstTotal != null && second != null && firstTotal > 0) {
                return (int) ((Float.valueOf(second) * 100f) / Float.valueOf(firstTotal));
            }
        }
        if (firstCounts != null && secondCounts != null) {
            Integer firstTotal = firstCounts.get(key);
            Integer second = secondCounts.get(key);
            if (firstTotal != null && second != null && firstTotal > 0) {
                return (int) ((Float.valueOf(second) * 100f) / Float.valueOf(firstTotal));
            }
        }
        return 0;
    }

    /**
     * Same calculation with state-10 over state-4 counts: a state-4 total of 4 with 1 at state 10
     * gives 25.
     */
    public int getUsagePercentThird(String key) {
        CounterStore store = getSecondStore();
        CounterStore store2 = getThirdStore();
        if (store != null && store2 != null) {
            Context context = getContext();
            Integer secondTotal = store.getCount(context, key);
            Integer third = store2.getCount(context, key);
            if (secondTotal != null && third != null && secondTotal > 0) {
                return (int) ((Float.valueOf(third) * 100f) / Float.valueOf(secondTotal));
            }
        }

        if (secondCounts != null && thirdCounts != null) {
            Integer secondTotal = secondCounts.get(key);
            Integer third = thirdCounts.get(key);
            if (secondTotal != null && third != null && secondTotal > 0) {
                return (int) ((Float.valueOf(third) * 100f) / Float.valueOf(secondTotal));
            }
        }
        return 0;
    }

    public Context getContext() {
        if (appContext == null) return AppContextProvider.getAppContext();
        return appContext;
    }

    /**
     * Calling init here recreates all three stores, not just this one.
     */
    public CounterStore getSecondStore() {
        if (secondStore == null) {
            init(getContext());
        }
        return secondStore;
    }

    public CounterStore getThirdStore() {
        if (thirdStore == null) {
            init(getContext());
        }
        return thirdStore;
    }

    /**
     * Class initialization creates INSTANCE once, on the first getInstance call.
     */
    public static class InstanceHolder {
        public static final UsageTracker INSTANCE = new UsageTracker();
    }

    /**
     * Thresholds for one rule key. Defaults of 0 let an omitted minCount accept any count.
     */
    public class Threshold {
        public int key;
        public int minPercent = 0;
        public int minCount = 0;
    }
}
