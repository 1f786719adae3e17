// Stand-in for the mediation ad SDK's loaded ad (the base of its ad types; banner, splash and template ads are
// plain MMAd here), which cannot be had here. Its creative is a plain View with a close view over it: showing it
// reports shown, a click on the creative reports clicked, the close view removes it and reports closed.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MMAd {
    public interface InteractionListener {
        void onAdShown(MMAd ad);

        void onAdClicked(MMAd ad);

        void onAdClosed(MMAd ad);
    }

    public final MMAdConfig config;
    public String weight = "0";
    public String dspName = "";
    public View adView;
    public View closeView;

    public MMAd(MMAdConfig config) {
        this.config = config;
    }

    public MMAdConfig getConfig() {
        return config;
    }

    public String getWeight() {
        return weight;
    }

    public String getDspName() {
        return dspName;
    }

    public void showAd(Activity activity, final InteractionListener listener) {
        present(activity, () -> listener.onAdShown(this), () -> listener.onAdClicked(this),
                () -> listener.onAdClosed(this));
    }

    protected void present(Activity activity, Runnable shown, final Runnable clicked, final Runnable closed) {
        ViewGroup parent = config.container != null ? config.container
                : activity.findViewById(android.R.id.content);
        FrameLayout frame = new FrameLayout(parent.getContext());
        View creative = new View(parent.getContext());
        creative.setBackgroundColor(Color.DKGRAY);
        creative.setOnClickListener(v -> clicked.run());
        frame.addView(creative, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(parent.getContext());
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(v -> {
            destroy();
            closed.run();
        });
        frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        parent.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adView = frame;
        closeView = close;
        post(shown);
    }

    public void destroy() {
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
        closeView = null;
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
