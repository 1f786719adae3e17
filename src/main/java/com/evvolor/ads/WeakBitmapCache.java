/*
 * Keeps bitmaps behind weak references, so the cache never keeps a bitmap alive by itself. get()
 * and remove() return null both for a missing key and for a bitmap that has already been
 * collected. keys() copies the key set while holding the map's monitor, so the copy can list keys
 * whose bitmaps are gone.
 */
package com.evvolor.ads;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

public class WeakBitmapCache implements BitmapCache {
    public final Map<String, Reference<Bitmap>> cache = SynchronizedMaps.createMap();
    @Override
    public Collection keys() {
        synchronized(cache) {
            // The copy lets callers iterate over the keys without holding the lock or seeing later
            // changes.
            return new HashSet<>(cache.keySet());
        }
    }

    @Override
    public boolean put(String key, Bitmap value) {
        // Replaces any earlier entry for the key, and put() always returns true.
        cache.put(key, new WeakReference<Bitmap>(value));
        return true;
    }

    @Override
    public Bitmap remove(String key) {
        Reference<Bitmap> ref = cache.remove(key);
        if (ref == null) {
            return null;
        } else {
            return ref.get();
        }
    }

    @Override
    public Bitmap get(String key) {
        Reference<Bitmap> ref = cache.get(key);
        if (ref != null) {
            return ref.get();
        }
        return null;
    }
}
