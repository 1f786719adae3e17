/*
 * Declares only a callback type that reports whether a download succeeded.
 */
package com.galmedor.ads;

public class ApkDownloader {
    public interface DownloadCallback {
        void onComplete(boolean ok);
    }
}
