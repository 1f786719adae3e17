/*
 * Counts string keys in memory, optionally backed by a named SharedPreferences file. Each key's
 * stored value is read once and then served from the map. Both methods lock on the store, so a
 * read-add-write cannot interleave with another.
 */
package com.evvolor.ads;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class CounterStore {
    public final boolean persist;
    public final boolean async;
    public final SharedPreferences prefs;
    public final Map<String, Integer> counts = new HashMap<>();

    public CounterStore(Context context, boolean persist, boolean async, String name) {
        this.persist = persist;
        this.async = async;
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public synchronized void increment(Context context, String key) {
        // Reads through getCount, so a key first seen here is loaded from prefs before being
        // incremented, and stored 5 becomes 6.
        int count = getCount(context, key) + 1;
        counts.put(key, count);
        if (persist) {
            SharedPreferences.Editor editor = prefs.edit().putInt(key, count);
            if (async) {
                // apply writes in the background and returns at once. commit blocks until the
                // write is done.
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }

    public synchronized int getCount(Context context, String key) {
        Integer count = counts.get(key);
        if (count == null) {
            // Without persistence, every key starts at 0 and its count is lost with the object.
            count = persist ? prefs.getInt(key, 0) : 0;
            counts.put(key, count);
        }
        return count;
    }
}
