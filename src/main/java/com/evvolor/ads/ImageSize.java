/*
 * Immutable pixel width and height pair, used as a target or maximum image size.
 */
package com.evvolor.ads;

public class ImageSize {
    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
