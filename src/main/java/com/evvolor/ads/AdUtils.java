package com.evvolor.ads;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;

import java.io.File;

public final class AdUtils {
    /** Side of the feed popup's image, in px; AdConfigCallback sets it from the queue's limit. */
    public static int minSize = 0;
    /** The limit that minSize was last computed from. */
    public static int adType = 0;
    private static float scaleSize = 0f;

    /** Hidden strings stay hidden: this returns "" and applies no key. */
    public static String xorDecode(byte[] data, byte[] key) {
        return "";
    }

    public static String decode(byte[] data, byte[] key) {
        return xorDecode(data, key);
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** Size of dp density-independent pixels, rounded to whole px. */
    public static int dpToPxRounded(int dp, Context context) {
        return Math.round(dpToPx(context, dp));
    }

    public static long parseLongSafe(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Throwable e) {
            return 0L;
        }
    }

    public static long weightValue(String weight) {
        return parseLongSafe(weight);
    }

    public static File getCacheDirectory(Context context, boolean preferExternal) {
        File dir = null;
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }

    public static boolean deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        return file.delete();
    }

    /** The game's base width in px: express ads are asked for at that width's 640:100 height, in dp. */
    public static void setBaseSize(Context context, int baseSize) {
        float density = context.getResources().getDisplayMetrics().density;
        scaleSize = baseSize / 640f * 100f / density;
    }

    public static float getScaleSize() {
        return scaleSize;
    }

    public static ObjectAnimator createWobbleAnimator(View view) {
        PropertyValuesHolder rotation = PropertyValuesHolder.ofFloat(View.ROTATION, 0f, -6f, 6f, -6f, 6f, 0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, rotation);
        animator.setDuration(800);
        animator.setStartDelay(1000);
        return animator;
    }
}
