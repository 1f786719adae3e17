package com.galmedor.ads;

/** The APK download's callback type: told whether the download finished. */
public class ApkDownloader {
    public interface DownloadCallback {
        void onComplete(boolean ok);
    }
}
