/*
 * Holds the state shared by image loading: the view-to-cache-key map checked before display,
 * per-URI locks, a dispatcher pool, and two executors taken from the configuration, one for
 * network loads and one for cached loads. ensureExecutors has to run before either executor is
 * used, because it rebuilds a default executor that has been shut down.
 */
package com.evvolor.ads;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

public class LoadingEngine {
    public final ImageLoaderConfiguration configuration;
    /** View hash code to the memory-cache key it is to show. */
    public final Map<Integer, String> cacheKeys = SynchronizedMaps.createMap();
    /**
     * URI to the lock that serializes loading of that URI; both maps are synchronized wrappers, so
     * single calls are atomic but check-then-put sequences need their own locking.
     */
    public final Map<String, ReentrantLock> uriLocks = SynchronizedMaps.createMap();
    /**
     * Unbounded cached pool of daemon threads named uil-pool-d, which run the dispatch steps.
     */
    public final Executor taskDistributor = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "uil-pool-d");
        thread.setDaemon(true);
        return thread;
    });
    public Executor taskExecutor;
    public Executor cachedImageExecutor;

    public LoadingEngine(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
        this.taskExecutor = configuration.taskExecutor;
        this.cachedImageExecutor = configuration.cachedImageExecutor;
    }

    /**
     * Synchronized so two dispatchers cannot both replace a shut-down executor. Only non-custom
     * executors are rebuilt, and the casts rely on the default ones being ExecutorService
     * instances.
     */
    public synchronized void ensureExecutors() {
        if (!configuration.customExecutor && ((ExecutorService) taskExecutor).isShutdown()) {
            taskExecutor = ExecutorFactory.createExecutor(configuration.threadPoolSize,
                    configuration.threadPriority, configuration.queueType);
        }
        if (!configuration.customCachedImageExecutor && ((ExecutorService) cachedImageExecutor).isShutdown()) {
            cachedImageExecutor = ExecutorFactory.createExecutor(configuration.threadPoolSize,
                    configuration.threadPriority, configuration.queueType);
        }
    }
}
