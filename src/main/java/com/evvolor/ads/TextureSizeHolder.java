package com.evvolor.ads;

/** The largest bitmap the decoder makes: 2048 px a side, a texture size that every GPU takes. */
public final class TextureSizeHolder {
    public static final ImageSize maxSize = new ImageSize(2048, 2048);
}
