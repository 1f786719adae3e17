/*
 * Bundles one image request's URI, target view wrapper, target size, memory-cache key, display
 * options and per-URI lock as final fields, which the load and display steps read.
 */
package com.evvolor.ads;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.concurrent.locks.ReentrantLock;

public class ImageLoadingInfo {
    public final String uri;
    public final ImageViewAware imageAware;
    public final ImageSize targetSize;
    /**
     * Checked against LoadingEngine.cacheKeys when displaying, to tell whether the view still
     * wants this image.
     */
    public final String memoryCacheKey;
    public final DisplayImageOptions options;
    /** Held while the URI is loaded, so one URI is fetched once at a time. */
    public final ReentrantLock lock;

    public ImageLoadingInfo(String uri, ImageViewAware imageAware, ImageSize targetSize, String memoryCacheKey,
            DisplayImageOptions options, ImageHandler listener, ImageHandler progressListener, ReentrantLock lock) {
        this.uri = uri;
        this.imageAware = imageAware;
        this.targetSize = targetSize;
        this.memoryCacheKey = memoryCacheKey;
        this.options = options;
        this.lock = lock;
    }
}
