// Part of the stand-in for the second ad network (com.qq.e.*), which cannot be had here: what its ads share.
// Network answers come on the main looper; an ad is shown as a plain View over the activity, and tapping it
// closes it.
package com.qq.e.comm.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

public final class StandIn {
    public static final int NO_AD = 5004;

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static void load(String posId, final Runnable loaded, final Failed failed) {
        if (TextUtils.isEmpty(posId)) {
            post(new Runnable() {
                @Override
                public void run() {
                    failed.onNoAD(new AdError(NO_AD, "no ad"));
                }
            });
        } else {
            post(loaded);
        }
    }

    public static View show(Activity activity, final Runnable onClose) {
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        final View view = new View(activity);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                root.removeView(view);
                onClose.run();
            }
        });
        root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public interface Failed {
        void onNoAD(AdError error);
    }
}
