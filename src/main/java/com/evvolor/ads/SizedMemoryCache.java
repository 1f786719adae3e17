/*
 * Bitmap memory cache bounded by the total bitmap bytes, which evicts least recently used entries
 * after each put. Every method is synchronized on the instance, so the running size and the map
 * always change together.
 */
package com.evvolor.ads;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SizedMemoryCache implements BitmapCache {
    private final int maxSize;
    /**
     * Access order makes iteration start at the least recently used key.
     */
    private final LinkedHashMap<String, Bitmap> map = new LinkedHashMap<>(0, 0.75f, true);
    private int size;

    public SizedMemoryCache(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public synchronized Collection keys() {
        return new ArrayList<>(map.keySet());
    }

    @Override
    public synchronized boolean put(String key, Bitmap value) {
        // Size first grows by the new bitmap and then shrinks by any replaced one, e.g. replacing
        // 4000 bytes with 6000 adds 2000.
        size += value.getByteCount();
        Bitmap previous = map.put(key, value);
        if (previous != null) {
            size -= previous.getByteCount();
        }
        Iterator<Map.Entry<String, Bitmap>> eldest = map.entrySet().iterator();
        // The new entry is last, so it is evicted only after every older entry; put returns true
        // either way.
        while (size > maxSize && eldest.hasNext()) {
            size -= eldest.next().getValue().getByteCount();
            eldest.remove();
        }
        return true;
    }

    @Override
    public synchronized Bitmap remove(String key) {
        Bitmap previous = map.remove(key);
        if (previous != null) {
            size -= previous.getByteCount();
        }
        return previous;
    }

    @Override
    public synchronized Bitmap get(String key) {
        return map.get(key);
    }
}
