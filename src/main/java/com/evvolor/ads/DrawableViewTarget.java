package com.evvolor.ads;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class DrawableViewTarget implements Tagged {
    public boolean checkActualViewSize;
    public Reference<View> viewRef;

    public DrawableViewTarget(View view) {
        if (view != null) {
            this.viewRef = new WeakReference<>(view);
            this.checkActualViewSize = true;
            return;
        }
        throw new IllegalArgumentException("view must not be null");
    }

    public boolean setDrawable(Drawable drawable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            View view = (View) this.viewRef.get();
            if (view != null) {
                ((ImageView) view).setImageDrawable(drawable);
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).start();
                }
                return true;
            }
        } else {
            Logger.log(Log.WARN, null, "Can't set a drawable into view. You should call ImageLoader on UI thread for it.");
        }
        return false;
    }

    public int getViewHashCode() {
        View view = (View) this.viewRef.get();
        return view == null ? super.hashCode() : view.hashCode();
    }
}
