// Stand-in for the repackaged image loader's DisplayImageOptions (com.nostra13.universalimageloader, with the
// members ImageDisplayer uses, named by what they hold): how one image is displayed.
package com.nostra13.universalimageloader.core;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.evvolor.ads.ImageHandler;

public final class DisplayImageOptions {
    /** Resource id shown while loading, or 0. */
    public int imageResOnLoading;
    /** Resource id shown for an empty URI, or 0. */
    public int imageResForEmptyUri;
    /** Drawable shown while loading, or null. */
    public Drawable imageOnLoading;
    /** Drawable shown for an empty URI, or null. */
    public Drawable imageForEmptyUri;
    /** Clear the view before loading. */
    public boolean resetViewBeforeLoading;
    /** Load and display on the calling thread. */
    public boolean syncLoading;
    /** ImageDisplayer asks for a bitmap post-processor here; none is ever set. */
    public Object postProcessor;
    /** Puts the bitmap into the view. */
    public final ImageHandler displayer = new ImageHandler(0);
    public final boolean cacheInMemory;
    public final boolean cacheOnDisk;
    public final BitmapFactory.Options decodingOptions;

    private DisplayImageOptions(Builder builder) {
        cacheInMemory = builder.cacheInMemory;
        cacheOnDisk = builder.cacheOnDisk;
        decodingOptions = builder.decodingOptions;
    }

    public static class Builder {
        /** Keep loaded bitmaps in the memory cache. */
        public boolean cacheInMemory;
        /** Keep downloaded images in the disk cache. */
        public boolean cacheOnDisk;
        public BitmapFactory.Options decodingOptions = new BitmapFactory.Options();

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
