/*
 * A keyed store of bitmaps. keys() returns a raw Collection, so callers cast its elements.
 */
package com.evvolor.ads;

import android.graphics.Bitmap;

import java.util.Collection;

public interface BitmapCache {
    Collection keys();

    boolean put(String key, Bitmap value);

    Bitmap remove(String key);

    Bitmap get(String key);
}
