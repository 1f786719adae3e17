/*
 * Disk cache that tracks each file's length in access order. After each successful save, it
 * deletes the least recently used files until the total size and the file count fit the limits.
 * The constructor seeds the table from the directory sorted by modification time, so the oldest
 * files go first.
 */
package com.evvolor.ads;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LimitedDiskCache extends BasicDiskCache {
    private final long maxSize;
    private final int maxFileCount;
    /**
     * Access-ordered map: each get or put moves an entry to the end, so iteration starts at the
     * least recently used file.
     */
    private final LinkedHashMap<File, Long> files = new LinkedHashMap<>(0, 0.75f, true);
    private long size;

    public LimitedDiskCache(File cacheDir, File reserveDir, CacheFileNameGenerator nameGenerator, long maxSize,
            int maxFileCount) throws IOException {
        super(cacheDir, reserveDir, nameGenerator);
        this.maxSize = maxSize;
        this.maxFileCount = maxFileCount;
        File[] existing = cacheDir.listFiles();
        if (existing == null) {
            throw new IOException("Can't read cache folder " + cacheDir);
        }
        Arrays.sort(existing, Comparator.comparingLong(File::lastModified));
        for (File file : existing) {
            files.put(file, file.length());
            size += file.length();
        }
    }

    @Override
    public synchronized File get(String uri) {
        File file = super.get(uri);
        if (file != null) {
            // The result is ignored; the lookup only moves the file to the most recent position.
            files.get(file);
        }
        return file;
    }

    @Override
    public synchronized boolean save(String uri, InputStream in) throws IOException {
        if (!super.save(uri, in)) {
            return false;
        }
        File file = getFile(uri);
        Long previous = files.put(file, file.length());
        // Adds only the change, e.g. overwriting a 300-byte file with 500 bytes adds 200 to size.
        size += file.length() - (previous == null ? 0 : previous);
        Iterator<Map.Entry<File, Long>> eldest = files.entrySet().iterator();
        // A maxFileCount of 0 or less turns the count limit off, but the size limit is still
        // checked. The file just saved is last in order, so it is reached only after every older
        // file has been deleted.
        while ((size > maxSize || maxFileCount > 0 && files.size() > maxFileCount) && eldest.hasNext()) {
            Map.Entry<File, Long> entry = eldest.next();
            entry.getKey().delete();
            size -= entry.getValue();
            eldest.remove();
        }
        return true;
    }
}
