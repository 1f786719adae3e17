package com.evvolor.ads;

/** Views floating over the game, which AdManager2 clears with its banner: this library adds none. */
public class FloatingOverlay {
    public static final FloatingOverlay INSTANCE = new FloatingOverlay();

    public static FloatingOverlay getInstance() {
        return INSTANCE;
    }

    public void clearViews() {
    }
}
