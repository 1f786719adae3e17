// Stand-in for the second ad network's native ad (com.qq.e.ads.nativ.NativeUnifiedADData), which cannot be had here.
// An image ad with no picture and no app; bindAdToView reports it exposed on the main looper, and a tap on one of
// the clickable views reports a click.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.StandIn;

import java.util.Collections;
import java.util.List;

public class NativeUnifiedADData {
    private final String posId;
    private NativeADEventListener eventListener;

    public NativeUnifiedADData(String posId) {
        this.posId = posId;
    }

    public String getTitle() {
        return posId;
    }

    /** 1: one image (2 is a video, 3 three images). */
    public int getAdPatternType() {
        return 1;
    }

    public String getIconUrl() {
        return "";
    }

    public String getImgUrl() {
        return "";
    }

    public List<String> getImgList() {
        return Collections.singletonList("");
    }

    public boolean isAppAd() {
        return false;
    }

    public int getAppStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public void bindAdToView(Context context, ViewGroup container, FrameLayout.LayoutParams logoParams, List<View> clickableViews) {
        if (clickableViews != null) {
            for (View view : clickableViews) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (eventListener != null) eventListener.onADClicked();
                    }
                });
            }
        }
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) eventListener.onADExposed();
            }
        });
    }

    public void destroy() {
        eventListener = null;
    }
}
