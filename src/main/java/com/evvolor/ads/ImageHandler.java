package com.evvolor.ads;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The image loader's handler: names disk-cache files (kind 0 by the URI's hash code, kind 1 by its MD5),
 * displays a loaded bitmap in its view, and is the loader's listener.
 */
public class ImageHandler implements CacheFileNameGenerator {
    private final int kind;

    public ImageHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public String generate(String uri) {
        if (kind != 1) {
            return String.valueOf(uri.hashCode());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(uri.getBytes());
            return new BigInteger(1, digest).toString(36);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Shows the bitmap in the target's view; call on the main thread. */
    public void display(Bitmap bitmap, ImageViewAware imageAware) {
        View view = imageAware.getView();
        if (view != null) {
            imageAware.setDrawable(new BitmapDrawable(view.getResources(), bitmap));
        }
    }
}
