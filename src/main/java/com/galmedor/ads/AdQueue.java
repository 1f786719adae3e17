/*
 * Parses an ad config string into QueueItems and serves them two ways: rotatingItems for
 * round-robin through nextItem, and availableItems for lookups by type. parseConfig first passes
 * the string through recordHistory, then replaces both lists together, but only when the text
 * differs from currentConfig and at least one entry parsed; removeTypes also rebuilds both lists
 * together. The history map and list are static, so every instance shares what recordHistory
 * stores under a key. parseConfig, removeTypes and nextItem hold the instance lock; the type and
 * list getters don't take it.
 */
package com.galmedor.ads;

import android.text.TextUtils;

import com.evvolor.ads.AdUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AdQueue {
    /**
     * Maps each history key to the ad strings seen under it, in first-seen order; static, so
     * shared by all queues.
     */
    public static final Map<String, List<String>> keyedHistory = new HashMap<>();
    /**
     * recordHistory only reads this list, checking that a code is present before going back to an
     * earlier entry.
     */
    public static final List<String> history = new ArrayList<>();
    public static String configJson = "";
    /**
     * Last config text that yielded at least one item; an identical string is then skipped, so the
     * rotation order survives repeated loads.
     */
    public String currentConfig = "";
    public final List<QueueItem> rotatingItems = new ArrayList<>();
    /**
     * Keeps parse order and is only refilled along with rotatingItems.
     */
    public final List<QueueItem> availableItems = new ArrayList<>();

    /**
     * Splits the string into entries and each entry into fields: key, integer type, then optional
     * weight, limit and cap. An entry with one field or a non-numeric type throws and is dropped
     * by the inner catch. The item is added before the optional fields are read, so with fields
     * "k", "4", "x" it is kept with weight 1 and limit and cap 0. A weight of 0 or -3 becomes 1;
     * limit and cap are not clamped.
     */
    public void parseConfig(String configStr, String id) {
        synchronized(this) {
            try {
                if (!TextUtils.isEmpty(configStr)) {
                    // With an empty id this returns configStr unchanged; otherwise it may return
                    // an earlier config stored under that id.
                    String adsConfig = recordHistory(configStr, id);
                    if (TextUtils.isEmpty(this.currentConfig) || !this.currentConfig.equals(adsConfig)) {
                        List<QueueItem> lst = new ArrayList<>();
                        String[] arrayAds = adsConfig.split(AdUtils.xorDecode(new byte[]{}, new byte[]{}));
                        if (arrayAds != null && arrayAds.length > 0) {
                            int count = arrayAds.length;

                            for(int index = 0; index < count; ++index) {
                                String ai = arrayAds[index];

                                try {
                                    String[] arrayDat = ai.split(AdUtils.xorDecode(new byte[]{3}, new byte[]{57,-28,-99,-84,-65,-31,-62,28}));
                                    QueueItem item = new AdQueue.QueueItem(arrayDat[0], Integer.valueOf(arrayDat[1].trim()));
                                    lst.add(item);
                                    if (arrayDat.length > 2) {
                                        String ww = arrayDat[2].trim();
                                        if (!TextUtils.isEmpty(ww)) {
                                            int w = Integer.valueOf(ww);
                                            if (w <= 0) {
                                                w = 1;
                                            }

                                            item.weight = w;
                                        }
                                    }

                                    if (arrayDat.length > 3) {
                                        String lim = arrayDat[3].trim();
                                        if (!TextUtils.isEmpty(lim)) {
                                            item.limit = Integer.valueOf(lim);
                                        }
                                    }

                                    if (arrayDat.length > 4) {
                                        String ca = arrayDat[4].trim();
                                        if (!TextUtils.isEmpty(ca)) {
                                            item.cap = Integer.valueOf(ca);
                                        }
                                    }
                                } catch (Throwable ignored) {
                                }
                            }

                            // If no entry parsed, the old lists and currentConfig stay, so a bad
                            // string doesn't wipe a working queue.
                            if (lst.size() > 0) {
                                this.currentConfig = adsConfig;
                                // The monitor is already held, so re-entering it changes nothing.
                                synchronized(this) {
                                    rotatingItems.clear();
                                    rotatingItems.addAll(lst);
                                    availableItems.clear();
                                    availableItems.addAll(lst);
                                }
                            }
                        }
                        return;
                    }

                    return;
                }
            } catch (Throwable ex) {
            }
        }
    }

    /**
     * Rebuilds both lists from rotatingItems minus the given types, keeping rotation order.
     * Example: [a type 0, b type 4, c type 0] with removeTypes(0) leaves both as [b], so
     * availableItems takes the rotated order. No types or an empty queue leave both lists
     * untouched.
     */
    public void removeTypes(int... tps) {
        if (tps.length > 0) {
            List<QueueItem> lst = new ArrayList();
            synchronized(this) {
                if (this.rotatingItems.size() > 0) {
                    Iterator<QueueItem> iterator = this.rotatingItems.iterator();

                    while(true) {
                        while(true) {
                            QueueItem it;
                            boolean needAdd;
                            do {
                                if (!iterator.hasNext()) {
                                    synchronized(this) {
                                        this.rotatingItems.clear();
                                        this.rotatingItems.addAll(lst);
                                        this.availableItems.clear();
                                        this.availableItems.addAll(lst);
                                        return;
                                    }
                                }

                                it = iterator.next();
                                needAdd = true;
                                int count = tps.length;

                                for(int index = 0; index < count; ++index) {
                                    int ti = tps[index];
                                    if (it.type == ti) {
                                        needAdd = false;
                                        break;
                                    }
                                }
                            } while(!needAdd);

                            lst.add(it);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns adsCode, recording it under historyKey if new. If adsCode is in the shared history
     * and the key has entries, it is removed from them and the last remaining entry is returned.
     * Example: key "k" holds [A, B] and history holds B; recordHistory(B, "k") leaves [A] and
     * returns A. Empty arguments skip all of this.
     */
    public static String recordHistory(String adsCode, String historyKey) {
        try {
            if (!TextUtils.isEmpty(adsCode) && !TextUtils.isEmpty(historyKey)) {
                if (history.size() > 0 && history.contains(adsCode) && keyedHistory.containsKey(historyKey)) {
                    List<String> lst2 = keyedHistory.get(historyKey);
                    if (lst2 != null && lst2.size() > 0) {
                        lst2.remove(adsCode);
                        int max = lst2.size();
                        if (max >= 1) {
                            String previousCode = lst2.get(max - 1);
                            if (!TextUtils.isEmpty(previousCode)) {
                                return previousCode;
                            }
                        }
                    }
                }

                List<String> lst = keyedHistory.get(historyKey);
                if (lst == null) {
                    lst = new ArrayList();
                }

                if (!lst.contains(adsCode)) {
                    lst.add(adsCode);
                }

                keyedHistory.put(historyKey, lst);
            }
        } catch (Throwable ignored) {
        }

        return adsCode;
    }

    /**
     * Moves the head to the tail and returns it, ignoring weight: [a, b, c] returns a and leaves
     * [b, c, a]. Null when empty.
     */
    public synchronized AdQueue.QueueItem nextItem() {
        try {
            if (this.rotatingItems.size() > 0) {
                QueueItem first = this.rotatingItems.remove(0);
                this.rotatingItems.add(first);
                return first;
            }
        } catch (Throwable ignored) {
        }

        return null;
    }

    /**
     * Returns a new list in parse order; an empty result means no item of that type.
     */
    public List<QueueItem> getItemsOfType(int type) {
        List<QueueItem> lst = new ArrayList();
        if (this.availableItems.size() > 0) {
            Iterator<QueueItem> iterator = this.availableItems.iterator();

            while(iterator.hasNext()) {
                QueueItem item = iterator.next();
                if (item.type == type) {
                    lst.add(item);
                }
            }
        }

        return lst;
    }

    /**
     * The empty id skips the history lookup in parseConfig.
     */
    public void loadConfig(String data) {
        this.parseConfig(data, "");
    }

    public String getCurrentConfig() {
        return this.currentConfig == null ? "" : this.currentConfig;
    }

    /**
     * Returns a copy so callers can't reorder or clear the internal list, though items are shared.
     */
    public List<QueueItem> getAvailableItems() {
        List<QueueItem> lst = new ArrayList();
        if (this.availableItems.size() > 0) {
            lst.addAll(this.availableItems);
        }

        return lst;
    }

    /**
     * Fields not given in an entry stay at weight 1, limit 0 and cap 0.
     */
    public static class QueueItem {
        public String key;
        public int type;
        public int weight = 1;
        public int limit = 0;
        public int cap = 0;

        public QueueItem(String k, int t) {
            this.key = k;
            this.type = t;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (obj != null && AdQueue.QueueItem.class == obj.getClass()) {
                QueueItem item = (QueueItem)obj;
                // All five fields decide equality, matching hashCode, so two entries with the same
                // text are equal in list lookups.
                return this.type != item.type ? false : (this.weight != item.weight ? false : (this.limit != item.limit ? false : (this.cap != item.cap ? false : Objects.equals(this.key, item.key))));
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            return Objects.hash(this.key, this.type, this.weight, this.limit, this.cap);
        }
    }
}
