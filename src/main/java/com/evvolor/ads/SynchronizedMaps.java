/*
 * Creates HashMaps wrapped by Collections.synchronizedMap, so each single call locks the map.
 */
package com.evvolor.ads;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class SynchronizedMaps {
    public static <K, V> Map<K, V> createMap() {
        return Collections.synchronizedMap(new HashMap<K, V>());
    }
}
