package com.evvolor.ads;

/** Width and height in px that an image is decoded for. */
public class ImageSize {
    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
