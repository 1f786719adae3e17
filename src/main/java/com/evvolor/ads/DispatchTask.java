package com.evvolor.ads;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.galmedor.ads.AdBannerView;
import com.galmedor.ads.AdContainerLayout;
import com.galmedor.ads.NativeAdView;
import com.galmedor.ads.NativeAdView2;

/**
 * A house ad's click, run on the main looper: opens the ad's first link that an app takes (its deep
 * link before its web links); once one is opened, tells the view's listener that the ad was clicked through.
 */
public class DispatchTask implements Runnable {
    public final AdContainerLayout view;

    public DispatchTask(AdContainerLayout view) {
        this.view = view;
    }

    @Override
    public void run() {
        AdListener listener;
        String[] links;
        boolean opened = false;
        if (view instanceof AdBannerView) {
            AdBannerView banner = (AdBannerView) view;
            listener = banner.listener;
            links = new String[]{banner.deepLink, banner.clickUrl, banner.targetUrl, banner.linkUrl, banner.fallbackUrl};
        } else if (view instanceof NativeAdView) {
            NativeAdView nativeView = (NativeAdView) view;
            listener = nativeView.adListener;
            links = new String[]{nativeView.deepLink, nativeView.clickUrl, nativeView.ctaUrl, nativeView.downloadUrl, nativeView.sourceUrl};
        } else {
            NativeAdView2 nativeView = (NativeAdView2) view;
            listener = nativeView.adListener;
            links = new String[]{nativeView.deepLink, nativeView.downloadUrl, nativeView.videoUrl, nativeView.webUrl};
        }
        for (String link : links) {
            if (TextUtils.isEmpty(link)) {
                continue;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
                opened = true;
                break;
            } catch (Throwable e) {
                // no app takes this link: try the next one
            }
        }
        if (opened && listener != null) {
            listener.onAdClosed();
        }
    }
}
