/*
 * Implements the download callback with an onComplete that ignores its flag and does nothing.
 */
package com.galmedor.ads;

public class EmptyVisibilityCallback implements ApkDownloader.DownloadCallback {
    @Override
    public void onComplete(boolean visible) {

    }

}
