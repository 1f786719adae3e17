/*
 * Download callback that ignores the result; onComplete does nothing.
 */
package com.galmedor.ads;

public class NoOpBoolListener implements ApkDownloader.DownloadCallback {
    @Override
    public void onComplete(boolean ok) {}
}
