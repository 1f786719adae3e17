/*
 * Decodes an image URI to a Bitmap in two passes. The first reads only its bounds, so a
 * power-of-two sample size can be chosen; the second decodes with that size.
 */
package com.evvolor.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

public class BitmapDecoder {
    private final boolean writeLogs;

    public BitmapDecoder(boolean writeLogs) {
        this.writeLogs = writeLogs;
    }

    public Bitmap decode(BaseImageDownloader downloader, String uri, ImageSize targetSize,
            BitmapFactory.Options decodingOptions) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Each pass opens its own stream, because the bounds pass consumes the first one.
        try (InputStream in = downloader.getStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int width = options.outWidth;
        int height = options.outHeight;
        int sampleSize = 1;
        // Doubles the sample size while halving once more still meets the target on both sides.
        // For 4000x3000 and a 1000x700 target, it goes 1 → 2 (2000x1500) → 4 (1000x750) and stops,
        // because 500 is below 1000.
        while (width / (sampleSize * 2) >= targetSize.width && height / (sampleSize * 2) >= targetSize.height) {
            sampleSize *= 2;
        }
        ImageSize maxSize = TextureSizeHolder.maxSize;
        // Then keeps doubling until both scaled sides fit TextureSizeHolder.maxSize. With a
        // maxSize of 800x800, the 1000x750 above would become 8, giving 500x375.
        while (width / sampleSize > maxSize.width || height / sampleSize > maxSize.height) {
            sampleSize *= 2;
        }
        if (writeLogs && sampleSize > 1) {
            Logger.debug("Subsample original image (%dx%d) to %dx%d (scale = %d) [%s]", width, height,
                    width / sampleSize, height / sampleSize, sampleSize, uri);
        }
        options = new BitmapFactory.Options();
        // Only the preferred config is taken from the caller's options, so decodingOptions must
        // not be null.
        options.inPreferredConfig = decodingOptions.inPreferredConfig;
        options.inSampleSize = sampleSize;
        try (InputStream in = downloader.getStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
