/*
 * Sends a load task to the cached-image executor when the disk cache already holds its URI, and
 * otherwise to the network task executor.
 */
package com.evvolor.ads;

import com.nostra13.universalimageloader.core.LoadAndDisplayImageTask;

import java.io.File;

public class TaskDispatchRunnable implements Runnable {
    private final LoadingEngine engine;
    private final LoadAndDisplayImageTask task;

    public TaskDispatchRunnable(LoadingEngine engine, LoadAndDisplayImageTask task) {
        this.engine = engine;
        this.task = task;
    }

    @Override
    public void run() {
        File image = engine.configuration.diskCache.get(task.info.uri);
        // Runs after the disk lookup and before either execute, so a shut-down default executor is
        // rebuilt first.
        engine.ensureExecutors();
        if (image != null) {
            engine.cachedImageExecutor.execute(task);
        } else {
            engine.taskExecutor.execute(task);
        }
    }
}
