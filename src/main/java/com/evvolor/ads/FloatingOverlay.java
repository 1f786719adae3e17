package com.evvolor.ads;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

/** Views floating over the game; AdManager2 clears them when it takes its banner down. */
public class FloatingOverlay {
    public static final FloatingOverlay INSTANCE = new FloatingOverlay();
    public final List<View> views = new ArrayList<>();

    public static FloatingOverlay getInstance() {
        return INSTANCE;
    }

    public void clearViews() {
        for (View view : views) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
        views.clear();
    }
}
