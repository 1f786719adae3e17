/*
 * Maps a URI to a file name, the same one each time.
 */
package com.evvolor.ads;

public interface CacheFileNameGenerator {
    String generate(String uri);
}
