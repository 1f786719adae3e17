// Stand-in for the repackaged image loader's LoadAndDisplayImageTask (com.nostra13.universalimageloader, with the
// member names ImageDisplayer uses): loads one image (memory, else disk, else download) and has it displayed.
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.evvolor.ads.ImageLoadingInfo;
import com.evvolor.ads.ImageLoadingRunnable;
import com.evvolor.ads.LoadingEngine;
import com.evvolor.ads.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads one image from the memory cache, else the disk cache, else the downloader, and then hands
 * it to ImageLoadingRunnable. Unlike the library's task, a decode failure or IOException here is
 * only logged, and no failure callback reaches a listener.
 */
public final class LoadAndDisplayImageTask implements Runnable {
    private final LoadingEngine engine;
    public final ImageLoadingInfo info;
    private final Handler handler;

    public LoadAndDisplayImageTask(LoadingEngine engine, ImageLoadingInfo info, Handler handler) {
        this.engine = engine;
        this.info = info;
        this.handler = handler;
    }

    @Override
    public void run() {
        ImageLoaderConfiguration configuration = engine.configuration;
        Bitmap bitmap;
        // one load of a URI at a time: a second one finds the first one's bitmap in memory
        info.lock.lock();
        try {
            bitmap = configuration.memoryCache.get(info.memoryCacheKey);
            if (bitmap == null || bitmap.isRecycled()) {
                bitmap = load(configuration);
                if (bitmap == null) {
                    Logger.log(Log.ERROR, null, "Image can't be decoded [%s]", info.uri);
                    return;
                }
                if (info.options.cacheInMemory) {
                    configuration.memoryCache.put(info.memoryCacheKey, bitmap);
                }
            }
        } catch (IOException e) {
            Logger.error(e);
            return;
        } finally {
            info.lock.unlock();
        }
        new ImageLoadingRunnable(engine, bitmap, info, handler).run();
    }

    private Bitmap load(ImageLoaderConfiguration configuration) throws IOException {
        String uri = info.uri;
        if (info.options.cacheOnDisk) {
            File file = configuration.diskCache.get(uri);
            if (file == null) {
                try (InputStream in = configuration.downloader.getStream(uri)) {
                    configuration.diskCache.save(uri, in);
                }
                file = configuration.diskCache.get(uri);
            }
            if (file != null) {
                uri = Uri.fromFile(file).toString();
            }
        }
        return configuration.decoder.decode(configuration.downloader, uri, info.targetSize,
                info.options.decodingOptions);
    }
}
