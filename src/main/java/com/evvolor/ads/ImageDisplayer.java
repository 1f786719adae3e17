/*
 * Builds one process-wide image loader configuration, then uses it to show images in ImageView
 * instances. The constructor fills an ImageLoaderConfiguration.Builder field by field: four
 * threads, LIFO queue, a WeakBitmapCache memory cache, a 50 MB disk cache and RGB_565 decoding. It
 * then fills any gaps with defaults and installs the result in the shared ImageLoader, but only if
 * that loader has no configuration yet. getInstance creates the single ImageDisplayer lazily.
 * display works out a target size, checks the memory cache, and either shows the cached bitmap or
 * queues a load task.
 */
package com.evvolor.ads;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.LoadAndDisplayImageTask;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

public class ImageDisplayer {
    /**
     * Assigned once by getInstance while holding the class lock; read without locking once it is
     * set.
     */
    public static ImageDisplayer instance;
    /**
     * Assigned as the constructor's last step; until then display returns without doing anything.
     */
    public static ImageLoader imageLoader;

    /**
     * Builder fields are assigned directly, so each warning block checks the fresh builder for an
     * option that would clash with the field set right after it.
     */
    public ImageDisplayer(Context context) {
        ImageLoaderConfiguration.Builder opt = new ImageLoaderConfiguration.Builder(context);
        if (opt.taskExecutor != null || opt.cachedImageExecutor != null) {
            Logger.log(Log.WARN, null,
                    "threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        // Pool size, priority and queue type must be set before the executor defaults further
        // down, because those executors are built from them.
        opt.threadPoolSize = 4;
        if (opt.taskExecutor != null || opt.cachedImageExecutor != null) {
            Logger.log(Log.WARN, null,
                    "threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        opt.threadPriority = 3;
        // Because this flag is true, the memory cache chosen on the next line is later wrapped
        // with a CacheKeyComparator.
        opt.denyMultipleSizesInMemory = true;
        opt.memoryCache = new WeakBitmapCache();
        if (opt.diskCache != null) {
            Logger.log(Log.WARN, null, "diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
        }
        // 50 MB disk cache
        opt.diskCacheSize = 52428800;
        // The generator built with argument 1 names disk-cache files; the argument-0 variant is
        // used only if no generator was set.
        ImageHandler fileNameGenerator = new ImageHandler(1);
        if (opt.diskCache != null) {
            Logger.log(Log.WARN, null, "diskCache() and diskCacheFileNameGenerator() calls overlap each other");
        }
        opt.fileNameGenerator = fileNameGenerator;
        // With LIFO processing the most recently queued tasks are taken first.
        QueueProcessingType type = QueueProcessingType.LIFO;
        if (opt.taskExecutor != null || opt.cachedImageExecutor != null) {
            Logger.log(Log.WARN, null,
                    "threadPoolSize(), threadPriority() and tasksProcessingOrder() calls can overlap taskExecutor() and taskExecutorForCachedImages() calls.");
        }
        opt.queueType = type;

        // Default display options: cache in memory and on disk, and decode as RGB_565, which uses
        // two bytes per pixel instead of the four of ARGB_8888.
        DisplayImageOptions.Builder opts = new DisplayImageOptions.Builder();
        opts.cacheInMemory = true;
        opts.cacheOnDisk = true;
        Bitmap.Config config = Bitmap.Config.RGB_565;
        if (config == null) {
            throw new IllegalArgumentException("bitmapConfig can't be null");
        }
        opts.decodingOptions = new BitmapFactory.Options();
        opts.decodingOptions.inPreferredConfig = config;
        opt.defaultDisplayOptions = opts.build();
        // Connect timeout of 5000 ms and read timeout of 30000 ms for network downloads.
        opt.downloader = new BaseImageDownloader(context, 5000, 30000);
        opt.writeLogs = true;

        // Fill in whatever the configuration still lacks with defaults
        if (opt.taskExecutor == null) {
            // A missing executor is built from the pool settings above; one already present is
            // instead marked as custom.
            opt.taskExecutor = ExecutorFactory.createExecutor(opt.threadPoolSize, opt.threadPriority, opt.queueType);
        } else {
            opt.customExecutor = true;
        }
        if (opt.cachedImageExecutor == null) {
            opt.cachedImageExecutor = ExecutorFactory.createExecutor(opt.threadPoolSize, opt.threadPriority, opt.queueType);
        } else {
            opt.customCachedImageExecutor = true;
        }
        if (opt.diskCache == null) {
            if (opt.fileNameGenerator == null) {
                opt.fileNameGenerator = new ImageHandler(0);
            }
            Context cacheContext = opt.context;
            CacheFileNameGenerator nameGenerator = opt.fileNameGenerator;
            long cacheSize = opt.diskCacheSize;
            // The shared cache directory's uil-images folder is the reserve location; if that
            // folder can't be created, the cache root itself is used.
            File cacheDir = AdUtils.getCacheDirectory(cacheContext, false);
            File reserveDir = new File(cacheDir, "uil-images");
            if (!reserveDir.exists() && !reserveDir.mkdir()) {
                reserveDir = cacheDir;
            }
            DiskCache diskCache;
            // The labelled block lets a successful limited cache exit early. A non-positive size,
            // or an IOException from its constructor, falls through to the unlimited
            // BasicDiskCache.
            createCache:
            {
                if (cacheSize > 0L) {
                    File individualDir = AdUtils.getCacheDirectory(cacheContext, true);
                    File imagesDir = new File(individualDir, "uil-images");
                    File limitedDir = !imagesDir.exists() && !imagesDir.mkdir() ? individualDir : imagesDir;
                    try {
                        diskCache = new LimitedDiskCache(limitedDir, reserveDir, nameGenerator, cacheSize, 0);
                        break createCache;
                    } catch (IOException e) {
                        Logger.error(e);
                    }
                }
                File individualDir = AdUtils.getCacheDirectory(cacheContext, true);
                diskCache = new BasicDiskCache(individualDir, reserveDir, nameGenerator);
            }
            opt.diskCache = diskCache;
        }
        if (opt.memoryCache == null) {
            Context memoryContext = opt.context;
            ActivityManager activityManager = (ActivityManager) memoryContext.getSystemService(Context.ACTIVITY_SERVICE);
            int memoryClass = activityManager.getMemoryClass();
            // the cache takes an eighth of the heap
            boolean largeHeap = (memoryContext.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
            // A memory class of 64 gives 64 * 1048576 / 8 = 8388608 bytes; a large-heap app uses
            // its large memory class instead.
            int cacheBytes = (largeHeap ? activityManager.getLargeMemoryClass() : memoryClass) * 1048576 / 8;
            opt.memoryCache = new SizedMemoryCache(cacheBytes);
        }
        // This must come after the null fallback above, so the wrapper always receives a real
        // cache.
        if (opt.denyMultipleSizesInMemory) {
            opt.memoryCache = new WrappedMemoryCache(opt.memoryCache, new CacheKeyComparator());
        }
        if (opt.downloader == null) {
            opt.downloader = new BaseImageDownloader(opt.context);
        }
        if (opt.decoder == null) {
            opt.decoder = new BitmapDecoder(opt.writeLogs);
        }
        if (opt.defaultDisplayOptions == null) {
            opt.defaultDisplayOptions = new DisplayImageOptions.Builder().build();
        }
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration(opt, null);
        ImageLoader loader = ImageLoader.getInstance();
        // Locking on the shared loader stops two constructors from both installing. A later
        // configuration is ignored with a warning, and the first one stays active.
        synchronized (loader) {
            if (loader.configuration == null) {
                Logger.debug("Initialize ImageLoader with configuration");
                loader.engine = new LoadingEngine(configuration);
                loader.configuration = configuration;
            } else {
                Logger.log(Log.WARN, null,
                        "Try to initialize ImageLoader which had already been initialized before. To re-init ImageLoader with new configuration call ImageLoader.destroy() at first.");
            }
        }
        // The static field is set even when the configuration was rejected, so display then uses
        // the loader with its earlier configuration.
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Double-checked creation: the outer test skips locking after the first call, and the inner
     * test stops two threads that both saw null from each building an instance. Only the first
     * caller's context is used.
     */
    public static ImageDisplayer getInstance(Context context) {
        if (instance == null) {
            //线程锁定同步块
            synchronized (ImageDisplayer.class) {
                if (instance == null) {
                    instance = new ImageDisplayer(context);
                }
            }
        }
        return instance;
    }

    /**
     * An empty path clears the view or shows the empty-URI placeholder. Otherwise a memory-cache
     * hit is shown at once, or passed through the post-processor, and a miss queues a full load
     * task.
     */
    public void display(ImageView imageView, String path) {
        ImageLoader loader = imageLoader;
        if (loader != null) {
            ImageViewAware imageAware = new ImageViewAware(imageView);
            ImageLoaderConfiguration configuration = loader.configuration;
            if (configuration == null) {
                // Thrown when the loader exists but was never given a configuration.
                throw new IllegalStateException("ImageLoader must be init with configuration before using");
            }
            ImageHandler listener = loader.defaultListener;
            DisplayImageOptions options = configuration.defaultDisplayOptions;
            if (TextUtils.isEmpty(path)) {
                // Drops the cache key recorded for this view, so the engine no longer ties the
                // view to an earlier request.
                loader.engine.cacheKeys.remove(imageAware.getViewHashCode());
                imageAware.getView();
                Drawable emptyDrawable = options.imageForEmptyUri;
                if (emptyDrawable != null || options.imageResForEmptyUri != 0) {
                    Resources resources = loader.configuration.resources;
                    int emptyRes = options.imageResForEmptyUri;
                    // A non-zero resource id takes precedence over the drawable object.
                    imageAware.setDrawable(emptyRes != 0 ? resources.getDrawable(emptyRes) : emptyDrawable);
                } else {
                    imageAware.setDrawable(null);
                }
                imageAware.getView();
            } else {
                // The screen size is the fallback target when the view gives no usable size.
                DisplayMetrics displayMetrics = loader.configuration.resources.getDisplayMetrics();
                int width = displayMetrics.widthPixels;
                int height = displayMetrics.heightPixels;
                ImageSize maxTextureSize = TextureSizeHolder.maxSize;

                // Target size: the view's size, its layout size, its max size, else the screen
                View widthView = imageAware.viewRef.get();
                int viewWidth;
                if (widthView != null) {
                    ViewGroup.LayoutParams params = widthView.getLayoutParams();
                    // -2 is LayoutParams.WRAP_CONTENT; for wrap_content the measured width is
                    // skipped, because the view's own size says nothing about the image.
                    if (imageAware.checkActualViewSize && params != null && params.width != -2) {
                        viewWidth = widthView.getWidth();
                    } else {
                        viewWidth = 0;
                    }
                    // An unmeasured view reports 0, so the layout width is tried next.
                    // MATCH_PARENT (-1) is still not positive and falls through to the max-width
                    // step.
                    if (viewWidth <= 0 && params != null) {
                        viewWidth = params.width;
                    }
                } else {
                    viewWidth = 0;
                }
                if (viewWidth <= 0) {
                    ImageView maxWidthView = (ImageView) imageAware.viewRef.get();
                    if (maxWidthView != null) {
                        // Reads the ImageView's mMaxWidth by field name through ImageViewAware.
                        viewWidth = ImageViewAware.getImageViewFieldValue(maxWidthView, "mMaxWidth");
                    }
                }
                // Example: a view 300 px wide on a 1080 px screen gives a target width of 300;
                // with no positive value the screen width stays.
                if (viewWidth > 0) {
                    width = viewWidth;
                }
                View heightView = imageAware.viewRef.get();
                int viewHeight;
                if (heightView != null) {
                    ViewGroup.LayoutParams params = heightView.getLayoutParams();
                    // Same order as for width: measured height, then layout height, then
                    // mMaxHeight, then the screen height.
                    if (imageAware.checkActualViewSize && params != null && params.height != -2) {
                        viewHeight = heightView.getHeight();
                    } else {
                        viewHeight = 0;
                    }
                    if (viewHeight <= 0 && params != null) {
                        viewHeight = params.height;
                    }
                } else {
                    viewHeight = 0;
                }
                if (viewHeight <= 0) {
                    ImageView maxHeightView = (ImageView) imageAware.viewRef.get();
                    if (maxHeightView != null) {
                        viewHeight = ImageViewAware.getImageViewFieldValue(maxHeightView, "mMaxHeight");
                    }
                }
                if (viewHeight > 0) {
                    height = viewHeight;
                }
                ImageSize targetSize = new ImageSize(width, height);
                // Example: path img.png with a 300x200 target gives key img.png_300x200, so each
                // target size of one image is cached separately.
                String memoryCacheKey = new StringBuilder(path).append("_").append(width).append("x").append(height)
                        .toString();
                // Records which key this view is now waiting for.
                loader.engine.cacheKeys.put(imageAware.getViewHashCode(), memoryCacheKey);
                imageAware.getView();
                Bitmap bmp = loader.configuration.memoryCache.get(memoryCacheKey);
                // Recycled bitmaps can't be drawn, so they are handled as cache misses.
                if (bmp != null && !bmp.isRecycled()) {
                    Logger.debug("Load image from memory cache [%s]", memoryCacheKey);
                    if (options.postProcessor != null) {
                        LoadingEngine engine = loader.engine;
                        // One lock per path, shared by every request for that path, is handed to
                        // the task so that work on the same path is serialized.
                        ReentrantLock lock = engine.uriLocks.get(path);
                        if (lock == null) {
                            lock = new ReentrantLock();
                            engine.uriLocks.put(path, lock);
                        }
                        ImageLoadingInfo imageLoadingInfo = new ImageLoadingInfo(path, imageAware, targetSize, memoryCacheKey, options, listener, null, lock);
                        Handler handler = ImageLoader.displayHandler(options);
                        ImageLoadingRunnable displayTask = new ImageLoadingRunnable(engine, bmp, imageLoadingInfo, handler);
                        // Synchronous loading runs the task on the calling thread; otherwise it
                        // runs on the cached-image executor.
                        if (options.syncLoading) {
                            displayTask.run();
                        } else {
                            // Ensures the executors are available before cachedImageExecutor is
                            // used.
                            engine.ensureExecutors();
                            engine.cachedImageExecutor.execute(displayTask);
                        }
                    } else {
                        // With no post-processor, the cached bitmap is shown directly on the
                        // calling thread.
                        ImageHandler displayer = options.displayer;
                        displayer.display(bmp, imageAware);
                        imageAware.getView();
                    }
                } else {
                    Drawable loadingDrawable = options.imageOnLoading;
                    // Memory miss: show the loading placeholder (resource id first), or clear the
                    // view if resetViewBeforeLoading is set; otherwise the current image stays.
                    if (loadingDrawable != null || options.imageResOnLoading != 0) {
                        Resources resources = loader.configuration.resources;
                        int loadingRes = options.imageResOnLoading;
                        imageAware.setDrawable(loadingRes != 0 ? resources.getDrawable(loadingRes) : loadingDrawable);
                    } else if (options.resetViewBeforeLoading) {
                        imageAware.setDrawable(null);
                    }
                    LoadingEngine engine = loader.engine;
                    ReentrantLock lock = engine.uriLocks.get(path);
                    if (lock == null) {
                        lock = new ReentrantLock();
                        engine.uriLocks.put(path, lock);
                    }
                    ImageLoadingInfo imageLoadingInfo = new ImageLoadingInfo(path, imageAware, targetSize, memoryCacheKey, options, listener, null, lock);
                    Handler handler = ImageLoader.displayHandler(options);
                    LoadAndDisplayImageTask displayTask = new LoadAndDisplayImageTask(engine, imageLoadingInfo, handler);
                    if (options.syncLoading) {
                        displayTask.run();
                    } else {
                        // The task is handed to taskDistributor wrapped in a TaskDispatchRunnable,
                        // not run directly.
                        engine.taskDistributor.execute(new TaskDispatchRunnable(engine, displayTask));
                    }
                }
            }
        }
    }
}
