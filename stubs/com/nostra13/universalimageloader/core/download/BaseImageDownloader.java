// Stand-in for the repackaged image loader's download.BaseImageDownloader (com.nostra13.universalimageloader, with
// the member names ImageDisplayer uses): opens an image URI as a stream.
package com.nostra13.universalimageloader.core.download;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BaseImageDownloader {
    private final Context context;
    private final int connectTimeout;
    private final int readTimeout;

    public BaseImageDownloader(Context context) {
        this(context, 5000, 20000);
    }

    public BaseImageDownloader(Context context, int connectTimeout, int readTimeout) {
        this.context = context.getApplicationContext();
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public InputStream getStream(String uri) throws IOException {
        String scheme = Uri.parse(uri).getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            return new BufferedInputStream(connection.getInputStream());
        }
        if ("file".equals(scheme)) {
            return new BufferedInputStream(new FileInputStream(Uri.parse(uri).getPath()));
        }
        if ("assets".equals(scheme)) {
            return context.getAssets().open(uri.substring("assets://".length()));
        }
        if ("content".equals(scheme)) {
            InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri));
            if (in == null) {
                throw new IOException("No content at " + uri);
            }
            return in;
        }
        throw new IOException("Unsupported image URI: " + uri);
    }
}
