package com.evvolor.ads;

import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoader {
    private static volatile ImageLoader instance;

    public ImageLoaderConfiguration configuration;
    public LoadingEngine engine;
    /** The listener that loads are given. */
    public final ImageHandler defaultListener = new ImageHandler(0);

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /** The handler that displays on the main thread; none for synchronous options, which display at once. */
    public static Handler displayHandler(DisplayImageOptions options) {
        return options.syncLoading ? null : new Handler(Looper.getMainLooper());
    }
}
