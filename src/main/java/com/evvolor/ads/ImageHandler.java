/*
 * Names cache files from URIs and shows decoded bitmaps in image views. Kind 1 names a file by its
 * MD5 digest; any other kind uses the URI's hashCode.
 */
package com.evvolor.ads;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ImageHandler implements CacheFileNameGenerator {
    private final int kind;

    public ImageHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public String generate(String uri) {
        if (kind != 1) {
            // hashCode can be negative, so a name may start with "-". Two different URIs can also
            // share a name.
            return String.valueOf(uri.hashCode());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(uri.getBytes());
            // Signum 1 reads the 16-byte digest as an unsigned number, so its base-36 text has no
            // minus sign. getBytes uses the platform charset.
            return new BigInteger(1, digest).toString(36);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void display(Bitmap bitmap, ImageViewAware imageAware) {
        View view = imageAware.getView();
        // When getView gives null, the bitmap is not shown.
        if (view != null) {
            imageAware.setDrawable(new BitmapDrawable(view.getResources(), bitmap));
        }
    }
}
