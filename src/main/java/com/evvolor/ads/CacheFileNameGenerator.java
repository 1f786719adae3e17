package com.evvolor.ads;

/** Names the disk cache's file for an image URI. */
public interface CacheFileNameGenerator {
    String generate(String uri);
}
