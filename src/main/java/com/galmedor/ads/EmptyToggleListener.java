/*
 * A download callback that ignores the completion result.
 */
package com.galmedor.ads;

public class EmptyToggleListener implements  ApkDownloader.DownloadCallback {
    @Override
    public void onComplete(boolean enabled) {
       
    }
}
