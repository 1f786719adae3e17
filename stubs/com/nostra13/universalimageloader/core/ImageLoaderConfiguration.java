// Stand-in for the repackaged image loader's ImageLoaderConfiguration (com.nostra13.universalimageloader, with the
// members ImageDisplayer uses, named by what they hold): the loader's settings.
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
    public final Resources resources;
    public final BitmapCache memoryCache;
    public final DisplayImageOptions defaultDisplayOptions;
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
        resources = builder.context.getResources();
        memoryCache = builder.memoryCache;
        defaultDisplayOptions = builder.defaultDisplayOptions;
        taskExecutor = builder.taskExecutor;
        cachedImageExecutor = builder.cachedImageExecutor;
        customExecutor = builder.customExecutor;
        customCachedImageExecutor = builder.customCachedImageExecutor;
        threadPoolSize = builder.threadPoolSize;
        threadPriority = builder.threadPriority;
        queueType = builder.queueType;
        diskCache = builder.diskCache;
        downloader = builder.downloader;
        decoder = builder.decoder;
    }

    public static class Builder {
        public final Context context;
        /** Executor of downloads, and of images on disk. */
        public Executor taskExecutor;
        public Executor cachedImageExecutor;
        /** Whether those two were given rather than made. */
        public boolean customExecutor;
        public boolean customCachedImageExecutor;
        /** Threads per executor, their priority and queue order. */
        public int threadPoolSize = 3;
        public int threadPriority = Thread.NORM_PRIORITY - 2;
        public QueueProcessingType queueType = QueueProcessingType.FIFO;
        /** Keep one size of each image in memory. */
        public boolean denyMultipleSizesInMemory;
        public BitmapCache memoryCache;
        public DiskCache diskCache;
        /** Disk cache limit in bytes, and its file names. */
        public long diskCacheSize;
        public CacheFileNameGenerator fileNameGenerator;
        public BaseImageDownloader downloader;
        public BitmapDecoder decoder;
        /** Log the decoder's work. */
        public boolean writeLogs;
        public DisplayImageOptions defaultDisplayOptions;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }
    }
}
