package com.evvolor.ads;

/** A target that an image is loaded for, told apart from others by its view's hash code. */
public interface Tagged {
    int getViewHashCode();
}
