// Stand-in for the repackaged image loader's DisplayImageOptions (com.nostra13.universalimageloader, with the
// obfuscated member names ImageDisplayer uses; the served library has other names): how one image is displayed.
package com.nostra13.universalimageloader.core;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.evvolor.ads.ImageHandler;

public final class DisplayImageOptions {
    /** Resource id shown while loading, or 0. */
    public int ਫ਼;
    /** Resource id shown for an empty URI, or 0. */
    public int o000o0O0;
    /** Drawable shown while loading, or null. */
    public Drawable oOOoooOO;
    /** Drawable shown for an empty URI, or null. */
    public Drawable oo000o00;
    /** Clear the view before loading. */
    public boolean oo0o00Oo;
    /** Load and display on the calling thread. */
    public boolean ǖ;
    /** ImageDisplayer asks for a bitmap post-processor here; none is ever set. */
    public Object o0Oo00o0;
    /** Puts the bitmap into the view. */
    public final ImageHandler Ⴚ = new ImageHandler(0);
    public final boolean cacheInMemory;
    public final boolean cacheOnDisk;
    public final BitmapFactory.Options decodingOptions;

    private DisplayImageOptions(Builder builder) {
        cacheInMemory = builder.o0ooO00O;
        cacheOnDisk = builder.ઘ;
        decodingOptions = builder.oOoOOOO;
    }

    public static class Builder {
        /** Keep loaded bitmaps in the memory cache. */
        public boolean o0ooO00O;
        /** Keep downloaded images in the disk cache. */
        public boolean ઘ;
        public BitmapFactory.Options oOoOOOO = new BitmapFactory.Options();

        public DisplayImageOptions ਫ਼() {
            return new DisplayImageOptions(this);
        }
    }
}
