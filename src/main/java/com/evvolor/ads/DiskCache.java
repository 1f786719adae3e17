package com.evvolor.ads;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/** The image loader's disk cache of downloaded images, by URI. */
public interface DiskCache {
    /** The cached file of the URI, or null when there is none. */
    File get(String uri);

    boolean save(String uri, InputStream in) throws IOException;
}
