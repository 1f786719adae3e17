// Stand-in for the repackaged image loader's ImageLoaderConfiguration (com.nostra13.universalimageloader, with the
// obfuscated member names ImageDisplayer uses; the served library has other names): the loader's settings.
package com.nostra13.universalimageloader.core;

import android.content.Context;
import android.content.res.Resources;

import com.evvolor.ads.BitmapCache;
import com.evvolor.ads.BitmapDecoder;
import com.evvolor.ads.CacheFileNameGenerator;
import com.evvolor.ads.DiskCache;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.util.concurrent.Executor;

public final class ImageLoaderConfiguration {
    public final Resources ਫ਼;
    public final BitmapCache ઘ;
    public final DisplayImageOptions శ;
    public final Executor taskExecutor;
    public final Executor cachedImageExecutor;
    public final boolean customExecutor;
    public final boolean customCachedImageExecutor;
    public final int threadPoolSize;
    public final int threadPriority;
    public final QueueProcessingType queueType;
    public final DiskCache diskCache;
    public final BaseImageDownloader downloader;
    public final BitmapDecoder decoder;

    public ImageLoaderConfiguration(Builder builder, Object unused) {
        ਫ਼ = builder.ਫ਼.getResources();
        ઘ = builder.oOoOOOO;
        శ = builder.o0Oo00o0;
        taskExecutor = builder.o000o0O0;
        cachedImageExecutor = builder.ଏ;
        customExecutor = builder.oOOoooOO;
        customCachedImageExecutor = builder.oo000o00;
        threadPoolSize = builder.Ư;
        threadPriority = builder.oo0o00Oo;
        queueType = builder.ઘ;
        diskCache = builder.o00000o0;
        downloader = builder.မ;
        decoder = builder.o0oOoo0O;
    }

    public static class Builder {
        public final Context ਫ਼;
        /** Executor of downloads, and of images on disk. */
        public Executor o000o0O0;
        public Executor ଏ;
        /** Whether those two were given rather than made. */
        public boolean oOOoooOO;
        public boolean oo000o00;
        /** Threads per executor, their priority and queue order. */
        public int Ư = 3;
        public int oo0o00Oo = Thread.NORM_PRIORITY - 2;
        public QueueProcessingType ઘ = QueueProcessingType.FIFO;
        /** Keep one size of each image in memory. */
        public boolean o0ooO00O;
        public BitmapCache oOoOOOO;
        public DiskCache o00000o0;
        /** Disk cache limit in bytes, and its file names. */
        public long Ԅ;
        public CacheFileNameGenerator శ;
        public BaseImageDownloader မ;
        public BitmapDecoder o0oOoo0O;
        /** Log the decoder's work. */
        public boolean Ⴚ;
        public DisplayImageOptions o0Oo00o0;

        public Builder(Context context) {
            ਫ਼ = context.getApplicationContext();
        }
    }
}
