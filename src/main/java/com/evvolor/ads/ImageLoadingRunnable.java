/*
 * Shows an already decoded bitmap in its target view, either at once on the calling thread or
 * posted to a handler. Before showing it, it checks that the view still exists and is still mapped
 * in the engine to this request's cache key.
 */
package com.evvolor.ads;

import android.graphics.Bitmap;
import android.os.Handler;

public class ImageLoadingRunnable implements Runnable {
    private final LoadingEngine engine;
    private final Bitmap bitmap;
    private final ImageLoadingInfo info;
    private final Handler handler;

    public ImageLoadingRunnable(LoadingEngine engine, Bitmap bitmap, ImageLoadingInfo info, Handler handler) {
        this.engine = engine;
        this.bitmap = bitmap;
        this.info = info;
        this.handler = handler;
    }

    @Override
    public void run() {
        Runnable display = () -> {
            ImageViewAware imageAware = info.imageAware;
            // the view may be gone, or display another URI by now
            if (imageAware.getView() == null
                    || !info.memoryCacheKey.equals(engine.cacheKeys.get(imageAware.getViewHashCode()))) {
                Logger.debug("ImageAware is reused for another image or collected. Task is cancelled. [%s]",
                        info.memoryCacheKey);
                return;
            }
            info.options.displayer.display(bitmap, imageAware);
            // Drops the view's pending key once shown, so the view has no entry until a new
            // request registers one.
            engine.cacheKeys.remove(imageAware.getViewHashCode());
        };
        // A null handler comes from synchronous options (see ImageLoader.displayHandler), so the
        // display runs on the current thread.
        if (handler == null) {
            display.run();
        } else {
            handler.post(display);
        }
    }
}
