// Stand-in for the second ad network's splash ad (com.qq.e.ads.splash.SplashAD), which cannot be had here.
// fetchAdOnly loads one ad (an empty posId: "no ad"); showAd puts a plain View into the container and reports it
// presented and exposed, then ticks once a second with the time left of its fixed duration while the view is
// shown; tapping that view dismisses the splash.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandIn;

public class SplashAD {
    private static final long DURATION_MS = 5000L;

    private final Context context;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        StandIn.load(posId, new Runnable() {
            @Override
            public void run() {
                listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
            }
        }, new StandIn.Failed() {
            @Override
            public void onNoAD(AdError error) {
                listener.onNoAD(error);
            }
        });
    }

    public void showAd(final ViewGroup container) {
        final View view = new View(context);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.removeView(view);
                listener.onADDismissed();
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        listener.onADExposure();
        final long end = SystemClock.uptimeMillis() + DURATION_MS;
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                long left = end - SystemClock.uptimeMillis();
                if (left > 0 && view.isShown()) {
                    listener.onADTick(left);
                    handler.postDelayed(this, 1000);
                }
            }
        });
    }
}
