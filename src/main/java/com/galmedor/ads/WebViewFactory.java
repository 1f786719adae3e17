/*
 * Builds a transparent WebView for ad pages. JavaScript, DOM storage, the database and the app
 * cache are on, while cross-access from file URLs is off. Any navigation the page starts is handed
 * to an external activity instead of loading in the view. The AdListener is told the ad closed
 * once that activity has started. Callers load content themselves.
 */
package com.galmedor.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvolor.ads.AdListener;
import com.evvolor.ads.AdUtils;

public class WebViewFactory {

    public static WebView createWebView(Context ctx,final AdListener listener) {

        // The app cache directory plus a decoded suffix, used as both the app cache path and the
        // database path.
        String cacheDir = ctx.getCacheDir().getAbsolutePath() + AdUtils.xorDecode(new byte[]{}, new byte[]{});
        WebView wv = new WebView(ctx);
        wv.setBackgroundColor(Color.TRANSPARENT);
        WebSettings ws = wv.getSettings();
        ws.setJavaScriptEnabled(true);
        // Mixed contents follow the platform compatibility rules
        ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Set cache mode
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        ws.setAllowContentAccess(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setAllowFileAccess(true);
        ws.setAllowFileAccessFromFileURLs(false);
        ws.setDomStorageEnabled(true);
        ws.setPluginState(WebSettings.PluginState.ON);
        ws.setDatabaseEnabled(true);
        ws.setAllowUniversalAccessFromFileURLs(false);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setLoadWithOverviewMode(false);
        ws.setAppCachePath(cacheDir);
        ws.setDatabasePath(cacheDir);
        ws.setAppCacheEnabled(true);



        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }


        });
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Makes sure images load once a page finishes, in case image loading was turned
                // off before loading.
                if (!wv.getSettings().getLoadsImagesAutomatically()) {
                    wv.getSettings().setLoadsImagesAutomatically(true);
                }
                AdUtils.xorDecode(new byte[]{}, new byte[]{});
                AdUtils.xorDecode(new byte[]{}, new byte[]{});
               
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The intent action comes from a decoded string and the URL is the data;
                // FLAG_ACTIVITY_NEW_TASK lets the view's context start it even when that context
                // is not an Activity.
                Intent intent = new Intent(AdUtils.xorDecode(new byte[]{}, new byte[]{}), Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    view.getContext().startActivity(intent);
                    if(listener!=null) listener.onAdClosed();
                } catch (ActivityNotFoundException e) {
                    // no app takes this link
                }
                // Returning true for every URL keeps the WebView on its current page, even when no
                // app handles the link, in which case the listener is not told anything.
                return true;
            }
        });
        return wv;
    }
}
