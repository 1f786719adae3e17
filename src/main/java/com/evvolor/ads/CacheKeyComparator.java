package com.evvolor.ads;

import java.util.Comparator;

/** Memory-cache keys are "uri_size": two keys are equal when they name the same URI, whatever the size. */
public class CacheKeyComparator implements Comparator<String> {
    @Override
    public int compare(String key1, String key2) {
        return key1.substring(0, key1.lastIndexOf('_')).compareTo(key2.substring(0, key2.lastIndexOf('_')));
    }
}
