/*
 * Maps URIs to cached files. save stores a stream's bytes and get finds them again.
 */
package com.evvolor.ads;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface DiskCache {
    File get(String uri);

    boolean save(String uri, InputStream in) throws IOException;
}
