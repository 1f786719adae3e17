/*
 * Decorates another bitmap cache so that a put first removes every cached key the comparator calls
 * equal to the new key. Other calls pass straight through.
 */
package com.evvolor.ads;

import android.graphics.Bitmap;

import java.util.Collection;
import java.util.Comparator;

public class WrappedMemoryCache implements BitmapCache {
    private final BitmapCache cache;
    private final Comparator<String> keyComparator;

    public WrappedMemoryCache(BitmapCache cache, Comparator<String> keyComparator) {
        this.cache = cache;
        this.keyComparator = keyComparator;
    }

    @Override
    public Collection keys() {
        return cache.keys();
    }

    @Override
    public boolean put(String key, Bitmap value) {
        // keys() is a copy, so entries can go while it is walked
        for (Object cached : cache.keys()) {
            // A compare result of 0 counts as the same image, so after the put at most the new key
            // remains among the equal ones.
            if (keyComparator.compare(key, (String) cached) == 0) {
                cache.remove((String) cached);
            }
        }
        return cache.put(key, value);
    }

    @Override
    public Bitmap remove(String key) {
        return cache.remove(key);
    }

    @Override
    public Bitmap get(String key) {
        return cache.get(key);
    }
}
