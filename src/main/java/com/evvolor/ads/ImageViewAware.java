/*
 * Wraps an ImageView as a display target held through viewRef, and reads ImageView int fields by
 * reflection.
 */
package com.evvolor.ads;

import android.view.View;
import android.widget.ImageView;

import java.lang.reflect.Field;

public class ImageViewAware extends DrawableViewTarget {
    public ImageViewAware(ImageView imageView) {
        super(imageView);
    }

    /**
     * ImageLoadingRunnable treats a null result as a cancelled display.
     */
    public View getView() {
        return viewRef.get();
    }

    /**
     * Reads an int field declared on ImageView by name, returning 0 when the lookup fails or the
     * value is not in 1..Integer.MAX_VALUE-1; for example, a field holding Integer.MAX_VALUE
     * yields 0.
     */
    public static int getImageViewFieldValue(ImageView imageView, String fieldName) {
        try {
            Field field = ImageView.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            int value = (Integer) field.get(imageView);
            if (value > 0 && value < Integer.MAX_VALUE) {
                return value;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return 0;
    }
}
